/*
 * Holds one media album with its name and images. It is Serializable, so a bucket can travel in an
 * Intent or Bundle between screens.
 */
package com.velratra.wecan.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一个相册(MediaStore中的一个bucket)及其图片
 */
public class PhotoUpImageBucket implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 相册名
	 */
	private String bucketName;

	/**
	 * Starts as an empty list, so images can be added right away; setImageList swaps in a whole
	 * new list.
	 */
	private List<PhotoUpImageItem> imageList = new ArrayList<PhotoUpImageItem>();

	public String getBucketName() {
		return bucketName;
	}

	public void setBucketName(String bucketName) {
		this.bucketName = bucketName;
	}

	public List<PhotoUpImageItem> getImageList() {
		return imageList;
	}

	public void setImageList(List<PhotoUpImageItem> imageList) {
		this.imageList = imageList;
	}
}

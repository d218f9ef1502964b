/*
 * Holds one picture from an album, known by its media id, full path and thumbnail path, all kept
 * as strings. A fixed serialVersionUID keeps it Serializable, so it can be passed in Intent
 * extras.
 */
package com.velratra.wecan.bean;

import java.io.Serializable;

/**
 * 相册中的一张图片
 */
public class PhotoUpImageItem implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * MediaStore中的图片ID
	 */
	private String imageId;

	/**
	 * 原图路径
	 */
	private String imagePath;

	/**
	 * 缩略图路径,没有缩略图时为null
	 */
	private String thumbnailPath;

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getThumbnailPath() {
		return thumbnailPath;
	}

	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}
}

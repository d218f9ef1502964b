/*
 * Holds a photo entry's path, name, thumbnail path, flag, urlOr value and last-modified time as a
 * Serializable object with plain accessors.
 */
package com.velratra.wecan.bean;

import java.io.Serializable;

public class PhotoBean implements Serializable {

	/**
	 * Fixed at 1, so serialized instances stay readable while the field layout stays compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String path;

	private String name;

	private String thubPath;

	private int flag;

	/**
	 * Unlike the other fields this one is public, so it can be read or written directly as well as
	 * through getUrlOr and setUrlOr.
	 */
	public int urlOr;

	private long lastModified;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getThubPath() {
		return thubPath;
	}

	public void setThubPath(String thubPath) {
		this.thubPath = thubPath;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getUrlOr() {
		return urlOr;
	}

	public void setUrlOr(int urlOr) {
		this.urlOr = urlOr;
	}

	public long getLastModified() {
		return lastModified;
	}

	public void setLastModified(long lastModified) {
		this.lastModified = lastModified;
	}

}

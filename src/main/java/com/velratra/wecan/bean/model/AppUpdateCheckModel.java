/*
 * Holds an update-check result with plain accessors. It records whether an update exists and
 * whether it is forced, the change log, and download URLs for the APK and for iTunes.
 */
package com.velratra.wecan.bean.model;

public class AppUpdateCheckModel {

	private boolean updateFlag;
	/**
	 * Both flags default to false. Nothing here ties forceFlag to updateFlag, so each is stored
	 * and read on its own.
	 */
	private boolean forceFlag;
	private String changeLog;
	private String latestApkUrl;
	private String itunesUrl;

	public boolean isUpdateFlag() {
		return updateFlag;
	}

	public void setUpdateFlag(boolean updateFlag) {
		this.updateFlag = updateFlag;
	}

	public boolean isForceFlag() {
		return forceFlag;
	}

	public void setForceFlag(boolean forceFlag) {
		this.forceFlag = forceFlag;
	}

	public String getChangeLog() {
		return changeLog;
	}

	public void setChangeLog(String changeLog) {
		this.changeLog = changeLog;
	}

	public String getLatestApkUrl() {
		return latestApkUrl;
	}

	public void setLatestApkUrl(String latestApkUrl) {
		this.latestApkUrl = latestApkUrl;
	}

	public String getItunesUrl() {
		return itunesUrl;
	}

	public void setItunesUrl(String itunesUrl) {
		this.itunesUrl = itunesUrl;
	}
}

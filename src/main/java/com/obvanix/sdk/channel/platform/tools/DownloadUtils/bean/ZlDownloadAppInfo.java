/*
 * Serializable value object carrying one downloadable app's metadata together with its current
 * download status and progress. ZlDownloadDBDao copies these fields to and from a download_tab
 * row. The download URL is the key used both by those queries and when listeners are registered.
 */
package com.obvanix.sdk.channel.platform.tools.DownloadUtils.bean;

import java.io.Serializable;

/**
 * 
 * @ClassName: ZlDownloadAppInfo
 * @Described: 下载应用信息
 */
public class ZlDownloadAppInfo implements Serializable{
	// 游戏app在服务器中的id
	private int app_id;
	// 游戏app名字
	private String app_name;
	// 游戏app大小
	private int app_size;
	// 游戏app的下载地址
	private String download_url;
	// 游戏app的最新版本
	private String app_new_version;
	// 游戏app的标签列
	private String update_title;
	// 游戏app的描述列
	private String update_description;
	// 游戏app的更新级别
	private int update_level;
	// 游戏app当前的下载情况 状态值定义见ZlDownloadConstants
	private int downloadStatus = 0;
	// 游戏app当前已经下载的大小
	private int completeSize = 0;
	// 游戏app对应的包名
	private String package_id;

	public String getPackage_id() {
		return package_id;
	}

	public void setPackage_id(String package_id) {
		this.package_id = package_id;
	}

	/**
	 * completeSize is the amount downloaded so far. As an int it tops out at 2147483647, and
	 * app_size has the same limit.
	 */
	public int getCompleteSize() {
		return completeSize;
	}

	public void setCompleteSize(int completeSize) {
		this.completeSize = completeSize;
	}

	/**
	 * When the object is read back from the database, this holds the row's auto-increment key
	 * rather than any id set before saving.
	 */
	public int getApp_id() {
		return app_id;
	}

	public void setApp_id(int app_id) {
		this.app_id = app_id;
	}

	public String getApp_name() {
		return app_name;
	}

	public void setApp_name(String app_name) {
		this.app_name = app_name;
	}

	public int getApp_size() {
		return app_size;
	}

	public void setApp_size(int app_size) {
		this.app_size = app_size;
	}

	/**
	 * The URL identifies the record: the DAO looks up, updates and deletes app rows by it, and
	 * registListener keys callbacks by it.
	 */
	public String getDownload_url() {
		return download_url;
	}

	public void setDownload_url(String download_url) {
		this.download_url = download_url;
	}

	public int getDownloadStatus() {
		return downloadStatus;
	}

	/**
	 * Expects one of the ZlDownloadConstants.DownloadState codes 0 to 9. The setter does not check
	 * the range, and a new object starts at 0 (NOTSTART).
	 */
	public void setDownloadStatus(int downloadStatus) {
		this.downloadStatus = downloadStatus;
	}

	public String getApp_new_version() {
		return app_new_version;
	}

	public void setApp_new_version(String app_new_version) {
		this.app_new_version = app_new_version;
	}

	public String getUpdate_title() {
		return update_title;
	}

	public void setUpdate_title(String update_title) {
		this.update_title = update_title;
	}

	public String getUpdate_description() {
		return update_description;
	}

	public void setUpdate_description(String update_description) {
		this.update_description = update_description;
	}

	public int getUpdate_level() {
		return update_level;
	}

	public void setUpdate_level(int update_level) {
		this.update_level = update_level;
	}

	@Override
	public String toString() {
		// Lists all eleven fields, with the status shown as its raw number.
		return "ZlDownloadAppInfo [app_id=" + app_id + ", app_name=" + app_name + ", app_size=" + app_size + ", download_url=" + download_url + ", app_new_version=" + app_new_version + ", update_title=" + update_title + ", update_description=" + update_description
				+ ", update_level=" + update_level + ", downloadStatus=" + downloadStatus + ", completeSize=" + completeSize + ", package_id=" + package_id + "]";
	}
}

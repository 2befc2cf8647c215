/*
 * Plain holder for one app entry, written and read back by DatabaseHandler's addApp, getAllApps
 * and getApp. Every field is null until set, and each getter and setter touches only its own
 * field, so fields may be used directly or through them.
 */
package com.garlator;

/**
 * One app of the developer's list. The public fields carry the names of the apps table's columns
 * and of the server's JSON keys; the id is private, so SQLite assigns it.
 */
public class clsApps {
	/**
	 * No getter reads this field in the class; setId is the only way to write it.
	 */
	private int id;
	public String CompanyName;
	public String CompanyCode;
	public String AppName;
	public String AppPackageName;
	public String AppIconUrl;
	public String AppVersion;
	public String AppShortDescription;
	public String AppDescription;
	/**
	 * Kept as text, for example "2017-01-01", and never parsed here.
	 */
	public String ModifiedDate;

	public void setId(int id) {
		this.id = id;
	}

	public String getCompanyName() {
		return CompanyName;
	}

	public void setCompanyName(String companyName) {
		this.CompanyName = companyName;
	}

	public String getCompanyCode() {
		return CompanyCode;
	}

	public void setCompanyCode(String companyCode) {
		this.CompanyCode = companyCode;
	}

	public String getAppName() {
		return AppName;
	}

	public void setAppName(String appName) {
		this.AppName = appName;
	}

	public String getAppPackageName() {
		return AppPackageName;
	}

	public void setAppPackageName(String appPackageName) {
		this.AppPackageName = appPackageName;
	}

	public String getAppIconUrl() {
		return AppIconUrl;
	}

	public void setAppIconUrl(String appIconUrl) {
		this.AppIconUrl = appIconUrl;
	}

	public String getAppVersion() {
		return AppVersion;
	}

	public void setAppVersion(String appVersion) {
		this.AppVersion = appVersion;
	}

	public String getAppShortDescription() {
		return AppShortDescription;
	}

	public void setAppShortDescription(String appShortDescription) {
		this.AppShortDescription = appShortDescription;
	}

	public String getAppDescription() {
		return AppDescription;
	}

	public void setAppDescription(String appDescription) {
		this.AppDescription = appDescription;
	}

	public String getModifiedDate() {
		return ModifiedDate;
	}

	public void setModifiedDate(String modifiedDate) {
		this.ModifiedDate = modifiedDate;
	}
}

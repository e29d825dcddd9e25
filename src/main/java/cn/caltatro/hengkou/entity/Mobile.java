/*
 * Holds a device's identifying details, either passed in directly or read once through a
 * MobileInfo built on an Android Context. The getters and setters only read and replace the
 * fields.
 */
package cn.caltatro.hengkou.entity;

import android.content.Context;

import cn.caltatro.hengkou.util.MobileInfo;

public class Mobile {
	String imei;
	String macAdress;
	String brandModel;
	String systemVersion;
	String imsi;

	public Mobile(String imei, String imsi, String macAdress,
			String brandModel, String systemVersion) {
		super();
		this.imei = imei;
		this.imsi = imsi;
		this.macAdress = macAdress;
		this.brandModel = brandModel;
		this.systemVersion = systemVersion;
	}
	/**
	 * Each null reading is replaced with a fixed "Can't get ..." text. This constructor leaves
	 * imsi unset, so it stays null.
	 */
	public Mobile(Context context){
		MobileInfo mobileInfo=new MobileInfo(context);
		// Each MobileInfo getter is called twice, once for the null test and once for the stored
		// value.
		imei=mobileInfo.getIMEI() != null ? mobileInfo.getIMEI() : "Can't get IMEI";
		macAdress=mobileInfo.getLocalMacAddress() != null ? mobileInfo.getLocalMacAddress() : "Can't get MacAddress";
		brandModel=mobileInfo.getModel() != null ? mobileInfo.getModel() : "Can't get Model";
		systemVersion=mobileInfo.getOsVersion() != null ? mobileInfo.getOsVersion() : "Can't get OsVersion";
	}
	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getImsi() {
		return imsi;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public String getMacAdress() {
		return macAdress;
	}

	public void setMacAdress(String macAdress) {
		this.macAdress = macAdress;
	}

	public String getBrandModel() {
		return brandModel;
	}

	public void setBrandModel(String brandModel) {
		this.brandModel = brandModel;
	}

	public String getSystemVersion() {
		return systemVersion;
	}

	public void setSystemVersion(String systemVersion) {
		this.systemVersion = systemVersion;
	}
}

/*
 * Reads device identifiers and build details; each getter asks its system service or Build again
 * on every call, through the context given at construction.
 */
package cn.caltatro.hengkou.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * 手机信息. Each getter gives null where the device won't tell.
 */
public class MobileInfo {

	private Context mContext;

	public MobileInfo(Context context) {
		mContext = context;
	}

	@SuppressWarnings("deprecation")
	public String getIMEI() {
		TelephonyManager loManager = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			return loManager == null ? null : loManager.getDeviceId();
		} catch (SecurityException e) {
			// 没有读取手机状态的权限
			return null;
		}
	}

	public String getLocalMacAddress() {
		// Taking the Wi-Fi service from the application context keeps this lookup from holding on
		// to an Activity.
		WifiManager loWifi = (WifiManager) mContext.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo loInfo = loWifi == null ? null : loWifi.getConnectionInfo();
		return loInfo == null ? null : loInfo.getMacAddress();
	}

	public String getModel() {
		return Build.MODEL;
	}

	public String getOsVersion() {
		return Build.VERSION.RELEASE;
	}
}

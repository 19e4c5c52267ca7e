/*
 * Reads device facts. getDeviceId returns the Settings.Secure ANDROID_ID string, and checkApkExist
 * asks the PackageManager for a package's info, treating NameNotFoundException as not installed.
 */
package com.lanlalin.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

public class DeviceUtils {

	/**
	 * 获取设备ID
	 */
	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * 判断应用是否已安装
	 */
	public static boolean checkApkExist(Context context, String packageName) {
		try {
			context.getPackageManager().getApplicationInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}

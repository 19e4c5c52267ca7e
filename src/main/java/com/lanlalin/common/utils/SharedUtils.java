/*
 * Stores ints in the application's private SharedPreferences file named config, reopened through
 * BaseApplication on each call. putInt uses apply, so later reads see the value at once while the
 * disk write happens asynchronously.
 */
package com.lanlalin.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanlalin.common.base.BaseApplication;

public class SharedUtils {

	private static SharedPreferences getPreferences() {
		return BaseApplication.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	public static void putInt(String key, int value) {
		getPreferences().edit().putInt(key, value).apply();
	}

	public static int getInt(String key, int defValue) {
		return getPreferences().getInt(key, defValue);
	}
}

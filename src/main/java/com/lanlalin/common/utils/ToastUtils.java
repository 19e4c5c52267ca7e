/*
 * Shows toasts through one static Toast built on the application context: the short and long
 * methods cancel the current toast and make a new one, while the instance method lazily creates
 * one toast and reuses it, changing only its text.
 */
package com.lanlalin.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

import com.lanlalin.common.base.BaseApplication;

public class ToastUtils {

	private static final Context sContext = BaseApplication.getApplication();
	private static Toast sToast;

	@SuppressLint("ShowToast")
	private static void initToast() {
		if (sToast == null) {
			synchronized (ToastUtils.class) {
				sToast = Toast.makeText(sContext, "", Toast.LENGTH_SHORT);
			}
		}
	}

	public static void showShortToast(String text) {
		if (sToast != null) {
			// Cancelling first hides the previous message, so only the newest text stays on
			// screen.
			sToast.cancel();
		}
		sToast = Toast.makeText(sContext, text, Toast.LENGTH_SHORT);
		sToast.show();
	}

	public static void showLongToast(String text) {
		if (sToast != null) {
			sToast.cancel();
		}
		sToast = Toast.makeText(sContext, text, Toast.LENGTH_LONG);
		sToast.show();
	}

	public static void showInstanceToast(String text) {
		initToast();
		sToast.setText(text);
		sToast.setDuration(Toast.LENGTH_SHORT);
		sToast.show();
	}
}

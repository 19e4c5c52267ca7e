/*
 * Sends error text to the analytics SDK through MobclickAgent.reportError, passing the caller's
 * context and message unchanged.
 */
package com.lanlalin.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class UMengUtils {
    public static void showFeedbackActivity(Context context, String pageName) {
    }

    public static void onEvent(Context context, String eventName, String keyValue) {
    }

    public static void onEvent(Context context, String eventName) {
    }

    /**
     * UMeng statistics incorrect report
     * @param exception the error message to report
     */
    public static void reportError(Context context, String exception) {
        // The context is passed through as given.
        MobclickAgent.reportError(context, exception);
    }
}

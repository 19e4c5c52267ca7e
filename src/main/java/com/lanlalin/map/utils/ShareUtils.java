/*
 * Builds a share link for one of three web services and opens it with ACTION_VIEW, so a browser or
 * an app that handles the link shows the share page. Values placed in the query go through
 * Uri.encode, so spaces or an & in them cannot break the query string.
 */
package com.lanlalin.map.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * 打开各平台的网页分享页面
 */
public class ShareUtils {

    public static void gplusShare(Activity activity, String url, String title) {
        openSharePage(activity, "https://plus.google.com/share?url=" + Uri.encode(url));
    }

    public static void twitterShare(Activity activity, String url, String title) {
        openSharePage(activity, "https://twitter.com/intent/tweet?text=" + Uri.encode(title) + "&url=" + Uri.encode(url));
    }

    public static void facebookShare(Activity activity, String url, String title) {
        openSharePage(activity, "https://www.facebook.com/sharer/sharer.php?u=" + Uri.encode(url) + "&t=" + Uri.encode(title));
    }

    /**
     * startActivity throws ActivityNotFoundException when nothing on the device handles the link;
     * it is not caught here.
     */
    private static void openSharePage(Activity activity, String shareUrl) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(shareUrl)));
    }
}

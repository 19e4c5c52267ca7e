// Stand-in for the xUtils 2 library (not served by any registry): only the members the app calls.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

public class HttpUtils {
    public HttpUtils() {
    }

    /** Starts downloading url into target on a worker thread and returns its handler at once. */
    public HttpHandler download(String url, String target, RequestCallBack<File> callback) {
        HttpHandler handler = new HttpHandler(url, new File(target), callback);
        handler.start();
        return handler;
    }
}

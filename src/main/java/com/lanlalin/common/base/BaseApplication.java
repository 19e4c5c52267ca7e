/*
 * Keeps the application context and one Volley request queue in static fields, both filled in
 * onCreate, so activities reach them through the static getters; before onCreate runs, both
 * getters return null.
 */
package com.lanlalin.common.base;

import android.app.Application;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class BaseApplication extends Application {

    private static Context sContext;
    private static RequestQueue sRequestQueue;

    @Override
    public void onCreate() {

        super.onCreate();
        sContext = getApplicationContext();

        initHttpRequestQueue();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * 初始化网络请求队列
     */
    private void initHttpRequestQueue() {
        // The queue is built from the application context rather than an activity, and
        // BaseActivity cancels its own requests by tag.
        sRequestQueue = Volley.newRequestQueue(sContext);
    }

    /**
     * 获取BaseApplication
     * @return  BaseApplication
     */
    public static Context getApplication() {
        return sContext;
    }

    /**
     * 获取HTTP网络访问队列
     * @return  RequestQueue
     */
    public static RequestQueue getHttpQueue(){
        return sRequestQueue;
    }
}

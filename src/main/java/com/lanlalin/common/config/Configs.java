/*
 * Holds constant settings; WebApi.TIMEOUT_IN_SECOND is the request timeout that BaseActivity
 * multiplies by 1000 to get milliseconds.
 */
package com.lanlalin.common.config;

/**
 * 参数设置类
 */
public final class Configs {

    // HTTP网络访问配置参数
    public static final class WebApi {
        public static final int TIMEOUT_IN_SECOND = 8;    //网络超时时间(s)
    }
}

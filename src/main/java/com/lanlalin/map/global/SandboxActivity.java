package com.lanlalin.map.global;

import com.lanlalin.common.base.BaseActivity;

/**
 * Maps各页面的基类
 */
public abstract class SandboxActivity extends BaseActivity {
}

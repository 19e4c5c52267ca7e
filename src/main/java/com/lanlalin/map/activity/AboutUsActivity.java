/*
 * Shows the about screen: it wires the back button to close the activity and fills the version
 * label from the package's version name and code, read through getPackageInfo.
 */
package com.lanlalin.map.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.lanlalin.map.R;
import com.lanlalin.map.global.SandboxActivity;

/**
 * @类描述：maps关于我们页面
 */
public class AboutUsActivity extends SandboxActivity implements View.OnClickListener {

    @Override
    protected void initView() {
        setContentView(R.layout.activity_about_us);

        //指定、初始化控件事件监听
        findViewById(R.id.ivMenuAboutUsBack).setOnClickListener(this);

        //依据版本号，设置版本展示
        TextView tv = (TextView) findViewById(R.id.tvMenuAboutUsVersion);
        // Example: versionName 1.2 and versionCode 7 show the localized prefix followed by "1.2
        // build 7"; getPackageInfo runs twice here, querying the package manager each time.
        tv.setText(getString(R.string.menu_edition) + getPackageInfo().versionName + " build " + getPackageInfo().versionCode);
    }

    @Override
    public void onClick(View v) {
        //事件处理，指定按钮点击事件
        switch (v.getId()) {
            case R.id.ivMenuAboutUsBack:
                finish();
                break;
        }
    }

    /**
     * 获取包信息
     *
     * @return 若无错误，返回版本信息，否则，返回null
     */
    private PackageInfo getPackageInfo() {
        // Any exception from the lookup is printed and swallowed, so the caller gets null.
        PackageInfo pi = null;
        try {
            PackageManager pm = this.getPackageManager();
            pi = pm.getPackageInfo(this.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi;
    }
}

/*
 * Hosts the main screen: a left drawer menu with three entries, a two-page ViewPager holding the
 * maps and online fragments under a tab strip, a share dialog, and a double-press back-to-exit
 * rule. initData uses the pager that initView looks up, so it depends on initView having run
 * first. Tab taps only move the pager, and the page-change listener then calls
 * changeMainContentVpPosition, so taps and swipes update the tab styling in the same place. Drawer
 * entries go through mainItemClickAction, which highlights the chosen entry, starts its screen and
 * closes the drawer.
 */
package com.lanlalin.map.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanlalin.common.adapter.CommonFragmentPaperAdapter;
import com.lanlalin.common.base.BaseFragment;
import com.lanlalin.common.dialog.ShareDialog;
import com.lanlalin.map.R;
import com.lanlalin.map.fragment.main.MapsFragment;
import com.lanlalin.map.fragment.main.OnlineFragment;
import com.lanlalin.map.global.SandboxActivity;
import com.lanlalin.map.utils.ShareUtils;
import com.lanlalin.utils.UMengUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @类描述：Maps主Activity
 */
public class MainActivity extends SandboxActivity implements View.OnClickListener, ShareDialog.ShareListener {

    /**
     * Holds the uptime of the two most recent back presses, oldest first; both start at zero, so
     * the first press is compared against time zero.
     */
    private long[] notes = new long[2];                                     //计算双击退出所需要单击的次数
    private ShareDialog shareDialog;                                        //分享Dialog

    //菜单view
    private DrawerLayout dlMainAllView;                                     //左边抽屉
    /**
     * Drawer rows by index: 0 my maps, 1 feedback, 2 about us; mainItemClickAction relies on this
     * order and on there being exactly three.
     */
    private LinearLayout[] mainMenuItems = new LinearLayout[3];
    //内容view
    private ImageView ivMainContentMenu, ivMainContentShare;
    private ViewPager vpMainContent;                                        //内容viewPage

    private TextView tvMainContentTabMaps, tvMainContentTabOnline;          //内容导航控件
    private View vMainContentTabMaps, vMainContentTabOnline;
    /**
     * Public field holding the same instance that the pager shows at index 0.
     */
    public MapsFragment mapsFragment;                                       //所需要的fragment

    @Override
    protected void initView() {
        setContentView(R.layout.activity_main);

        //菜单view
        dlMainAllView = (DrawerLayout) findViewById(R.id.dlMainAllView);
        //内容view
        ivMainContentMenu = (ImageView) findViewById(R.id.ivMainContentMenu);
        ivMainContentShare = (ImageView) findViewById(R.id.ivMainContentShare);
        vpMainContent = (ViewPager) findViewById(R.id.vpMainContent);
        vMainContentTabMaps = findViewById(R.id.vMainContentTabMaps);
        vMainContentTabOnline = findViewById(R.id.vMainContentTabOnline);
        tvMainContentTabMaps = (TextView) findViewById(R.id.tvMainContentTabMaps);
        tvMainContentTabOnline = (TextView) findViewById(R.id.tvMainContentTabOnline);

        mainMenuItems[0] = (LinearLayout) findViewById(R.id.llMainMenuItemMyMaps);
        mainMenuItems[1] = (LinearLayout) findViewById(R.id.llMainMenuItemFeedback);
        mainMenuItems[2] = (LinearLayout) findViewById(R.id.llMainMenuItemAboutUs);
        //事件处理
        {
            //内容view
            ivMainContentMenu.setOnClickListener(this);
            ivMainContentShare.setOnClickListener(this);
            tvMainContentTabMaps.setOnClickListener(this);
            tvMainContentTabOnline.setOnClickListener(this);

            mainMenuItems[0].setOnClickListener(this);
            mainMenuItems[1].setOnClickListener(this);
            mainMenuItems[2].setOnClickListener(this);
        }
    }


    @Override
    protected void initData() {
        super.initData();

        // Built once and reused; this activity is its listener, so every share choice comes back
        // through onShareListener.
        shareDialog = new ShareDialog().builder(this, "", getString(R.string.app_name));
        shareDialog.setShareListener(this);

        //初始化fragments
        List<BaseFragment> mainFragments = new ArrayList<BaseFragment>();
        // Order in this list fixes the page indices: maps is page 0 and online is page 1, matching
        // the indices used by the tab clicks and changeMainContentVpPosition.
        mapsFragment = new MapsFragment();
        mainFragments.add(mapsFragment);
        mainFragments.add(new OnlineFragment());

        CommonFragmentPaperAdapter mainAdapter = new CommonFragmentPaperAdapter(getSupportFragmentManager(), mainFragments);
        vpMainContent.setAdapter(mainAdapter);
        vpMainContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Because this runs from onPageSelected, the tab styling and tracking event follow
                // swipes as well as tab taps.
                changeMainContentVpPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 改变主导航的切换
     *
     * @param position
     */
    private void changeMainContentVpPosition(int position) {
        // Any position other than 0 takes the online branch. Each branch logs a page event, shows
        // the selected tab's indicator, hides the other one, and swaps the selected and normal
        // background and text colors between the two tabs.
        if (position == 0) {
            UMengUtils.onEvent(this, "MainMaps");
            vMainContentTabMaps.setVisibility(View.VISIBLE);
            vMainContentTabOnline.setVisibility(View.GONE);

            tvMainContentTabMaps.setBackgroundColor(getResources().getColor(R.color.main_tab_select_background_color));
            tvMainContentTabOnline.setBackgroundColor(getResources().getColor(R.color.main_tab_normal_background_color));

            tvMainContentTabMaps.setTextColor(getResources().getColor(R.color.main_tab_select_text_color));
            tvMainContentTabOnline.setTextColor(getResources().getColor(R.color.main_tab_normal_text_color));
        } else {
            UMengUtils.onEvent(this, "MainOnline");
            vMainContentTabMaps.setVisibility(View.GONE);
            vMainContentTabOnline.setVisibility(View.VISIBLE);

            tvMainContentTabMaps.setBackgroundColor(getResources().getColor(R.color.main_tab_normal_background_color));
            tvMainContentTabOnline.setBackgroundColor(getResources().getColor(R.color.main_tab_select_background_color));

            tvMainContentTabMaps.setTextColor(getResources().getColor(R.color.main_tab_normal_text_color));
            tvMainContentTabOnline.setTextColor(getResources().getColor(R.color.main_tab_select_text_color));
        }
    }

    @Override
    public void onBackPressed() {
        // Shifts the window left so notes[0] holds the previous press, then stores the current
        // press at the end. Example: presses at 5000 ms and 5600 ms leave notes as {5000, 5600};
        // 5600 - 5000 = 600 < 1000, so the activity finishes. A gap of 1000 ms or more only shows
        // the exit toast.
        System.arraycopy(notes, 1, notes, 0, notes.length - 1);
        notes[notes.length - 1] = SystemClock.uptimeMillis();
        if (SystemClock.uptimeMillis() - notes[0] < 1000) {
            /*界面杀掉自己*/
            finish();
        } else {
            Toast.makeText(this, getString(R.string.main_exit_app), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //切换菜单View
            case R.id.ivMainContentMenu:
                dlMainAllView.openDrawer(Gravity.LEFT);
                break;
            //分享
            case R.id.ivMainContentShare:
                shareDialog.show();
                break;
            //切换mapFragment和onlineFragment
            case R.id.tvMainContentTabMaps:
                // Passing true animates the switch; the page listener then updates the tab look.
                vpMainContent.setCurrentItem(0, true);
                break;
            case R.id.tvMainContentTabOnline:
                vpMainContent.setCurrentItem(1, true);
                break;

            //打开我的Map,关闭菜单
            case R.id.llMainMenuItemMyMaps:
                mainItemClickAction(0);
                break;
            //打开反馈
            case R.id.llMainMenuItemFeedback:
                mainItemClickAction(1);
                break;
            //打开关于我们
            case R.id.llMainMenuItemAboutUs:
                mainItemClickAction(2);
                break;
        }
    }

    /**
     * 点击菜单条目，更新选中背景并执行对应动作
     *
     * @param position 点击位置
     */
    private void mainItemClickAction(int position) {
        // The loop bound of 3 matches the length of mainMenuItems. The clicked row gets the line
        // color and the others get the white background, so only one row looks selected.
        for (int i = 0; i < 3; i++) {
            if (i != position) {
                mainMenuItems[i].setBackgroundColor(getResources().getColor(R.color.custom_write));
            } else {
                mainMenuItems[i].setBackgroundColor(getResources().getColor(R.color.custom_line_color));
            }
        }

        //执行目标动作
        switch (position) {
            case 0:
                startActivity(new Intent(MainActivity.this, MyMapsActivity.class));
                break;
            case 1:

                // Feedback opens through UMengUtils with a fixed identifier string rather than
                // through an activity of this app.
                UMengUtils.showFeedbackActivity(this, "com.lanlalin.map.mario");
                break;
            case 2:
                startActivity(new Intent(MainActivity.this, AboutUsActivity.class));
                break;
        }
        // The drawer closes after the action for every position, including any position that no
        // case matches.
        dlMainAllView.closeDrawer(Gravity.LEFT);
    }

    @Override
    public void onShareListener(ShareDialog.ShareType type) {
        // Each case logs a share event tagged with its target and passes the same share URL and
        // title to ShareUtils; the dialog is dismissed afterwards for any type.
        switch (type) {
            case SHARE_TYPE_GOOGLE:
                UMengUtils.onEvent(this, "MainShare", "Google");
                ShareUtils.gplusShare(this, getString(R.string.share_url), getString(R.string.share_title));
                break;
            case SHARE_TYPE_TWITTER:
                UMengUtils.onEvent(this, "MainShare", "Twitter");
                ShareUtils.twitterShare(this, getString(R.string.share_url), getString(R.string.share_title));
                break;
            case SHARE_TYPE_FACEBOOK:
                UMengUtils.onEvent(this, "MainShare", "Facebook");
                ShareUtils.facebookShare(this, getString(R.string.share_url), getString(R.string.share_title));
                break;
        }
        shareDialog.dismiss();
    }
}

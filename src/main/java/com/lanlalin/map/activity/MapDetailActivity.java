/*
 * Shows one map passed in through the intent extra "MapItem": its text details, a swipeable image
 * gallery with dot indicators, and buttons to download, use, like and share it. Which of download
 * or use is visible depends on MyMapDao reporting the map as already stored. Downloading is handed
 * to MapsUtils. Its HttpHandler is kept so the lifecycle can pause a loading transfer in onPause,
 * resume it in onResume and cancel it in onDestroy. A like posts to the server, then updates the
 * on-screen count and both DAOs, and broadcasts the changed item.
 */
package com.lanlalin.map.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.http.HttpHandler;
import com.lanlalin.common.adapter.CommonImagePagerAdapter;
import com.lanlalin.common.dialog.ShareDialog;
import com.lanlalin.common.utils.DensityUtils;
import com.lanlalin.common.utils.DeviceUtils;
import com.lanlalin.common.utils.ToastUtils;
import com.lanlalin.map.R;
import com.lanlalin.map.config.WebApiUrl;
import com.lanlalin.map.dao.MapDao;
import com.lanlalin.map.dao.MyMapDao;
import com.lanlalin.map.global.SandboxActivity;
import com.lanlalin.map.model.MapItem;
import com.lanlalin.map.utils.MapsUtils;
import com.lanlalin.map.utils.ShareUtils;
import com.lanlalin.utils.UMengUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类描述：Map详情Activity
 */
public class MapDetailActivity extends SandboxActivity implements View.OnClickListener, ShareDialog.ShareListener {

    //views
    private LinearLayout llMapDetailDots;
    private ViewPager vpMapDetailImages;
    private TextView tvMapDetailDownload;
    private TextView tvMapDetailUse;
    private ShareDialog shareDialog;                                        //分享Dialog

    /**
     * Opened in initData and closed in onDestroy; in this class it only answers whether the map is
     * already in the user's collection.
     */
    private MyMapDao dao;
    private MapItem mapItem;
    /**
     * Stays null until the download button is pressed; every lifecycle callback checks it for null
     * before touching it.
     */
    private HttpHandler httpHandler;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_map_detail);

        findViewById(R.id.ivMapDetailBack).setOnClickListener(this);
        findViewById(R.id.ivMapDetailShare).setOnClickListener(this);
        findViewById(R.id.ivMapDetailGood).setOnClickListener(this);

        vpMapDetailImages = (ViewPager) findViewById(R.id.vpMapDetailImages);
        llMapDetailDots = (LinearLayout) findViewById(R.id.llMapDetailDots);

        tvMapDetailDownload = (TextView) findViewById(R.id.tvMapDetailDownload);
        tvMapDetailUse = (TextView) findViewById(R.id.tvMapDetailUse);
        tvMapDetailDownload.setOnClickListener(this);
        tvMapDetailUse.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        dao = new MyMapDao(this);

        shareDialog = new ShareDialog().builder(this, "", getString(R.string.app_name));
        shareDialog.setShareListener(this);

        // The caller must put a MapItem under the key "MapItem"; every later step reads this
        // object.
        mapItem = (MapItem) getIntent().getSerializableExtra("MapItem");

        //初始化UI基本信息
        ((TextView) findViewById(R.id.tvMapDetailMapName)).setText(mapItem.getName());
        ((TextView) findViewById(R.id.tvMapDetailMapSize)).setText(mapItem.getSpaceSize());
        ((TextView) findViewById(R.id.tvMapDetailMapAuthor)).setText(mapItem.getAuthor());
        ((TextView) findViewById(R.id.tvMapDetailMaoIntroduction)).setText(mapItem.getIntroduction());
        ((TextView) findViewById(R.id.tvMapDetailMapDownloadNum)).setText(String.valueOf(mapItem.getDownloadNum()));
        ((TextView) findViewById(R.id.tvMapDetailMapGoodNum)).setText(String.valueOf(mapItem.getGoodNum()));

        // A map already liked starts with the disabled button background, the same one set after a
        // successful like.
        if (mapItem.isGood()) {//设置点赞图片
            findViewById(R.id.ivMapDetailGood).setBackgroundResource(R.drawable.bg_unclick_button);
        }

        // Download and use are mutually exclusive. When the map is stored, download is hidden and
        // use is shown; otherwise the layout's default visibility stays.
        if (dao.isMapExists(mapItem)) {
            tvMapDetailDownload.setVisibility(View.GONE);
            tvMapDetailUse.setVisibility(View.VISIBLE);
        }

        initMapImageViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the transfer only while its state reads LOADING; a handler in any other state is
        // left alone.
        if (httpHandler != null) {
            if (httpHandler.getState() == HttpHandler.State.LOADING) {
                httpHandler.resume();
            }
        }
    }

    /**
     * 初始化地图图片views
     */
    private void initMapImageViews() {
        //初始化ViewPage
        List<ImageView> mapImages = new ArrayList<ImageView>();
        // Creates one ImageView per detail image URL, and Glide loads each one with center crop.
        // An empty URL array gives an empty pager and no dots.
        for (int i = 0; i < mapItem.getDetailImagesUrl().length; i++) {
            //添加图片Views
            ImageView ivMapImage = new ImageView(this);
            ivMapImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(this)
                    .load(mapItem.getDetailImagesUrl()[i])
                    .into(ivMapImage);

            mapImages.add(ivMapImage);
        }
        CommonImagePagerAdapter adapter = new CommonImagePagerAdapter(this, mapImages);
        vpMapDetailImages.setAdapter(adapter);

        //初始化ViewPage下面的导航点
        for (int i = 0; i < mapImages.size(); i++) {
            View vPoint = new View(this);
            // 8 dp in pixels serves both as the dot diameter and as the gap before every dot
            // except the first, so n dots span n*8 + (n-1)*8 dp. Example: 3 images give 24 + 16 =
            // 40 dp.
            int dimen = DensityUtils.dip2px(this, 8);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dimen, dimen);

            // The pager opens on page 0, so only the first dot starts focused.
            if (i != 0) {//是否是第一个
                params.leftMargin = dimen;
                vPoint.setBackgroundResource(R.drawable.bg_point_normal);
            } else {
                vPoint.setBackgroundResource(R.drawable.bg_point_focus);
            }
            vPoint.setLayoutParams(params);
            llMapDetailDots.addView(vPoint);
        }

        //给ViewPage设置切换监听事件
        vpMapDetailImages.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Recolors every dot on each page change so only the dot at the selected index is
                // focused; this relies on dots and pages sharing indices.
                int count = llMapDetailDots.getChildCount();
                for (int j = 0; j < count; j++) {
                    View point = llMapDetailDots.getChildAt(j);
                    if (j == position) {
                        point.setBackgroundResource(R.drawable.bg_point_focus);
                    } else {
                        point.setBackgroundResource(R.drawable.bg_point_normal);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivMapDetailBack:
                finish();
                break;

            case R.id.ivMapDetailShare:
                shareDialog.show();
                break;

            case R.id.tvMapDetailDownload:
                // The event is logged right after the download call returns, regardless of the
                // download's outcome.
                downloadMapFromHttp();
                UMengUtils.onEvent(this, "MapDetailDownload");
                break;

            case R.id.tvMapDetailUse:
                useMapFromZip();
                UMengUtils.onEvent(this, "MapDetailUse");
                break;

            case R.id.ivMapDetailGood:
                clickGood();
                UMengUtils.onEvent(this, "MapDetailGood");
                break;
        }
    }

    /**
     * 点赞
     */
    private void clickGood() {
        // Liking is one-way: an item already marked good only shows a toast, and no request is
        // sent.
        if (!mapItem.isGood()) {
            Map<String, Object> params = new HashMap<>();
            params.put("mapId", mapItem.getId());
            params.put("deviceId", DeviceUtils.getDeviceId(this));

            // Sends the map id and this device's id. Each branch of the listener below dismisses
            // the loading dialog itself.
            httpPost(WebApiUrl.updateGoodNum, params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    // Any response whose text contains "Error" is treated as a failure, whatever
                    // field it appears in; the loading dialog is dismissed on this path too.
                    if (jsonObject.toString().contains("Error")) {//服务端返回错误
                        ToastUtils.showShortToast("This mapId is unusable!");
                        dismissLoadingDialog();
                    } else {
                        try {
                            // The server's goodNum replaces the local count rather than
                            // incrementing it.
                            int goodNum = jsonObject.getInt("goodNum");
                            //更新VIEW
                            ((TextView) findViewById(R.id.tvMapDetailMapGoodNum)).setText(String.valueOf(goodNum));
                            //更新数据库中MapItem
                            MapDao mapDao = new MapDao(MapDetailActivity.this);
                            // Sets the count and liked flag on the shared item before both DAO
                            // writes and the broadcasts, which all read this updated object. Each
                            // DAO is opened and closed just for its single write.
                            mapItem.setGoodNum(goodNum);
                            mapItem.setGood(true);
                            mapDao.updateMapItemIsGood(mapItem);
                            mapDao.closeHelper();
                            //若存在则更新
                            MyMapDao myMapDao = new MyMapDao(MapDetailActivity.this);
                            myMapDao.updateMyMapIsGood(mapItem);
                            myMapDao.closeHelper();

                            ToastUtils.showShortToast(getString(R.string.map_good_success));
                            dismissLoadingDialog();
                            //设置点赞图片
                            findViewById(R.id.ivMapDetailGood).setBackgroundResource(R.drawable.bg_unclick_button);

                            //判断来源，若是来源是默认maps就执行下面语句
                            if (getIntent().getStringExtra("Activity").equals("MainActivity")) {
                                //发送更新数据库变化广播
                                sendBroadcast(new Intent("lanlalin.change.map.good.num").putExtra("MapItem", mapItem));
                            } else {//若是来源是myMaps就执行以下语句
                                //发送更新数据库变化广播
                                sendBroadcast(new Intent("lanlalin.change.mymap.good.num").putExtra("MapItem", mapItem));
                                // When the "Activity" extra is anything other than "MainActivity",
                                // both the my-maps and the maps change broadcasts are sent with
                                // the updated item; the MainActivity branch sends only the maps
                                // one.
                                sendBroadcast(new Intent("lanlalin.change.map.good.num").putExtra("MapItem", mapItem));
                            }


                        } catch (JSONException e) {
                            // A response without an integer goodNum lands here: the error toast
                            // shows and the dialog closes, while the displayed count and the
                            // stored item stay unchanged.
                            e.printStackTrace();
                            ToastUtils.showShortToast(getString(R.string.error_net_unknown));
                            dismissLoadingDialog();
                        }
                    }
                }
            }, true);
        } else {
            ToastUtils.showShortToast(getString(R.string.map_good_ed));
        }
    }

    /**
     * 从HTTP中下载地图
     */
    private void downloadMapFromHttp() {
        // The returned handler is stored for the lifecycle callbacks; MapsUtils also receives both
        // buttons and the download-count view.
        httpHandler = MapsUtils.downloadMapFromHttp(this, mapItem, tvMapDetailDownload, tvMapDetailUse, (TextView) findViewById(R.id.tvMapDetailMapDownloadNum));
    }

    /**
     * 从磁盘中使用地图zip包
     */
    private void useMapFromZip() {
        MapsUtils.useMapFromZip(this, mapItem);
    }


    @Override
    public void onShareListener(ShareDialog.ShareType type) {
        // Uses the same event name and labels as MainActivity's share handler, then dismisses the
        // dialog for any type.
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

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses only a LOADING transfer, pairing with the check in onResume.
        if (httpHandler != null) {
            if (httpHandler.getState() == HttpHandler.State.LOADING) {
                httpHandler.pause();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the DAO opened in initData; a download still loading at this point is cancelled
        // rather than paused.
        dao.closeHelper();
        if (httpHandler != null) {
            if (httpHandler.getState() == HttpHandler.State.LOADING) {
                httpHandler.cancel();
            }
        }
    }
}

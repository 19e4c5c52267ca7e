/*
 * Covers a downloaded map's life on the device. Zip and folder paths both come from name and id,
 * and DeleteTask deletes through the same two methods, so they must stay in step.
 * downloadMapFromHttp saves the zip through xUtils, shows progress on the download button and, on
 * success, records the map in MyMaps, swaps the buttons, broadcasts the new state and reports the
 * download to the server. useMapFromZip later unpacks that zip into the game folder and counts
 * uses for a review prompt.
 */
package com.lanlalin.map.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lanlalin.common.utils.DeviceUtils;
import com.lanlalin.common.utils.SharedUtils;
import com.lanlalin.common.utils.ToastUtils;
import com.lanlalin.map.R;
import com.lanlalin.map.config.BroadcastType;
import com.lanlalin.map.config.FileConfig;
import com.lanlalin.map.config.WebApiUrl;
import com.lanlalin.map.dao.MapDao;
import com.lanlalin.map.dao.MyMapDao;
import com.lanlalin.map.dialog.AskGoodCommentDialog;
import com.lanlalin.map.global.SandboxActivity;
import com.lanlalin.map.model.MapItem;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 地图的下载与使用
 */
public class MapsUtils {

    /**
     * SharedUtils key holding the use counter; a value of 100 or more stops the review prompt.
     */
    private static final String ASK_GOOD_COMMENT_TIMES = "AskGoodCommentTimes";

    /**
     * 下载的zip包：sandbox/maps/名称_id.zip
     */
    public static File getZipFile(MapItem mapItem) {
        // Placed under external storage; the id keeps maps with the same name apart, e.g.
        // Castle_7.zip and Castle_9.zip.
        return new File(Environment.getExternalStorageDirectory(),
                FileConfig.BASE_DOWNLOAD_PATH + mapItem.getName() + "_" + mapItem.getId() + ".zip");
    }

    /**
     * 解压到游戏的地图文件夹：名称_id
     */
    public static File getMapFolder(MapItem mapItem) {
        return new File(Environment.getExternalStorageDirectory(),
                FileConfig.BASE_MAPS_PATH + File.separator + mapItem.getName() + "_" + mapItem.getId());
    }

    /**
     * 从HTTP中下载地图，下载进度显示在下载按钮上
     *
     * @param downloadNum 显示下载数的控件，可为null
     */
    public static HttpHandler downloadMapFromHttp(final SandboxActivity activity, final MapItem mapItem,
                                                  final TextView download, final TextView use, final TextView downloadNum) {
        // Downloads straight to the zip path and hands the running download's HttpHandler back to
        // the caller.
        return new HttpUtils().download(mapItem.getDownloadUrl(), getZipFile(mapItem).getAbsolutePath(), new RequestCallBack<File>() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                // Skips the update when the total size is not positive, which also avoids dividing
                // by zero; multiplying first keeps the long division from truncating, e.g. 512 of
                // 2048 bytes gives 51200 / 2048 = 25, where 512 / 2048 * 100 would give 0.
                if (total > 0) {
                    download.setText(current * 100 / total + "%");
                }
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                // The map enters MyMaps only after the file is complete.
                MyMapDao myMapDao = new MyMapDao(activity);
                myMapDao.insertMyMap(mapItem);
                myMapDao.closeHelper();

                // The same MapItem the caller shows is marked downloaded and then sent in the
                // broadcast with State true.
                mapItem.setDownloaded(true);
                download.setVisibility(View.GONE);
                use.setVisibility(View.VISIBLE);
                activity.sendBroadcast(new Intent(BroadcastType.CHANGE_MAP_STATE)
                        .putExtra("MapItem", mapItem)
                        .putExtra("State", true));

                // Reached only after a finished download; a failed one never counts on the server.
                updateDownloadNum(activity, mapItem, downloadNum);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Puts the button label back in place of the last percentage.
                download.setText(R.string.map_download);
                ToastUtils.showShortToast(activity.getString(R.string.map_download_failed));
            }
        });
    }

    /**
     * 更新服务器上的下载数，并显示、保存和广播新的下载数
     */
    private static void updateDownloadNum(final SandboxActivity activity, final MapItem mapItem, final TextView downloadNum) {
        // The server gets the map id and this device's ANDROID_ID.
        Map<String, Object> params = new HashMap<>();
        params.put("mapId", mapItem.getId());
        params.put("deviceId", DeviceUtils.getDeviceId(activity));

        activity.httpPost(WebApiUrl.updateDownloadNum, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // A reply without downloadNum changes nothing: not the view, the tables or the
                // listeners.
                if (!jsonObject.has("downloadNum")) {
                    return;
                }
                // The server's count replaces the local one on the shared item.
                mapItem.setDownloadNum(jsonObject.optInt("downloadNum"));
                // The count view is optional; callers may pass null.
                if (downloadNum != null) {
                    downloadNum.setText(String.valueOf(mapItem.getDownloadNum()));
                }

                // Both the Maps and the MyMaps tables get the new count, so either list reads the
                // same value later.
                MapDao mapDao = new MapDao(activity);
                mapDao.updateMapItem(mapItem);
                mapDao.closeHelper();
                MyMapDao myMapDao = new MyMapDao(activity);
                myMapDao.updateMyMapDownloadNum(mapItem);
                myMapDao.closeHelper();

                // Other screens learn the new count from this broadcast.
                activity.sendBroadcast(new Intent(BroadcastType.CHANGE_MAPS_DOWNLOAD_NUM).putExtra("MapItem", mapItem));
            }
        }, false);
    }

    /**
     * 把地图zip包解压到游戏的地图文件夹，每使用三次请求一次好评
     */
    public static void useMapFromZip(Context context, MapItem mapItem) {
        // A failed unzip shows the failure toast and returns before the use counter is touched.
        try {
            unzip(getZipFile(mapItem), getMapFolder(mapItem));
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.showShortToast(context.getString(R.string.map_use_failed));
            return;
        }
        ToastUtils.showShortToast(context.getString(R.string.map_use_success));

        // 用户评价后次数设为100，不再请求
        int times = SharedUtils.getInt(ASK_GOOD_COMMENT_TIMES, 0);
        // Counts up while below 100 and prompts on every third use: a stored 2 becomes 3, is saved
        // and shows the dialog; a stored 3 becomes 4 and does not.
        if (times < 100) {
            times++;
            SharedUtils.putInt(ASK_GOOD_COMMENT_TIMES, times);
            if (times % 3 == 0) {
                new AskGoodCommentDialog().builder(context).show();
            }
        }
    }

    /**
     * Writes each entry to the same relative path under folder; existing files are overwritten
     * because FileOutputStream truncates them.
     */
    private static void unzip(File zip, File folder) throws IOException {
        ZipFile zipFile = new ZipFile(zip);
        try {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File file = new File(folder, entry.getName());
                // Directory entries only create the directory.
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parents are made for every file because a zip need not list a file's directories
                // before it, or at all.
                file.getParentFile().mkdirs();
                InputStream in = zipFile.getInputStream(entry);
                OutputStream out = new FileOutputStream(file);
                // Copies in 8 KB chunks until read returns -1 at the end of the entry.
                byte[] buffer = new byte[8192];
                int length;
                while ((length = in.read(buffer)) != -1) {
                    out.write(buffer, 0, length);
                }
                out.close();
                in.close();
            }
        } finally {
            // The zip file is closed even when an entry fails.
            zipFile.close();
        }
    }
}

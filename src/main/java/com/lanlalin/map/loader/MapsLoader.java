/*
 * Background loader for one slice of the map list. Each load opens a MapDao, refreshes the whole
 * table from the server when update is set or the table has no row, reads the slice and closes the
 * DAO. The server call blocks on a Volley RequestFuture, which works because loadInBackground runs
 * on a worker thread. With update set, the slice leaves by a CHANGE_ALL_MAPS broadcast and the
 * loader delivers null; otherwise the slice is the loader's result.
 */
package com.lanlalin.map.loader;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.AsyncTaskLoader;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;
import com.lanlalin.common.base.BaseApplication;
import com.lanlalin.common.config.Configs;
import com.lanlalin.map.config.BroadcastType;
import com.lanlalin.map.config.WebApiUrl;
import com.lanlalin.map.dao.MapDao;
import com.lanlalin.map.model.MapItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 加载地图列表：从Maps表读取startIndex到maxCount的地图，表为空或需要更新时先从服务器获取
 */
public class MapsLoader extends AsyncTaskLoader<List<MapItem>> {

    /**
     * maxCount is an end index, not a count: the read asks for maxCount - startIndex rows from
     * offset startIndex, so 20 and 40 give 20 rows starting at offset 20.
     */
    private int startIndex;
    private int maxCount;
    private boolean update;
    /**
     * Set by the first onStartLoading; later starts, such as after the activity restarts, find it
     * true and force no second load.
     */
    private boolean isStarted;

    public MapsLoader(Context context, int startIndex, int maxCount, boolean update) {
        super(context);
        this.startIndex = startIndex;
        this.maxCount = maxCount;
        this.update = update;
    }

    @Override
    protected void onStartLoading() {
        // 每个Loader只加载一次，重新加载由restartLoader创建新的Loader
        if (!isStarted) {
            isStarted = true;
            forceLoad();
        }
    }

    @Override
    public List<MapItem> loadInBackground() {
        MapDao mapDao = new MapDao(getContext());
        // Reading one row from offset 0 serves as an emptiness probe for the table.
        if (update || mapDao.getMapListFromOffset(0, 1).isEmpty()) {
            try {
                // The server list is built before updateAllMapItem is called, so an exception from
                // the request, the wait or JSON parsing skips the update entirely and the table
                // keeps its rows.
                mapDao.updateAllMapItem(getAllMapsFromHttp());
            } catch (Exception e) {
                // 获取失败时使用数据库中已有的地图
                e.printStackTrace();
            }
        }
        List<MapItem> mapItems = mapDao.getMapListFromOffset(startIndex, maxCount - startIndex);
        // Closed after its last use; the broadcast and return below need only the list.
        mapDao.closeHelper();

        if (update) {
            // 刷新时通过广播替换整个列表
            getContext().sendBroadcast(new Intent(BroadcastType.CHANGE_ALL_MAPS)
                    .putExtra("AllMapList", (Serializable) mapItems));
            // A refresh load yields null, so callers take the list from the broadcast instead.
            return null;
        }
        return mapItems;
    }

    /**
     * 同步获取服务器上的全部地图
     */
    private List<MapItem> getAllMapsFromHttp() throws Exception {
        // The future serves as both the success and the error listener, so get() returns the
        // parsed body or throws ExecutionException wrapping the Volley error.
        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        BaseApplication.getHttpQueue().add(new JsonObjectRequest(Request.Method.GET, WebApiUrl.getAllMaps, future, future));
        // Blocks up to TIMEOUT_IN_SECOND seconds and throws TimeoutException past that; a body
        // without a maps array throws JSONException.
        JSONArray maps = future.get(Configs.WebApi.TIMEOUT_IN_SECOND, TimeUnit.SECONDS).getJSONArray("maps");

        List<MapItem> mapItems = new ArrayList<>();
        // Every key is read with a throwing getter, so one map missing a field aborts the whole
        // fetch instead of skipping that map.
        for (int i = 0; i < maps.length(); i++) {
            JSONObject map = maps.getJSONObject(i);
            MapItem mapItem = new MapItem();
            mapItem.setId(map.getInt("id"));
            mapItem.setName(map.getString("name"));
            mapItem.setAuthor(map.getString("author"));
            mapItem.setThumbnailUrl(map.getString("thumbnailUrl"));
            mapItem.setSpaceSize(map.getString("spaceSize"));
            mapItem.setGoodNum(map.getInt("goodNum"));
            mapItem.setDownloadNum(map.getInt("downloadNum"));
            mapItem.setIntroduction(map.getString("introduction"));
            mapItem.setDownloadUrl(map.getString("downloadUrl"));
            // The JSON array is copied in order into a String array of the same length.
            JSONArray images = map.getJSONArray("detailImagesUrl");
            String[] detailImagesUrl = new String[images.length()];
            for (int j = 0; j < images.length(); j++) {
                detailImagesUrl[j] = images.getString(j);
            }
            mapItem.setDetailImagesUrl(detailImagesUrl);
            mapItems.add(mapItem);
        }
        return mapItems;
    }
}

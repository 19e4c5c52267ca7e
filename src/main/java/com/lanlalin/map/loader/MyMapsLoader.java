/*
 * Reads every MyMaps row through a MyMapDao on the loader's worker thread and closes the DAO
 * before returning the list.
 */
package com.lanlalin.map.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.lanlalin.map.dao.MyMapDao;
import com.lanlalin.map.model.MapItem;

import java.util.List;

/**
 * 加载我的地图
 */
public class MyMapsLoader extends AsyncTaskLoader<List<MapItem>> {

    /**
     * Guards onStartLoading so that later starts do not force a second read.
     */
    private boolean isStarted;

    public MyMapsLoader(Context context) {
        super(context);
    }

    @Override
    protected void onStartLoading() {
        // 每个Loader只加载一次
        if (!isStarted) {
            isStarted = true;
            forceLoad();
        }
    }

    @Override
    public List<MapItem> loadInBackground() {
        MyMapDao myMapDao = new MyMapDao(getContext());
        List<MapItem> mapItems = myMapDao.getAllMyMapList();
        myMapDao.closeHelper();
        return mapItems;
    }
}

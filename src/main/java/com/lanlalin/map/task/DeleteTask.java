/*
 * Runs on an AsyncTask worker. For each item it deletes the downloaded zip and the unpacked map
 * folder, removes the MyMaps row through one shared MyMapDao and broadcasts CHANGE_MAP_STATE with
 * State false, so screens can mark that map as not downloaded.
 */
package com.lanlalin.map.task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.lanlalin.map.config.BroadcastType;
import com.lanlalin.map.dao.MyMapDao;
import com.lanlalin.map.model.MapItem;
import com.lanlalin.map.utils.MapsUtils;

import java.io.File;
import java.util.List;

/**
 * 删除地图：zip包、解压后的文件夹和MyMaps中的记录
 */
public class DeleteTask extends AsyncTask<Void, Void, Void> {

    private Context context;
    private List<MapItem> mapItems;

    public DeleteTask(Context context, List<MapItem> mapItems) {
        this.context = context;
        this.mapItems = mapItems;
    }

    @Override
    protected Void doInBackground(Void... params) {
        MyMapDao myMapDao = new MyMapDao(context);
        for (MapItem mapItem : mapItems) {
            deleteFile(MapsUtils.getZipFile(mapItem));
            deleteFile(MapsUtils.getMapFolder(mapItem));
            myMapDao.deleteMyMap(mapItem);

            context.sendBroadcast(new Intent(BroadcastType.CHANGE_MAP_STATE)
                    .putExtra("MapItem", mapItem)
                    .putExtra("State", false));
        }
        // Closed once after the loop, so the helper stays open for all items.
        myMapDao.closeHelper();
        return null;
    }

    /**
     * Deletes depth first because File.delete fails on a non-empty directory; listFiles returns
     * null for a plain or missing file, which ends the recursion, and the result of delete is
     * ignored.
     */
    private void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }
}

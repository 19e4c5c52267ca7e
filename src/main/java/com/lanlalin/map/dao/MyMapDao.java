/*
 * Keeps records in the MyMaps table and checks each one against files on external storage: a map
 * counts as present only while its zip under BASE_DOWNLOAD_PATH or its folder under BASE_MAPS_PATH
 * exists. Both isMapExists and getAllMyMapList delete records whose files are gone, so reading can
 * shrink the table. The two update methods go through isMapExists first, and every method opens
 * and closes the database from the one helper.
 */
package com.lanlalin.map.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.lanlalin.map.config.FileConfig;
import com.lanlalin.map.config.MapDBConfig;
import com.lanlalin.map.model.MapItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyMapDao {

    /**
     * Shared by all methods; closeHelper releases it.
     */
    private SQLiteHelper helper;

    /**
     * Each instance builds its own helper on the same database file, so MapDao and MyMapDao hold
     * separate connections to it.
     */
    public MyMapDao(Context context) {

        helper = new SQLiteHelper(
                context,
                MapDBConfig.DATABASE_NAME,
                null,
                1);

        // Opening once makes SQLiteHelper create both tables if the database is new.
        SQLiteDatabase db = helper.getReadableDatabase();
        db.close();
    }

    /**
     * Returns true only when SQLite hands back a row id. A MapId already stored makes insert
     * return -1, so the method returns false and the old row is left as it was.
     */
    public boolean insertMyMap(MapItem mapItem) {

        boolean isInserted = false;

        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(MapDBConfig.MAP_ID, mapItem.getId());
        values.put(MapDBConfig.MAP_NAME, mapItem.getName());
        values.put(MapDBConfig.MAP_AUTHOR, mapItem.getAuthor());
        values.put(MapDBConfig.MAP_THUMBNAIL_URL, mapItem.getThumbnailUrl());
        values.put(MapDBConfig.MAP_SPACE_SIZE, mapItem.getSpaceSize());
        values.put(MapDBConfig.MAP_GOOD_NUM, mapItem.getGoodNum());
        values.put(MapDBConfig.MAP_DOWNLOAD_NUM, mapItem.getDownloadNum());
        values.put(MapDBConfig.MAP_INTRODUCTION, mapItem.getIntroduction());
        // The good flag starts at 0 even if the item is marked good.
        values.put(MapDBConfig.MAP_IS_GOOD, 0);
        values.put(MapDBConfig.MAP_DOWNLOAD_URL, mapItem.getDownloadUrl());
        // detail image URLs are stored as one string joined by "★"
        String detailImagesUrlStr = "";
        for (int j = 0; j < mapItem.getDetailImagesUrl().length; j++) {
            detailImagesUrlStr += "★" + mapItem.getDetailImagesUrl()[j];
        }
        detailImagesUrlStr = detailImagesUrlStr.replaceFirst("★", "");
        values.put(MapDBConfig.MAP_DETAIL_IMAGES_URL, detailImagesUrlStr);

        long result = db.insert(MapDBConfig.MY_MAP_TABLE_NAME, null, values);
        if (result != -1) {
            isInserted = true;
        }

        db.close();

        return isInserted;
    }

    public void deleteMyMap(MapItem mapItem) {

        SQLiteDatabase db = helper.getWritableDatabase();

        // Deleting an id that has no row changes nothing.
        db.delete(MapDBConfig.MY_MAP_TABLE_NAME, MapDBConfig.MAP_ID + "=?", new String[]{String.valueOf(mapItem.getId())});

        db.close();

    }

    /**
     * The same delete keyed on a bare id, used by getAllMyMapList, where only the cursor's id is
     * at hand.
     */
    public void deleteMyMap(Integer mapId) {

        SQLiteDatabase db = helper.getWritableDatabase();

        db.delete(MapDBConfig.MY_MAP_TABLE_NAME, MapDBConfig.MAP_ID + "=?", new String[]{String.valueOf(mapId)});

        db.close();

    }

    /**
     * Runs only when isMapExists passes, so a record whose files are gone is deleted rather than
     * updated.
     */
    public void updateMyMapIsGood(MapItem mapItem) {

        if(isMapExists(mapItem)) {
            SQLiteDatabase db = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(MapDBConfig.MAP_IS_GOOD, !mapItem.isGood() ? 0 : 1);
            values.put(MapDBConfig.MAP_GOOD_NUM, mapItem.getGoodNum());
            db.update(MapDBConfig.MY_MAP_TABLE_NAME, values, MapDBConfig.MAP_ID + "=?", new String[]{String.valueOf(mapItem.getId())});

            db.close();
        }

    }

    /**
     * Same check as above; only MapDownloadNum is written.
     */
    public void updateMyMapDownloadNum(MapItem mapItem){
        if (isMapExists(mapItem)){

            SQLiteDatabase db = helper.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put(MapDBConfig.MAP_DOWNLOAD_NUM,mapItem.getDownloadNum());
            db.update(MapDBConfig.MY_MAP_TABLE_NAME,values,MapDBConfig.MAP_ID + "=?",new String[]{String.valueOf(mapItem.getId())});

            db.close();
        }
    }

    /**
     * Returns only records whose files are on disk, each marked downloaded; records without files
     * are removed from the table along the way.
     */
    public List<MapItem> getAllMyMapList() {

        SQLiteDatabase db = helper.getReadableDatabase();
        List<MapItem> mapList = new ArrayList<>();
        List<Integer> goneMapIds = new ArrayList<>();
        // Null arguments select every column of every row.
        Cursor cursor = db.query(MapDBConfig.MY_MAP_TABLE_NAME, null, null, null, null, null, null);

        while (cursor.moveToNext()) {

            Integer mapId = cursor.getInt(cursor.getColumnIndex(MapDBConfig.MAP_ID));
            String mapName = cursor.getString(cursor.getColumnIndex(MapDBConfig.MAP_NAME));

            // Paths are built from name and id: a map "Castle" with id 7 maps to
            // sandbox/maps/Castle_7.zip and games/com.mojang/minecraftWorlds/Castle_7 under
            // external storage.
            File zipFile = new File(Environment.getExternalStorageDirectory()
                    , FileConfig.BASE_DOWNLOAD_PATH + mapName + "_" + mapId + ".zip");
            File unzipFile = new File(Environment.getExternalStorageDirectory()
                    , FileConfig.BASE_MAPS_PATH + File.separator + mapName + "_" + mapId);

            // drop records whose map is neither downloaded nor unpacked anymore
            if (!zipFile.exists() && !unzipFile.exists()) {
                // Deleted once the cursor is closed: deleteMyMap closes the database it reads from.
                goneMapIds.add(mapId);
                continue;
            }

            MapItem mapItem = new MapItem();

            mapItem.setId(mapId);
            mapItem.setName(mapName);

            String mapAuthor = cursor.getString(cursor.getColumnIndex(MapDBConfig.MAP_AUTHOR));
            mapItem.setAuthor(mapAuthor);

            String mapThumbnailUrl = cursor.getString(cursor.getColumnIndex(MapDBConfig.MAP_THUMBNAIL_URL));
            mapItem.setThumbnailUrl(mapThumbnailUrl);

            String mapSpaceSize = cursor.getString(cursor.getColumnIndex(MapDBConfig.MAP_SPACE_SIZE));
            mapItem.setSpaceSize(mapSpaceSize);

            int mapGoodNum = cursor.getInt(cursor.getColumnIndex(MapDBConfig.MAP_GOOD_NUM));
            mapItem.setGoodNum(mapGoodNum);

            int mapDownloadNum = cursor.getInt(cursor.getColumnIndex(MapDBConfig.MAP_DOWNLOAD_NUM));
            mapItem.setDownloadNum(mapDownloadNum);

            String mapIntroduction = cursor.getString(cursor.getColumnIndex(MapDBConfig.MAP_INTRODUCTION));
            mapItem.setIntroduction(mapIntroduction);

            String mapDownloadUrl = cursor.getString(cursor.getColumnIndex(MapDBConfig.MAP_DOWNLOAD_URL));
            mapItem.setDownloadUrl(mapDownloadUrl);

            boolean mapIsGood = cursor.getInt(cursor.getColumnIndex(MapDBConfig.MAP_IS_GOOD)) == 1;
            mapItem.setGood(mapIsGood);

            // The file check above passed, so the map is on disk.
            mapItem.setDownloaded(true);

            String mapDetailImagesUrlStr = cursor.getString(cursor.getColumnIndex(MapDBConfig.MAP_DETAIL_IMAGES_URL));
            // An empty stored string yields no URLs; a NULL column throws here.
            String[] detailImagesUrl = mapDetailImagesUrlStr.isEmpty() ? new String[0] : mapDetailImagesUrlStr.split("★");
            mapItem.setDetailImagesUrl(detailImagesUrl);

            mapList.add(mapItem);
        }

        cursor.close();
        db.close();
        for (Integer goneMapId : goneMapIds) {
            deleteMyMap(goneMapId);
        }

        return mapList;

    }

    /**
     * True only when a MyMaps row has this MapId and its zip or folder still exists; a row with
     * neither is deleted and false is returned. Files are located by the item's name and id, so an
     * item whose name differs from the one used for the files is not found.
     */
    public boolean isMapExists(MapItem mapItem) {

        boolean isExists = false;

        File zipFile = new File(Environment.getExternalStorageDirectory()
                , FileConfig.BASE_DOWNLOAD_PATH + mapItem.getName() + "_" + mapItem.getId() + ".zip");
        File unzipFile = new File(Environment.getExternalStorageDirectory()
                , FileConfig.BASE_MAPS_PATH + File.separator + mapItem.getName() + "_" + mapItem.getId());

        SQLiteDatabase db = helper.getReadableDatabase();

        Cursor cursor = db.query(MapDBConfig.MY_MAP_TABLE_NAME, null, MapDBConfig.MAP_ID + "=?", new String[]{String.valueOf(mapItem.getId())}, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        if (count > 0) {
            // a record without its files on disk is stale and gets removed
            if (!zipFile.exists() && !unzipFile.exists()) {
                this.deleteMyMap(mapItem);
            } else {
                isExists = true;
            }
        }

        return isExists;

    }

    /**
     * Callers that build a MyMapDao per call, such as MapDao, close it here when done.
     */
    public void closeHelper(){
        helper.close();
    }

}

/*
 * Caches the server's map list in the Maps table and reads it back in pages, marking a map as
 * downloaded when MyMapDao finds a matching record with files on disk. Every public method opens
 * the database from the shared helper, does its work and closes it again, so once the constructor
 * has run the calls need no set order. Rows are written from MapItem fields, with the detail image
 * URL array packed into one "★"-joined string, and setDetailOfMapItem unpacks that string on the
 * way back.
 */
package com.lanlalin.map.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanlalin.map.config.MapDBConfig;
import com.lanlalin.map.model.MapItem;

import java.util.ArrayList;
import java.util.List;

public class MapDao {

    /**
     * One helper per instance; closeHelper releases it when the caller is done.
     */
    private SQLiteHelper helper;
    private Context context;

    public MapDao(Context context) {
        this.context = context;
        helper = new SQLiteHelper(
                context,
                MapDBConfig.DATABASE_NAME,
                null,
                1);

        // Opening the database once here makes SQLiteHelper create both tables on first use, so
        // later calls find them.
        SQLiteDatabase db = helper.getReadableDatabase();
        db.close();
    }

    /**
     * Inserts every item through one open database without a transaction. A row whose MapId
     * already exists is skipped, because insert returns -1 instead of throwing.
     */
    public void insertMapList(List<MapItem> mapList) {

        SQLiteDatabase db = helper.getWritableDatabase();

        for (int i = 0, size = mapList.size(); i < size; i++) {

            MapItem mapItem = mapList.get(i);
            ContentValues values = new ContentValues();
            values.put(MapDBConfig.MAP_ID, mapItem.getId());
            values.put(MapDBConfig.MAP_NAME, mapItem.getName());
            values.put(MapDBConfig.MAP_AUTHOR, mapItem.getAuthor());
            values.put(MapDBConfig.MAP_THUMBNAIL_URL, mapItem.getThumbnailUrl());
            values.put(MapDBConfig.MAP_SPACE_SIZE, mapItem.getSpaceSize());
            values.put(MapDBConfig.MAP_GOOD_NUM, mapItem.getGoodNum());
            values.put(MapDBConfig.MAP_DOWNLOAD_NUM, mapItem.getDownloadNum());
            values.put(MapDBConfig.MAP_INTRODUCTION, mapItem.getIntroduction());
            // The good flag is reset to 0 for every inserted row, whatever the item holds.
            values.put(MapDBConfig.MAP_IS_GOOD, 0);
            values.put(MapDBConfig.MAP_DOWNLOAD_URL, mapItem.getDownloadUrl());
            // detail image URLs are stored as one string joined by "★"
            String detailImagesUrlStr = "";
            for (int j = 0; j < mapItem.getDetailImagesUrl().length; j++) {
                detailImagesUrlStr += "★" + mapItem.getDetailImagesUrl()[j];
            }
            // Every URL got a leading "★", so removing the first one joins them: ["a","b"] gives
            // "★a★b" and then "a★b", while an empty array stays "".
            detailImagesUrlStr = detailImagesUrlStr.replaceFirst("★", "");
            values.put(MapDBConfig.MAP_DETAIL_IMAGES_URL, detailImagesUrlStr);
            db.insert(MapDBConfig.MAP_TABLE_NAME, null, values);

        }

        db.close();
    }

    /**
     * Pages count from zero in ascending MapId order: page 2 with size 10 gives OFFSET 20,
     * returning rows 21 to 30.
     */
    public List<MapItem> getMapListPage(int page, int size) {

        SQLiteDatabase db = helper.getReadableDatabase();
        List<MapItem> mapList = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT * FROM " + MapDBConfig.MAP_TABLE_NAME + " ORDER BY " + MapDBConfig.MAP_ID + " LIMIT ? OFFSET ?", new String[]{String.valueOf(size), String.valueOf((page * size))});

        // A separate MyMapDao with its own helper, closed after the loop. Its isMapExists check
        // can delete a MyMaps record whose files are gone.
        MyMapDao myMapDao = new MyMapDao(context);

        while (cursor.moveToNext()) {

            MapItem mapItem = new MapItem();

            Integer mapId = cursor.getInt(cursor.getColumnIndex(MapDBConfig.MAP_ID));
            mapItem.setId(mapId);

            setDetailOfMapItem(mapItem, cursor);

            if (myMapDao.isMapExists(mapItem)) {
                mapItem.setDownloaded(true);
            } else {
                mapItem.setDownloaded(false);
            }

            mapList.add(mapItem);
        }

        cursor.close();
        db.close();
        myMapDao.closeHelper();

        return mapList;

    }


    /**
     * Unlike getMapListPage, start is a raw row offset and rows run in descending MapId order, so
     * start 0 with size 5 gives the five highest ids.
     */
    public List<MapItem> getMapListFromOffset(int start, int size) {

        SQLiteDatabase db = helper.getReadableDatabase();
        List<MapItem> mapList = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT * FROM " + MapDBConfig.MAP_TABLE_NAME + " ORDER BY " + MapDBConfig.MAP_ID + " DESC LIMIT ? OFFSET ?", new String[]{String.valueOf(size), String.valueOf(start)});

        MyMapDao myMapDao = new MyMapDao(context);

        while (cursor.moveToNext()) {

            MapItem mapItem = new MapItem();

            mapItem.setId(cursor.getInt(cursor.getColumnIndex(MapDBConfig.MAP_ID)));

            setDetailOfMapItem(mapItem, cursor);

            if (myMapDao.isMapExists(mapItem)) {
                mapItem.setDownloaded(true);
            } else {
                mapItem.setDownloaded(false);
            }

            mapList.add(mapItem);
        }

        cursor.close();
        db.close();
        myMapDao.closeHelper();

        return mapList;

    }


    /**
     * Writes only the good flag and count; if no row has this MapId, nothing changes.
     */
    public void updateMapItemIsGood(MapItem mapItem) {

        SQLiteDatabase db = helper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(MapDBConfig.MAP_IS_GOOD, !mapItem.isGood() ? 0 : 1);
        values.put(MapDBConfig.MAP_GOOD_NUM, mapItem.getGoodNum());
        db.update(MapDBConfig.MAP_TABLE_NAME, values, MapDBConfig.MAP_ID + "=?", new String[]{String.valueOf(mapItem.getId())});

        db.close();

    }

    /**
     * Rewrites every column except the good flag, so a stored flag survives a refresh. A newly
     * inserted row gets no flag, leaving the column NULL, which reads back as false.
     */
    public void updateMapItem(MapItem mapItem) {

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
        values.put(MapDBConfig.MAP_DOWNLOAD_URL, mapItem.getDownloadUrl());
        String detailImagesUrlStr = "";
        for (int i = 0; i < mapItem.getDetailImagesUrl().length; i++) {
            detailImagesUrlStr += "★" + mapItem.getDetailImagesUrl()[i];
        }
        detailImagesUrlStr = detailImagesUrlStr.replaceFirst("★", "");
        values.put(MapDBConfig.MAP_DETAIL_IMAGES_URL, detailImagesUrlStr);
        // insert the row when no existing one was updated
        if (db.update(MapDBConfig.MAP_TABLE_NAME, values, MapDBConfig.MAP_ID + "=?", new String[]{String.valueOf(mapItem.getId())}) == 0) {
            db.insert(MapDBConfig.MAP_TABLE_NAME, null, values);
        }

        db.close();

    }

    /**
     * Each item opens and closes the database on its own, so a failure part-way leaves the earlier
     * items written.
     */
    public void updateAllMapItem(List<MapItem> mapItemList) {

        for (MapItem mapItem : mapItemList) {
            updateMapItem(mapItem);
        }

    }

    /**
     * Removes all rows but keeps the table.
     */
    public void deleteMapTable() {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.delete(MapDBConfig.MAP_TABLE_NAME, null, null);
        db.close();
    }

    /**
     * The two steps run separately with no transaction, so the table is empty between them.
     */
    public void deleteAndUpdateMapTable(List<MapItem> mapItemList) {

        deleteMapTable();
        insertMapList(mapItemList);

    }

    /**
     * Fills every column except MapId and the downloaded flag, which each caller sets itself; the
     * cursor must sit on a row of the Maps table.
     */
    private void setDetailOfMapItem(MapItem mapItem, Cursor cursorFromDB) {

        String mapName = cursorFromDB.getString(cursorFromDB.getColumnIndex(MapDBConfig.MAP_NAME));
        mapItem.setName(mapName);

        String mapAuthor = cursorFromDB.getString(cursorFromDB.getColumnIndex(MapDBConfig.MAP_AUTHOR));
        mapItem.setAuthor(mapAuthor);

        String mapThumbnailUrl = cursorFromDB.getString(cursorFromDB.getColumnIndex(MapDBConfig.MAP_THUMBNAIL_URL));
        mapItem.setThumbnailUrl(mapThumbnailUrl);

        String mapSpaceSize = cursorFromDB.getString(cursorFromDB.getColumnIndex(MapDBConfig.MAP_SPACE_SIZE));
        mapItem.setSpaceSize(mapSpaceSize);

        int mapGoodNum = cursorFromDB.getInt(cursorFromDB.getColumnIndex(MapDBConfig.MAP_GOOD_NUM));
        mapItem.setGoodNum(mapGoodNum);

        int mapDownloadNum = cursorFromDB.getInt(cursorFromDB.getColumnIndex(MapDBConfig.MAP_DOWNLOAD_NUM));
        mapItem.setDownloadNum(mapDownloadNum);

        String mapIntroduction = cursorFromDB.getString(cursorFromDB.getColumnIndex(MapDBConfig.MAP_INTRODUCTION));
        mapItem.setIntroduction(mapIntroduction);

        String mapDownloadUrl = cursorFromDB.getString(cursorFromDB.getColumnIndex(MapDBConfig.MAP_DOWNLOAD_URL));
        mapItem.setDownloadUrl(mapDownloadUrl);

        // Only 1 counts as good; 0, NULL (read as 0) or any other number gives false.
        boolean mapIsGood = cursorFromDB.getInt(cursorFromDB.getColumnIndex(MapDBConfig.MAP_IS_GOOD)) == 1;
        mapItem.setGood(mapIsGood);

        String mapDetailImagesUrlStr = cursorFromDB.getString(cursorFromDB.getColumnIndex(MapDBConfig.MAP_DETAIL_IMAGES_URL));
        // An empty stored string gives an empty array. A NULL column throws here.
        String[] detailImagesUrl = mapDetailImagesUrlStr.isEmpty() ? new String[0] : mapDetailImagesUrlStr.split("★");
        mapItem.setDetailImagesUrl(detailImagesUrl);

    }

    /**
     * Releases the helper's connection; a later get...Database call on the same helper opens it
     * again.
     */
    public void closeHelper(){
        helper.close();
    }

}

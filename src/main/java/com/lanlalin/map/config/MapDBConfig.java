/*
 * Names the SQLite database, its two tables and their shared columns, and builds the CREATE
 * statements that SQLiteHelper runs when the database is first made. MapDao reads and writes the
 * Maps table and MyMapDao the MyMaps table, both through these same column-name constants, so a
 * column renamed here changes every query at once.
 */
package com.lanlalin.map.config;

public interface MapDBConfig {

    String DATABASE_NAME = "MapForMinecraftDB";
    String MAP_TABLE_NAME = "Maps";
    String MAP_ID = "MapId";
    String MAP_NAME = "MapName";
    String MAP_AUTHOR = "MapAuthor";
    String MAP_THUMBNAIL_URL = "MapThumbnailUrl";
    String MAP_SPACE_SIZE = "MapSpaceSize";
    String MAP_GOOD_NUM = "MapGoodNum";
    String MAP_DOWNLOAD_NUM = "MapDownloadNum";
    String MAP_INTRODUCTION = "MapIntroduction";
    String MAP_DOWNLOAD_URL = "MapDownloadUrl";
    String MAP_IS_GOOD = "MapIsGood";
    String MAP_DETAIL_IMAGES_URL = "MapDetailImagesUrl";

    String MY_MAP_TABLE_NAME = "MyMaps";
    /**
     * The table name is written as a literal and must stay equal to MAP_TABLE_NAME. MapIsGood
     * holds 0 or 1, and MapDetailImagesUrl holds every image URL joined by "★".
     */
    String CREATE_MAPS_TABLE_SQL = "CREATE TABLE Maps(" + MAP_ID + " INTEGER(50) NOT NULL PRIMARY KEY,"
            + MAP_NAME + " VARCHAR(50), "
            + MAP_AUTHOR + " VARCHAR(50), "
            + MAP_THUMBNAIL_URL + " VARCHAR(50), "
            + MAP_SPACE_SIZE + " VARCHAR(50), "
            + MAP_GOOD_NUM + " INTEGER, "
            + MAP_DOWNLOAD_NUM + " INTEGER, "
            + MAP_INTRODUCTION + " VARCHAR(255), "
            + MAP_DOWNLOAD_URL + " VARCHAR(255), "
            + MAP_IS_GOOD + " INTEGER, "
            + MAP_DETAIL_IMAGES_URL + " VARCHAR(255))";
    /**
     * Same columns as Maps; the literal name must stay equal to MY_MAP_TABLE_NAME.
     */
    String CREATE_MY_MAPS_TABLE_SQL = "CREATE TABLE MyMaps(" + MAP_ID + " INTEGER(50) NOT NULL PRIMARY KEY,"
            + MAP_NAME + " VARCHAR(50), "
            + MAP_AUTHOR + " VARCHAR(50), "
            + MAP_THUMBNAIL_URL + " VARCHAR(50), "
            + MAP_SPACE_SIZE + " VARCHAR(50), "
            + MAP_GOOD_NUM + " INTEGER, "
            + MAP_DOWNLOAD_NUM + " INTEGER, "
            + MAP_INTRODUCTION + " VARCHAR(255), "
            + MAP_DOWNLOAD_URL + " VARCHAR(255), "
            + MAP_IS_GOOD + " INTEGER, "
            + MAP_DETAIL_IMAGES_URL + " VARCHAR(255))";

}

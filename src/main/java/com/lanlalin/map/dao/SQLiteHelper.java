/*
 * Creates the Maps and MyMaps tables for the database that its callers name.
 */
package com.lanlalin.map.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanlalin.map.config.MapDBConfig;

public class SQLiteHelper extends SQLiteOpenHelper {

    public SQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {

        super(context, name, factory, version);

    }

    /**
     * Runs only when the database file is first created; it does not run again for a database that
     * already exists.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL(MapDBConfig.CREATE_MAPS_TABLE_SQL);
        db.execSQL(MapDBConfig.CREATE_MY_MAPS_TABLE_SQL);

    }

    /**
     * Left empty, so raising the version number passed by the DAOs changes no schema.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}

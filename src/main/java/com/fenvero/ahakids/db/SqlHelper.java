/*
 * Defines the database schema: three tables, meta, watch_history and collect_history, each keyed
 * by a text primary key. A new database gets all three tables created. Any version upgrade drops
 * all three and creates them again, so stored history, collections and meta values are lost.
 */
package com.fenvero.ahakids.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fenvero.ahakids.util.LogUtil;

import java.lang.ref.WeakReference;

public class SqlHelper extends SQLiteOpenHelper {

    /**
     * The context is held only weakly, so the helper does not keep it reachable.
     */
    private WeakReference<Context> contextWeakReference = null;


    public SqlHelper(Context context , String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        contextWeakReference = new WeakReference<Context>(context);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    /**
     * Runs when the stored version is below the one given to the constructor; every row in all
     * three tables is discarded.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.log("SqlHelper onUpgrade, oldVersion = "+ oldVersion);

        dropTable(db);
        createTable(db);


    }


    /**
     * IF NOT EXISTS lets this run against a database that already has some of the tables; nothing
     * happens when db is null or closed.
     */
    private void createTable(SQLiteDatabase db) {

        if (db != null && db.isOpen()) {

        db.execSQL("CREATE TABLE IF NOT EXISTS \"meta\" (\"key\" TEXT PRIMARY KEY NOT NULL DEFAULT \"0\", \"value\" TEXT)");

            //所有得浏览记录
            db.execSQL("CREATE TABLE IF NOT EXISTS \"watch_history\" (\"video_id\" TEXT PRIMARY KEY NOT NULL DEFAULT \"0\", \"video_text\" TEXT, \"last_update_time\" INTEGER)");

            //所有的收藏记录
            db.execSQL("CREATE TABLE IF NOT EXISTS \"collect_history\" (\"video_id\" TEXT PRIMARY KEY NOT NULL DEFAULT \"0\", \"video_text\" TEXT, \"last_update_time\" INTEGER)");
        }
    }

    /**
     * IF EXISTS skips tables that are already missing, so a partly built database can still be
     * reset.
     */
    private void dropTable(SQLiteDatabase db) {
        if (db != null && db.isOpen()) {

            db.execSQL("DROP TABLE IF EXISTS \"meta\"");
            db.execSQL("DROP TABLE IF EXISTS \"watch_history\"");
            db.execSQL("DROP TABLE IF EXISTS \"collect_history\"");
        }
    }

}

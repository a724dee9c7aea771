/*
 * Stores and reads plain string key-value pairs in the meta table through DBManager. Writes run as
 * a transactional update job and reads as a query job, so each call opens and releases the shared
 * database on its own.
 */
package com.fenvero.ahakids.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import com.fenvero.ahakids.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class DBMetaUtil {
    /**
     * replace inserts each pair or overwrites the row whose key already exists, so writing key "a"
     * twice keeps one row with the last value; the whole list is written in one transaction.
     */
    public static void update(final  List<Pair<String ,String>> list) {
        DBManager.getDBManagerInstance().excuteUpdate(new DBJob() {
            @Override
            public Object doJob(SQLiteDatabase db) {
                if (db != null) {
                    for (Pair<String, String> pair : list) {
                        ContentValues cv = new ContentValues(2);
                        cv.put("key", pair.first);
                        cv.put("value", pair.second);
                        db.replace("meta", null, cv);
                    }

                }
                return null;
            }
        });
    }

    public static void update(String key, String value) {
        List<Pair<String ,String>> list = new ArrayList<>();
        Pair<String ,String> pair = new Pair<>(key, value);
        list.add(pair);
        update(list);
    }

    /**
     * Integers are stored as their decimal text, e.g. 42 becomes "42", so readers get a string
     * back from getValueByKey.
     */
    public static void update(String key, Integer value) {
        update(key, value.toString());
    }

    /**
     * Returns the stored value, or null when the key is absent or the query fails; key is the
     * primary key, so the loop sees at most one row.
     */
    public static String getValueByKey(final String key) {
         return DBManager.getDBManagerInstance().excuteQuery(new DBJob<String>() {
             @Override
             public String doJob(SQLiteDatabase db) {
                 String result = null;
                 Cursor cursor = null;
                 try {
                     if (db != null) {
                         cursor = db.query("meta", new String[]{"value"}, "key = ?", new String[]{key}, null, null, null);

                         if (cursor != null) {
                             while (cursor.moveToNext()) {
                                 result = cursor.getString(0);
                             }
                             cursor.close();
                         }
                     }
                 } catch (Exception e) {
                     LogUtil.logError("", e);
                 } finally {
                     if (cursor != null) {
                         cursor.close();
                     }
                 }
                 return result;
             }
         });

    }
}

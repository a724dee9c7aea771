/*
 * Stores and reads the watch history in the watch_history table through DBManager jobs. Writes
 * pair a video id with its serialized text and stamp each row with the current time in
 * milliseconds; the single-pair update wraps its arguments in a one-element list and delegates.
 * Reads parse every row's text into a VideoBean, newest first.
 */
package com.fenvero.ahakids.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.fenvero.ahakids.model.WatchHistoryModel;
import com.fenvero.ahakids.net.business.bean.VideoBean;
import com.fenvero.ahakids.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 观看的历史记录
 */
public class DBWatchHistoryUtil {
    /**
     * 更新或者添加时间记录
     */
    public static void update(final List<Pair<String, String>> list) {
        // Each pair becomes one row, first as the id and second as the text; every row takes its
        // own timestamp, so rows in one call can differ by a few milliseconds.
        DBManager.getDBManagerInstance().excuteUpdate(new DBJob() {
            @Override
            public Object doJob(SQLiteDatabase db) {
                if (db == null) return null;

                ContentValues cv;
                for (Pair<String, String> pair : list) {
                    cv = new ContentValues(3);
                    cv.put("video_id", pair.first);
                    cv.put("video_text", pair.second);
                    cv.put("last_update_time", System.currentTimeMillis());

                    // replace inserts the row, or replaces any row it conflicts with on a unique
                    // constraint, so when video_id is such a key a repeat visit refreshes the time
                    // instead of adding a duplicate.
                    db.replace("watch_history", null, cv);
                }

                return null;
            }
        });
    }

    /**
     * 更新或者添加时间记录
     */
    public static void update(final String key, final String value) {
        List<Pair<String,String>> list = new ArrayList<Pair<String, String>>();
        Pair<String,String> pair = new Pair<String,String>(key,value);
        list.add(pair);
        update(list);
    }

    public static List<WatchHistoryModel> getWatchHistory() {
        return DBManager.getDBManagerInstance().excuteQuery(new DBJob<List<WatchHistoryModel>>() {
            @Override
            public List<WatchHistoryModel> doJob(SQLiteDatabase db) {
                List<WatchHistoryModel> result = new ArrayList<WatchHistoryModel>();
                Cursor cursor = null;
                if (db != null) {
                    try {
                        // Only the text and time columns are read, newest first, so index 0 is the
                        // JSON text and index 1 the time.
                        cursor = db.query("watch_history", new String[]{"video_text", "last_update_time"}, null, null,
                                null, null, "last_update_time desc");
                        if (cursor != null) {
                            while (cursor.moveToNext()) {
                                WatchHistoryModel watchHistoryModel = new WatchHistoryModel();
                                watchHistoryModel.videoBean = JSON.parseObject(cursor.getString(0), VideoBean.class);
                                watchHistoryModel.lastUpdateTime = cursor.getLong(1);
                                result.add(watchHistoryModel);
                            }
                            cursor.close();
                        }
                    } catch (Exception e) {
                        // On any failure the error is logged and the rows read so far are still
                        // returned; a null database yields an empty list.
                        LogUtil.logError("", e);
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
                return result;
            }
        });
    }
}

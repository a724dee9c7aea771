/*
 * Records viewed videos in watch_history and lists them back newest first. Each video id has one
 * row with the video's JSON text and the time it was last viewed. Writes and reads each go through
 * DBManager as separate jobs.
 */
package com.fenvero.ahakids.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.fenvero.ahakids.model.LocalVideoModel;
import com.fenvero.ahakids.net.business.bean.VideoBean;
import com.fenvero.ahakids.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class DBVideoWatchHistoryUtil {
    /**
     * Watching the same id again replaces its row instead of adding another, so the history holds
     * each video once, with its latest view time.
     */
    public static void update(final  List<Pair<String ,String>> list) {
        DBManager.getDBManagerInstance().excuteUpdate(new DBJob() {
            @Override
            public Object doJob(SQLiteDatabase db) {
                if (db != null) {
                    for (Pair<String, String> pair : list) {
                        ContentValues cv = new ContentValues(3);

                        cv.put("video_id", pair.first);
                        cv.put("video_text", pair.second);
                        // Each row in a batch reads the clock on its own, so pairs written
                        // together can carry slightly different times.
                        cv.put("last_update_time", System.currentTimeMillis());
                        db.replace("watch_history", null, cv);
                    }

                }
                return null;
            }
        });
    }

    public static void update(String videoId, String videoText) {
        List<Pair<String ,String>> list = new ArrayList<>();
        Pair<String ,String> pair = new Pair<>(videoId, videoText);
        list.add(pair);
        update(list);
    }


    /**
     * Each entry pairs the parsed VideoBean with its stored millisecond time. A parse failure ends
     * the loop and returns the entries read so far; an empty table yields an empty list.
     */
    public static List<LocalVideoModel> getWatchHistory() {
       return DBManager.getDBManagerInstance().excuteQuery(new DBJob<List<LocalVideoModel>>() {
            @Override
            public List<LocalVideoModel> doJob(SQLiteDatabase db) {
                List<LocalVideoModel> result = new ArrayList<>();
                Cursor cursor = null;
                try {
                    if (db != null) {
                        // Sorting by last_update_time desc puts the most recently watched video
                        // first.
                        cursor = db.query("watch_history", new String[]{"video_text", "last_update_time"}, null, null, null, null, "last_update_time desc");

                        if (cursor != null) {
                            while (cursor.moveToNext()) {
                                LocalVideoModel localVideoModel = new LocalVideoModel();
                                localVideoModel.videoBean = JSON.parseObject(cursor.getString(0), VideoBean.class);
                                localVideoModel.lastUpdateTime = cursor.getLong(1);
                                result.add(localVideoModel);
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

/*
 * Keeps the user's collected videos in the collect_history table. Each video id has one row
 * holding the video serialized as JSON and the time it was saved. Every method call runs as its
 * own DBManager job, so the lookup in collectToggle and the insert or delete that follows are
 * separate database visits, not one transaction. Readers turn the stored JSON back into VideoBean
 * objects with fastjson.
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

public class DBVideoCollectHistoryUtil {

    /**
     * Each pair is a video id and then the video's JSON; replace overwrites an existing row for
     * the same id, which also refreshes its timestamp.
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
                        // The clock is read once per row, and this millisecond value decides the
                        // order returned by getCollectHistory.
                        cv.put("last_update_time", System.currentTimeMillis());
                        db.replace("collect_history", null, cv);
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
     * Returns collected videos newest first; an empty table gives an empty list. If one row's JSON
     * fails to parse, the exception ends the loop and the rows parsed before it are returned.
     */
    public static List<VideoBean> getCollectHistory() {
        return DBManager.getDBManagerInstance().excuteQuery(new DBJob<List<VideoBean>>() {
            @Override
            public List<VideoBean> doJob(SQLiteDatabase db) {
                List<VideoBean> result = new ArrayList<>();
                Cursor cursor = null;
                try {
                    if (db != null) {
                        cursor = db.query("collect_history", new String[]{"video_text"}, null, null, null, null, "last_update_time desc");
                        if (cursor != null) {
                            while (cursor.moveToNext()) {
                                VideoBean videoBean = JSON.parseObject(cursor.getString(0),VideoBean.class);
                                result.add(videoBean);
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

    /**
     * Removes the row for this id; deleting an id that is not stored changes nothing.
     */
    public static void deleteByVideoId(final  String videoId) {
        DBManager.getDBManagerInstance().excuteUpdate(new DBJob() {
            @Override
            public Object doJob(SQLiteDatabase db) {
                if (db != null) {
                    db.delete("collect_history", "video_id = ?", new String[]{videoId});
                }
                return null;
            }
        });

    }

    /**
     * Returns null both when the id is not collected and when the query or the JSON parse fails.
     */
    public static LocalVideoModel getLocalVideoById(final String videoId) {
        return DBManager.getDBManagerInstance().excuteQuery(new DBJob<LocalVideoModel>() {
            @Override
            public LocalVideoModel doJob(SQLiteDatabase db) {
                LocalVideoModel localVideoModel = null;
                Cursor cursor = null;
                try {
                    if (db != null) {
                        cursor = db.query("collect_history", new String[]{"video_text", "last_update_time"}, "video_id = ?", new String[]{videoId}, null, null, null);
                        if (cursor != null) {
                            // video_id is the primary key, so at most one row matches and at most
                            // one model is built.
                            while (cursor.moveToNext()) {
                                localVideoModel = new LocalVideoModel();
                                localVideoModel.videoBean = JSON.parseObject(cursor.getString(0), VideoBean.class);
                                localVideoModel.lastUpdateTime = cursor.getLong(1);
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
                return localVideoModel;
            }
        });

    }

    /**
     * True exactly when getLocalVideoById finds a row, so a failed read also reports false.
     */
    public static Boolean hasCollect(final String videoId) {
        return getLocalVideoById(videoId) != null;
    }

    /**
     * Flips the collected state and returns the new one: a stored video is deleted and false is
     * returned, while an unstored video is saved as JSON and true is returned. A null bean returns
     * false without touching the database.
     */
    public static Boolean collectToggle(final VideoBean videoBean) {

        Boolean result = false;

        if (videoBean == null) {
            result = false;
        } else {
            LocalVideoModel collect = DBVideoCollectHistoryUtil.getLocalVideoById(videoBean._id);
            if (collect != null) {
                deleteByVideoId(videoBean._id);
                result = false;
            } else {
                DBVideoCollectHistoryUtil.update(videoBean._id, JSON.toJSONString(videoBean));
                result = true;
            }
        }
        return result;

    }
}

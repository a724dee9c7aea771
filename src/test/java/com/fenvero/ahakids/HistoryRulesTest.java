/*
 * Checks rules beneath the pages against the real database and BackendServer's videos: today
 * versus lately watch history, favourite toggling and order, LoadingViewProcessor's empty and
 * loading overlays, and the version-2 schema, including opening a file left at version 1.
 */
package com.fenvero.ahakids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fenvero.ahakids.base.AhakidsHost;
import com.fenvero.ahakids.base.LoadingViewProcessor;
import com.fenvero.ahakids.db.DBManager;
import com.fenvero.ahakids.db.DBMetaUtil;
import com.fenvero.ahakids.db.DBVideoCollectHistoryUtil;
import com.fenvero.ahakids.db.DBVideoWatchHistoryUtil;
import com.fenvero.ahakids.net.business.bean.VideoBean;
import com.fenvero.ahakids.present.WatchHistoryPresent;
import com.fenvero.ahakids.view.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** The rules under the history, countdown and settings pages: history split, favourites, overlay, DB. */
public class HistoryRulesTest extends AppTestBase {

    /**
     * Converts the server's video JSON at index into the app's VideoBean, the same shape the app
     * parses.
     */
    private VideoBean video(int index) {
        return JSON.toJavaObject(server.videos().get(index), VideoBean.class);
    }

    /**
     * Keeps order, so comparing the result checks sort order as well as which videos appear.
     */
    private static List<String> ids(List<VideoBean> videos) {
        List<String> ids = new ArrayList<>();
        for (VideoBean v : videos) {
            ids.add(v._id);
        }
        return ids;
    }

    private static long rows(String table) {
        // Counts rows through the app's own DBManager, so it reads the same file the util classes
        // write.
        return DBManager.getDBManagerInstance().excuteQuery(db -> DatabaseUtils.queryNumEntries(db, table));
    }

    @Test
    public void watchHistorySplitsByCalendarDayAndSevenDays() {
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        // Start of today in local time; the split is checked one second on either side of it.
        long start = midnight.getTimeInMillis();
        // Seven days, 604,800,000 ms.
        long week = 7L * 24 * 3600 * 1000;
        long now = System.currentTimeMillis();
        PagesTest.watched(video(0), start + 1000);       // today, though maybe under a minute ago
        PagesTest.watched(video(1), start - 1000);       // yesterday, though maybe under a day ago
        PagesTest.watched(video(2), now - week + 60000); // just inside seven days
        PagesTest.watched(video(3), now - week - 60000); // just outside: dropped

        // Expected: today holds only video 0; lately holds video 1 then video 2, newest first;
        // video 3 is in neither list.
        WatchHistoryPresent present = new WatchHistoryPresent();
        assertEquals(Arrays.asList(video(0)._id), ids(present.getTodayHistory()));
        assertEquals(Arrays.asList(video(1)._id, video(2)._id), ids(present.getLatelyHistory()));
    }

    @Test
    public void collectToggleStoresRemovesAndListsNewestFirst() throws Exception {
        // null is refused and reported as not collected.
        assertFalse(DBVideoCollectHistoryUtil.collectToggle(null));
        assertTrue(DBVideoCollectHistoryUtil.collectToggle(video(0)));
        // The pause keeps the two saves in different milliseconds, so newest-first order is fixed.
        Thread.sleep(5);
        assertTrue(DBVideoCollectHistoryUtil.collectToggle(video(1)));
        assertTrue(DBVideoCollectHistoryUtil.hasCollect(video(0)._id));
        // Video 1, saved later, is listed first, and the stored JSON reads back with its title.
        assertEquals(Arrays.asList(video(1)._id, video(0)._id), ids(DBVideoCollectHistoryUtil.getCollectHistory()));
        assertEquals(video(0).title, DBVideoCollectHistoryUtil.getCollectHistory().get(1).title);

        // A second toggle removes the video; the return value tells whether it is a favourite
        // afterwards.
        assertFalse(DBVideoCollectHistoryUtil.collectToggle(video(0)));
        assertFalse(DBVideoCollectHistoryUtil.hasCollect(video(0)._id));
        assertEquals(Arrays.asList(video(1)._id), ids(DBVideoCollectHistoryUtil.getCollectHistory()));
    }

    @Test
    public void emptyViewShowsEachCallsTextAndReloadChoiceAndGivesWayToLoading() {
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        RelativeLayout container = new RelativeLayout(a);
        int[] reloads = {0};
        // The callback counts reload requests made from the empty view.
        LoadingViewProcessor p = new LoadingViewProcessor(new AhakidsHost(a), container, () -> reloads[0]++);

        // true asks for the reload choice; the first call adds the empty view as the container's
        // child 0.
        p.showEmptyDataView(true, "first");
        View empty = container.getChildAt(0);
        TextView reload = empty.findViewById(R.id.tv_empty_data_reload);
        assertEquals(Arrays.asList("first", a.getString(R.string.common_reload)), texts(empty));
        reload.performClick();
        assertEquals(1, reloads[0]);

        // The same view is reused: still one child, with the text replaced and the reload choice
        // GONE.
        p.showEmptyDataView(false, "second");
        assertEquals(1, container.getChildCount());
        assertEquals(Arrays.asList("second"), texts(empty));
        assertEquals(View.GONE, reload.getVisibility());

        // Loading hides the empty view and is added as child 1; hiding it sets it GONE instead of
        // removing it.
        p.showLoadingView();
        assertEquals(View.GONE, empty.getVisibility());
        View loading = container.getChildAt(1);
        assertEquals(View.VISIBLE, loading.getVisibility());
        p.hideLoadingView();
        assertEquals(View.GONE, loading.getVisibility());
    }

    @Test
    public void emptyViewWithoutTextHidesTextAndReload() {
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        RelativeLayout container = new RelativeLayout(a);
        // The no-argument form shows the empty view with neither text nor reload.
        new LoadingViewProcessor(new AhakidsHost(a), container).showEmptyDataView();
        assertEquals(View.VISIBLE, container.getChildAt(0).getVisibility());
        assertTrue(texts(container).isEmpty());
    }

    @Test
    public void pageWithoutDataContainerShowsNoOverlay() {
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // This page's layout has no data container, so neither overlay appears and neither call
        // throws.
        a.showEmptyDataView(true, "nothing");
        a.showLoadingView(R.string.common_progressing);
        assertNull(a.findViewById(R.id.tv_empty_data_text));
        assertNull(a.findViewById(R.id.tv_loading_text));
    }

    @Test
    public void releaseClearsHost() {
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        AhakidsHost host = new AhakidsHost(a);
        // After release the host holds no activity, context or fragment.
        new LoadingViewProcessor(host, new RelativeLayout(a)).release();
        assertNull(host.activity);
        assertNull(host.context);
        assertNull(host.fragment);
    }

    @Test
    public void databaseV2TablesRoundTripOneRowPerKey() {
        // Two writes to one key keep one meta row with the last value; an unknown key reads as
        // null.
        DBMetaUtil.update("lock", "1");
        DBMetaUtil.update("lock", "2");
        assertEquals("2", DBMetaUtil.getValueByKey("lock"));
        assertNull(DBMetaUtil.getValueByKey("absent"));
        assertEquals(1, rows("meta"));

        String text = JSON.toJSONString(video(0));
        // The same video id written twice leaves one watch_history entry, whose JSON parses back
        // to the video.
        DBVideoWatchHistoryUtil.update("v01", text);
        DBVideoWatchHistoryUtil.update("v01", text);
        assertEquals(1, DBVideoWatchHistoryUtil.getWatchHistory().size());
        assertEquals(video(0).title, DBVideoWatchHistoryUtil.getWatchHistory().get(0).videoBean.title);
        // Favourites keep one row per id in the same way.
        DBVideoCollectHistoryUtil.update("v01", text);
        DBVideoCollectHistoryUtil.update("v01", text);
        assertEquals(1, rows("collect_history"));

        // The open database reports version 2 and lives as ahakids.db in the app's database
        // folder.
        int version = DBManager.getDBManagerInstance().excuteQuery(SQLiteDatabase::getVersion);
        assertEquals(2, version);
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("ahakids.db").exists());
    }

    @Test
    public void upgradeFromVersionOneRecreatesTables() {
        // Builds a version-1 ahakids.db by hand, with older column layouts and a meta row, so the
        // app's helper must upgrade it.
        SQLiteOpenHelper old = new SQLiteOpenHelper(RuntimeEnvironment.getApplication(), "ahakids.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE meta (key TEXT, value TEXT, extra INTEGER)");
                db.execSQL("CREATE TABLE watch_history (id INTEGER PRIMARY KEY, name TEXT)");
                ContentValues cv = new ContentValues();
                cv.put("key", "lock");
                cv.put("value", "old");
                db.insert("meta", null, cv);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        // Opening writes the file; closing releases it before DBManager opens the same file.
        old.getWritableDatabase();
        old.close();

        // The old row is gone after the upgrade, and later writes still keep one row per key.
        assertNull(DBMetaUtil.getValueByKey("lock"));
        DBMetaUtil.update("lock", "a");
        DBMetaUtil.update("lock", "b");
        assertEquals("b", DBMetaUtil.getValueByKey("lock"));
        assertEquals(1, rows("meta"));
        DBVideoWatchHistoryUtil.update("v02", JSON.toJSONString(video(1)));
        assertEquals(video(1)._id, DBVideoWatchHistoryUtil.getWatchHistory().get(0).videoBean._id);
    }
}

/*
 * Robolectric tests that open VideoDetailActivity with a video id and category and check playback,
 * watch history, recommendations, empty and error states, fullscreen and wake lock, collecting,
 * the watch-time countdown and lock, sharing, casting and reporting. A @Before step registers
 * every catalog video with ShadowMediaPlayer so the player can reach its playing state. Each
 * `open` call replaces `controller` and `activity`, and the view helpers read from whichever
 * activity was opened last. Analytics are observed by adding a listener that flattens each event
 * into one string, so tests can wait for exact events.
 */
package com.fenvero.ahakids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenvero.ahakids.db.DBVideoCollectHistoryUtil;
import com.fenvero.ahakids.db.DBVideoWatchHistoryUtil;
import com.fenvero.ahakids.framework.FragmentController;
import com.fenvero.ahakids.model.LocalVideoModel;
import com.fenvero.ahakids.util.FileUtil;
import com.fenvero.ahakids.view.activity.VideoDetailActivity;
import com.fenvero.ahakids.view.fragment.DialogShareFragment;
import com.fenvero.ahakids.view.fragment.DialogVideoCollectResultFragment;
import com.fenvero.ahakids.view.fragment.DialogVideoReportFragment;
import com.fenvero.ahakids.view.fragment.DialogVideoTVListFragment;
import com.fenvero.ahakids.view.fragment.LockFragment;
import com.hpplay.link.HpplayLinkControl;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.listener.SAEventListener;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.jzvd.JZVideoPlayer;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

/** The video detail page and the player's report sheet, driven through the app. */
public class VideoDetailTest extends AppTestBase {

    /**
     * Kept so tests can drive the lifecycle with pause, stop and destroy.
     */
    private ActivityController<VideoDetailActivity> controller;
    private VideoDetailActivity activity;

    @Before
    public void registerVideos() {
        // Robolectric's MediaPlayer plays only sources it knows: give every catalog video 10 min.
        for (JSONObject v : server.videos()) {
            // MediaInfo takes a 600000 ms duration and a 0 ms preparation delay for each video
            // URL.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(v.getString("video_url")),
                    new ShadowMediaPlayer.MediaInfo(600000, 0));
        }
    }

    /**
     * Opens the detail page with the id and category extras and runs it through setup.
     */
    private void open(String id, String category) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class)
                .putExtra("argumentVideoId", id).putExtra("argumentVideoCategory", category);
        controller = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup();
        activity = controller.get();
    }

    /**
     * Looks the video up in the server catalog by id, and fails with that id when it is absent.
     */
    private JSONObject video(String id) {
        for (JSONObject v : server.videos()) {
            if (v.getString("_id").equals(id)) {
                return v;
            }
        }
        throw new AssertionError(id);
    }

    /**
     * Waits until the title view both shows this video's catalog title and is on screen.
     */
    private void awaitTitle(String id) {
        String title = video(id).getString("title");
        await(() -> title.equals(text(R.id.tv_video_detail_title)) && view(R.id.tv_video_detail_title).isShown());
    }

    private JZVideoPlayer player() {
        return activity.findViewById(R.id.videoplayer);
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Finds a fragment whose tag is its class's simple name; fragments added under any other tag
     * are not found.
     */
    private Fragment fragment(Class<?> type) {
        return activity.getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
    }

    /** Each analytics event as its name followed by the value of one of its properties. */
    private static List<String> recordEvents(final String property) {
        // A copy-on-write list, because the analytics listener may add events on another thread
        // while the test reads them.
        final List<String> events = new CopyOnWriteArrayList<>();
        SensorsDataAPI.sharedInstance(RuntimeEnvironment.getApplication()).addEventListener(new SAEventListener() {
            @Override public void trackEvent(org.json.JSONObject e) {
                // Joins the event name and the property value. For example, "video_play" with
                // video_id "v03" gives "video_playv03"; an absent property adds "".
                events.add(e.optString("event") + e.optJSONObject("properties").optString(property));
            }
            @Override public void login() { }
            @Override public void logout() { }
            @Override public void identify() { }
            @Override public void resetAnonymousId() { }
        });
        return events;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Plays v01 and saves it to history, then taps a recommendation to load v03 and checks that
     * v03's play event is recorded exactly once.
     */
    @Test
    public void playableVideoPlaysIsSavedAndRecommendTapReloads() throws Exception {
        open("v01", "1");
        awaitTitle("v01");
        assertEquals(video("v01").getString("video_url"), player().getCurrentUrl());
        await(() -> player().currentState == JZVideoPlayer.STATE_PLAYING);
        List<LocalVideoModel> history = DBVideoWatchHistoryUtil.getWatchHistory();
        assertEquals("v01", history.get(0).videoBean._id);

        RecyclerView recommends = activity.findViewById(R.id.recycler_view_video_detail_recommends);
        // Waits for two recommendation items and two laid-out rows before reading their titles.
        await(() -> recommends.getAdapter().getItemCount() == 2 && recommends.getChildCount() == 2);
        assertEquals("[小兔子乖乖]", texts(recommends.getChildAt(0)).toString());
        assertEquals("[森林里的小火车]", texts(recommends.getChildAt(1)).toString());
        // v03 has status "2", which plays too.
        List<String> events = recordEvents("video_id");
        recommends.getChildAt(1).performClick();
        awaitTitle("v03");
        await(() -> player().currentState == JZVideoPlayer.STATE_PLAYING);
        assertEquals(video("v03").getString("video_url"), player().getCurrentUrl());
        // Its enter event is reported once, when its details arrive.
        await(() -> events.contains("video_playv03") && events.contains("video_playnotcompletev01"));
        // Waits half a second of real time so a late duplicate event would show up in the count.
        Thread.sleep(500);
        assertEquals(events.toString(), 1, java.util.Collections.frequency(events, "video_playv03"));
    }

    /**
     * A withdrawn video and an unknown id both show the non-existent message with no reload
     * button.
     */
    @Test
    public void withdrawnOrUnknownVideoShowsEmptyViewWithoutReload() {
        open("v06", "2");
        await(() -> view(R.id.tv_empty_data_text) != null && view(R.id.tv_empty_data_text).isShown());
        assertEquals(activity.getString(R.string.video_non_existent), text(R.id.tv_empty_data_text));
        assertEquals(View.GONE, view(R.id.tv_empty_data_reload).getVisibility());
        assertEquals("", text(R.id.tv_video_detail_title));
        assertNull(player().getCurrentUrl());
        // Tears down the first activity before another one is opened.
        controller.pause().stop().destroy();

        open("v99", "1");
        await(() -> view(R.id.tv_empty_data_text) != null && view(R.id.tv_empty_data_text).isShown());
        assertEquals("视频不存在", text(R.id.tv_empty_data_text));
        assertEquals(View.GONE, view(R.id.tv_empty_data_reload).getVisibility());
    }

    /**
     * A failed load shows a reload button, and the video loads once the server recovers.
     */
    @Test
    public void networkFailureOffersReloadThatLoadsWhenServerIsBack() {
        server.setFailing(true);
        open("v01", "1");
        await(() -> view(R.id.tv_empty_data_reload) != null && view(R.id.tv_empty_data_reload).isShown());
        server.setFailing(false);
        click(activity, R.id.tv_empty_data_reload);
        awaitTitle("v01");
        assertFalse(view(R.id.tv_empty_data_text).isShown());
    }

    /**
     * After about three seconds of playback the player goes fullscreen, back leaves fullscreen
     * without finishing, and the wake lock is held only while resumed.
     */
    @Test
    public void playerGoesFullscreenAfterThreeSecondsBackLeavesItWakeLockWhileResumed() {
        open("v01", "1");
        await(() -> player().currentState == JZVideoPlayer.STATE_PLAYING);
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        View content = view(android.R.id.content);
        // Fullscreen is absent at 2800 ms and present by 3100 ms.
        idle(2800);
        assertNull(content.findViewById(R.id.jz_fullscreen_id));
        idle(300);
        assertNotNull(content.findViewById(R.id.jz_fullscreen_id));

        activity.onBackPressed();
        assertNull(content.findViewById(R.id.jz_fullscreen_id));
        assertFalse(activity.isFinishing());

        // Pausing the activity must release the wake lock taken for playback.
        controller.pause();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

        // The seconds played are counted and reported when the page goes.
        List<String> events = recordEvents("play_time");
        controller.stop().destroy();
        // Each test's App has its own analytics worker on one shared queue, so the two may arrive in either order.
        await(() -> events.contains("video_playnotcomplete") && events.toString().contains("view_playtime"));
        // About 3.1 s of looper time passed while playing, so the reported seconds may be 3 or 4.
        assertTrue(events.toString(), events.contains("view_playtime3") || events.contains("view_playtime4"));
    }

    /**
     * Collecting stores the video, selects the button and shows a result dialog that goes away
     * between 1400 and 1600 ms; a second tap removes it.
     */
    @Test
    public void collectToggles() {
        open("v01", "1");
        awaitTitle("v01");
        click(activity, R.id.iv_video_detail_collect);
        assertTrue(DBVideoCollectHistoryUtil.hasCollect("v01"));
        assertTrue(view(R.id.iv_video_detail_collect).isSelected());
        Fragment result = fragment(DialogVideoCollectResultFragment.class);
        assertTrue(texts(result.getView()).contains(activity.getString(R.string.dialog_video_collect_result_collected)));
        idle(1400);
        assertTrue(result.isAdded());
        idle(200);
        assertNull(fragment(DialogVideoCollectResultFragment.class));

        click(activity, R.id.iv_video_detail_collect);
        assertFalse(DBVideoCollectHistoryUtil.hasCollect("v01"));
        assertFalse(view(R.id.iv_video_detail_collect).isSelected());
    }

    /**
     * With a 35 s limit, the countdown bar switches to the warning drawable after 5 s, and when
     * the limit runs out the player pauses and a lock covers the content.
     */
    @Test
    public void watchLimitCountsDownWarnsThenLocks() {
        // Set before `open` so the countdown uses this limit.
        VideoDetailActivity.maxWatchVideoMillisForCountdown = 35000;
        open("v01", "1");
        awaitTitle("v01");
        await(() -> player().currentState == JZVideoPlayer.STATE_PLAYING);
        ProgressBar bar = activity.findViewById(R.id.pb_video_detail_countdown);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(35000, bar.getMax());
        // The bar holds the remaining time, starting just under the 35000 maximum.
        assertTrue(bar.getProgress() > 30000);
        assertEquals(R.drawable.video_countdown_progress_normal, shadowOf(bar.getProgressDrawable()).getCreatedFromResId());
        idle(5000);
        assertTrue(bar.getProgress() <= 30000);
        assertEquals(R.drawable.video_countdown_progress_warning, shadowOf(bar.getProgressDrawable()).getCreatedFromResId());
        assertNull(fragment(LockFragment.class));

        // By now more than 35 s have passed, so the limit has run out.
        idle(30000);
        Fragment lock = fragment(LockFragment.class);
        assertTrue(lock.isVisible());
        // The lock sits directly in the content root, so it covers the whole page.
        assertEquals(android.R.id.content, ((View) lock.getView().getParent()).getId());
        assertEquals(JZVideoPlayer.STATE_PAUSED, player().currentState);
        assertEquals(View.INVISIBLE, bar.getVisibility());
        activity.onBackPressed(); // leaves the auto fullscreen entered meanwhile
        assertNull(view(android.R.id.content).findViewById(R.id.jz_fullscreen_id));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        // The lock, shown on no back stack entry, can still be removed.
        FragmentController.removeFragment(activity.getSupportFragmentManager(), lock);
        assertNull(fragment(LockFragment.class));
    }

    @Test
    public void shareToWechatCopyLinkAndWeibo() throws Exception {
        // Each share link carries a suffix that matches the utm_source of its share event: 4 for
        // WeChat, 6 for copy link and 3 for Weibo.
        List<String> events = recordEvents("utm_source");
        open("v01", "1");
        awaitTitle("v01");
        String shareUrl = video("v01").getString("share_url");
        click(activity, R.id.iv_video_detail_share);
        Fragment sheet = fragment(DialogShareFragment.class);
        sheet.getView().findViewById(R.id.tv_share_wechat).performClick();
        // Runs posted work so the share and the sheet's dismissal complete.
        idle(0);
        Platform.ShareParams params = ShareSDK.getPlatform(Wechat.NAME).getLastShareParams();
        assertEquals(shareUrl + "4", params.getUrl());
        assertNull(fragment(DialogShareFragment.class));
        await(() -> events.contains("share4"));

        click(activity, R.id.iv_video_detail_share);
        fragment(DialogShareFragment.class).getView().findViewById(R.id.tv_share_copy_link).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(shareUrl + "6", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Weibo: with the storage permission, the picture is saved to a file first and shared from it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        click(activity, R.id.iv_video_detail_share);
        fragment(DialogShareFragment.class).getView().findViewById(R.id.tv_share_sina_weibo).performClick();
        await(() -> ShareSDK.getPlatform(SinaWeibo.NAME).getLastShareParams() != null);
        Platform.ShareParams weibo = ShareSDK.getPlatform(SinaWeibo.NAME).getLastShareParams();
        assertTrue(weibo.getText().contains(shareUrl + "3"));
        // The image path must point to a file that was actually written.
        assertTrue(new java.io.File(weibo.getImagePath()).length() > 0);
        await(() -> events.contains("share3"));

        // The file writer takes a file URI as the folder check does, and a name without a folder does not crash it.
        java.io.File note = new java.io.File(FileUtil.getPicDirectory(), "note.txt");
        FileUtil.writeToFile("seen", "file://" + note.getPath(), false);
        assertEquals("seen\n", new String(java.nio.file.Files.readAllBytes(note.toPath()), "UTF-8"));
        FileUtil.writeToFile("seen", "note.txt");
    }

    /**
     * Casting lists devices after a reload, connects to the chosen device, toggles its playback
     * from the start button, and disconnects when the page stops.
     */
    @Test
    public void castToTvListsConnectsControlsAndDisconnectsOnStop() {
        open("v01", "1");
        await(() -> player().currentState == JZVideoPlayer.STATE_PLAYING);
        player().findViewById(R.id.jz_tv).performClick();
        idle(0);
        // The device list is empty at first, so the empty tips and reload button appear.
        View dialogView = fragment(DialogVideoTVListFragment.class).getView();
        await(() -> dialogView.findViewById(R.id.tv_empty_data_reload) != null
                && dialogView.findViewById(R.id.tv_empty_data_reload).isShown());
        assertTrue(texts(dialogView).contains(activity.getString(R.string.video_tv_empty_data_tips)));

        // The property supplies one device as "name@address"; the row shows only the part before
        // "@".
        System.setProperty(HpplayLinkControl.DEVICES_PROPERTY, "客厅电视@127.0.0.2");
        dialogView.findViewById(R.id.tv_empty_data_reload).performClick();
        RecyclerView tvs = dialogView.findViewById(R.id.recycler_view_video_tv_list);
        await(() -> tvs.getChildCount() == 1);
        assertEquals("[客厅电视]", texts(tvs.getChildAt(0)).toString());
        tvs.getChildAt(0).performClick();
        View tvControl = view(R.id.rl_video_tv_control_container);
        await(() -> tvControl.getVisibility() == View.VISIBLE);
        assertNull(fragment(DialogVideoTVListFragment.class));
        assertEquals(activity.getString(R.string.video_tv_connected_to_device, "客厅电视"), text(R.id.tv_connect_to_device_text));
        HpplayLinkControl tv = HpplayLinkControl.getInstance();
        assertTrue(tv.isConnect());
        // Reads the cast control's private `playing` flag, since these assertions need its play
        // state.
        assertTrue((Boolean) ReflectionHelpers.getField(tv, "playing"));
        click(activity, R.id.start);
        assertFalse((Boolean) ReflectionHelpers.getField(tv, "playing"));
        click(activity, R.id.start);
        assertTrue((Boolean) ReflectionHelpers.getField(tv, "playing"));

        // Stopping the page must hide the cast controls and drop the connection.
        controller.pause().stop();
        idle(0);
        assertEquals(View.GONE, tvControl.getVisibility());
        assertFalse(tv.isConnect());
    }

    /**
     * Reporting from the player's "more" button sends one report and closes the sheet; an unknown
     * id shows the server's message, keeps the sheet open and records no report.
     */
    @Test
    public void playerMoreReportsVideoAndUnknownIdKeepsSheetWithServerMessage() {
        open("v01", "1");
        await(() -> player().currentState == JZVideoPlayer.STATE_PLAYING);
        player().findViewById(R.id.jz_more).performClick();
        idle(0);
        fragment(DialogVideoReportFragment.class).getView().findViewById(R.id.tv_video_report).performClick();
        await(() -> fragment(DialogVideoReportFragment.class) == null);
        assertEquals("v01", server.reports().get(0).getString("path_video_id"));
        assertEquals(activity.getString(R.string.video_report_success), ShadowToast.getTextOfLatestToast());

        // Shows a report sheet for the unknown id v99 directly, without going through the player.
        FragmentController.showDialogFragment(activity.getSupportFragmentManager(),
                DialogVideoReportFragment.getInstance("v99", "1"));
        idle(0);
        Fragment sheet = fragment(DialogVideoReportFragment.class);
        sheet.getView().findViewById(R.id.tv_video_report).performClick();
        await(() -> "视频不存在，无法举报".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(sheet.isAdded());
        assertEquals(1, server.reports().size());
    }
}

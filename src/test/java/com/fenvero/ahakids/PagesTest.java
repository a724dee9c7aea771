/*
 * Drives each page as a user would, on activities Robolectric builds against BackendServer and the
 * real database: settings, feedback, user agreement, the countdown dialog, watch history and
 * favourites. Helpers lay out a grid so its cells exist, read the title bar's edge children, the
 * latest toast and a page's empty-data text, and click a cell to catch the page it starts.
 * watched() also serves HistoryRulesTest for rows stamped with chosen times.
 */
package com.fenvero.ahakids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fenvero.ahakids.base.Constants;
import com.fenvero.ahakids.db.DBManager;
import com.fenvero.ahakids.db.DBVideoCollectHistoryUtil;
import com.fenvero.ahakids.framework.FragmentController;
import com.fenvero.ahakids.net.business.bean.VideoBean;
import com.fenvero.ahakids.view.activity.CollectHistoryActivity;
import com.fenvero.ahakids.view.activity.FeedbackActivity;
import com.fenvero.ahakids.view.activity.SettingActivity;
import com.fenvero.ahakids.view.activity.UserAgreementActivity;
import com.fenvero.ahakids.view.activity.VideoDetailActivity;
import com.fenvero.ahakids.view.activity.WatchHistoryActivity;
import com.fenvero.ahakids.view.fragment.DialogSetCountdownFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** One test per page, driven through the pages, the backend replacement and the real DB. */
public class PagesTest extends AppTestBase {

    /**
     * The server's video JSON at index, as the app's VideoBean.
     */
    VideoBean video(int index) {
        return JSON.toJavaObject(server.videos().get(index), VideoBean.class);
    }

    /** Stores a watch_history row stamped with the given time, as the app stores one. */
    static void watched(VideoBean v, long time) {
        // Writes the row directly, so the test picks last_update_time rather than the time of the
        // call.
        DBManager.getDBManagerInstance().excuteUpdate(db -> {
            ContentValues cv = new ContentValues();
            cv.put("video_id", v._id);
            cv.put("video_text", JSON.toJSONString(v));
            cv.put("last_update_time", time);
            return db.replace("watch_history", null, cv);
        });
    }

    private static TextView titleBarChild(Activity a, boolean left) {
        ViewGroup bar = a.findViewById(R.id.title_bar);
        // Depends on TitleBar's child order: back first, right text last.
        return (TextView) bar.getChildAt(left ? 0 : bar.getChildCount() - 1);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Titles of the grid's laid-out cells, in order. */
    private static List<String> grid(Activity a, int id) {
        RecyclerView rv = a.findViewById(id);
        // Measuring and laying out at a fixed 1080 by 1920 makes the RecyclerView bind the cells
        // that fit, so texts can read them.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return texts(rv);
    }

    private static List<String> emptyText(Activity a) {
        return texts(a.findViewById(R.id.data_container));
    }

    private static Intent clickCell(Activity a, int id, int position) {
        RecyclerView rv = a.findViewById(id);
        // position indexes laid-out children, so it equals the adapter position only while the
        // list starts at its top, as after grid().
        rv.getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity consumes the intent, so each call sees only pages started since
        // the last call.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void settingsShowVersionAndOpenPages() {
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The version line is setting_version_value filled with 1.0.0.
        assertEquals(a.getString(R.string.setting_version_value, "1.0.0"),
                ((TextView) a.findViewById(R.id.tv_setting_version)).getText().toString());
        // Each settings row starts its own page; the back child then finishes settings.
        click(a, R.id.tv_setting_feedback);
        assertEquals(FeedbackActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        click(a, R.id.tv_setting_user_agreement);
        assertEquals(UserAgreementActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        titleBarChild(a, true).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void feedbackRejectsEmptySendsTextAndShowsServerError() {
        FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        EditText edit = a.findViewById(R.id.et_feedback_edit);
        TextView submit = titleBarChild(a, false);

        // Empty text is refused on the spot with the feedback_empty_content toast.
        submit.performClick();
        assertEquals(a.getString(R.string.feedback_empty_content), toast());

        edit.setText("   ");
        submit.performClick();
        // Whitespace-only text is refused too, matched against the literal message; the page stays
        // open and nothing reaches the server.
        await(() -> "反馈内容不能为空".equals(toast()));
        assertFalse(a.isFinishing());
        assertTrue(server.feedbacks().isEmpty());

        edit.setText("more cartoons please");
        submit.performClick();
        // Real text is sent; the page finishes once the server answers, and the server then holds
        // exactly this one feedback.
        await(a::isFinishing);
        assertEquals(a.getString(R.string.feedback_success), toast());
        assertEquals(1, server.feedbacks().size());
        assertEquals("more cartoons please", server.feedbacks().get(0).getString("content"));
    }

    @Test
    public void userAgreementLoadsUrlAndBackCloses() {
        UserAgreementActivity a = Robolectric.buildActivity(UserAgreementActivity.class).setup().get();
        WebView web = a.findViewById(R.id.web_view_user_agreement);
        // The shadow records the URL passed to loadUrl; nothing is fetched.
        assertEquals(Constants.Host.USER_AGREEMENT_URL, shadowOf(web).getLastLoadedUrl());
        titleBarChild(a, true).performClick();
        assertTrue(a.isFinishing());
    }

    private static View showCountdown(SettingActivity a) {
        DialogSetCountdownFragment dialog = DialogSetCountdownFragment.getInstance();
        // Shows the dialog through FragmentController, then drains the looper so the transaction
        // commits and the dialog exists.
        FragmentController.showDialogFragment(a.getSupportFragmentManager(), dialog);
        shadowOf(Looper.getMainLooper()).idle();
        // The root of the confirm view is the dialog's whole tree, where the other controls are
        // found.
        return dialog.getDialog().findViewById(R.id.tv_set_countdown_confirm).getRootView();
    }

    private static String minutes(View dialog) {
        return ((TextView) dialog.findViewById(R.id.tv_set_countdown_minute_value)).getText().toString();
    }

    @Test
    public void setCountdownRangeRememberAndConfirm() {
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View d = showCountdown(a);
        SeekBar bar = d.findViewById(R.id.sb_set_countdown_seekbar);
        // The dialog opens at 10 minutes; with the bar at its max the plus button gives 60, and at
        // 0 the minus button gives 5, the two ends of the range.
        assertEquals(a.getString(R.string.set_countdown_minute_value, "10"), minutes(d));
        bar.setProgress(bar.getMax());
        d.findViewById(R.id.iv_set_countdown_add).performClick();
        assertEquals(a.getString(R.string.set_countdown_minute_value, "60"), minutes(d));
        bar.setProgress(0);
        d.findViewById(R.id.iv_set_countdown_minus).performClick();
        assertEquals(a.getString(R.string.set_countdown_minute_value, "5"), minutes(d));

        // A non-zero watched time is planted so the confirm can be seen to reset it.
        VideoDetailActivity.currentWatchVideoMillisForCountdown = 12345;
        d.findViewById(R.id.tv_set_countdown_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming stores 5 minutes as 300000 ms, zeroes the counter, toasts success and removes
        // the dialog fragment.
        assertEquals(Integer.valueOf(5 * 60000), VideoDetailActivity.maxWatchVideoMillisForCountdown);
        assertEquals(0, (long) VideoDetailActivity.currentWatchVideoMillisForCountdown);
        assertEquals(a.getString(R.string.set_countdown_success), toast());
        assertNull(a.getSupportFragmentManager().findFragmentByTag("DialogSetCountdownFragment"));

        View again = showCountdown(a);
        // Reopened, the dialog shows the confirmed 5 rather than 10.
        assertEquals(a.getString(R.string.set_countdown_minute_value, "5"), minutes(again));
    }

    @Test
    public void watchHistoryTodayLatelyEmptyAndOpen() {
        long now = System.currentTimeMillis();
        long day = 24L * 3600 * 1000;
        // Now, three days ago and nine days ago: today's list, lately, and neither.
        watched(video(0), now);
        watched(video(1), now - 3 * day);
        watched(video(2), now - 9 * day);
        WatchHistoryActivity a = Robolectric.buildActivity(WatchHistoryActivity.class).setup().get();
        // The today tab shows first, and the empty text stays hidden while it has videos.
        assertEquals(Arrays.asList(video(0).title), grid(a, R.id.recycler_view_watch_history));
        assertTrue(emptyText(a).isEmpty());

        Intent detail = clickCell(a, R.id.recycler_view_watch_history, 0);
        assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent names the video under the argumentVideoId extra.
        assertEquals(video(0)._id, detail.getStringExtra("argumentVideoId"));

        click(a, R.id.tv_watch_history_date_tab_lately);
        assertEquals(Arrays.asList(video(1).title), grid(a, R.id.recycler_view_watch_history));

        // With every row deleted, a fresh page shows no cells and the watch-history tip followed
        // by two newlines.
        DBManager.getDBManagerInstance().excuteUpdate(db -> db.delete("watch_history", null, null));
        WatchHistoryActivity none = Robolectric.buildActivity(WatchHistoryActivity.class).setup().get();
        assertTrue(grid(none, R.id.recycler_view_watch_history).isEmpty());
        assertEquals(Arrays.asList(none.getString(R.string.watch_history_empty_data_tips) + "\n\n"), emptyText(none));
    }

    @Test
    public void collectHistoryNewestFirstRefreshedOnResumeAndOpens() throws Exception {
        ActivityController<CollectHistoryActivity> c = Robolectric.buildActivity(CollectHistoryActivity.class).setup();
        // A page with no favourites shows the favourites tip.
        assertEquals(Arrays.asList(c.get().getString(R.string.collect_history_empty_data_tips) + "\n\n"),
                emptyText(c.get()));

        DBVideoCollectHistoryUtil.collectToggle(video(0));
        Thread.sleep(5);
        DBVideoCollectHistoryUtil.collectToggle(video(1));
        // Favourites added while the page is open appear after pause and resume, newest first.
        c.pause().resume();
        assertEquals(Arrays.asList(video(1).title, video(0).title), grid(c.get(), R.id.recycler_view_collect_history));
        assertTrue(emptyText(c.get()).isEmpty());

        c.pause();
        Thread.sleep(5);
        // A favourite added while paused leads the list on resume.
        DBVideoCollectHistoryUtil.collectToggle(video(2));
        c.resume();
        assertEquals(Arrays.asList(video(2).title, video(1).title, video(0).title),
                grid(c.get(), R.id.recycler_view_collect_history));

        // Cell 1 is video 1 in the newest-first order, and its intent names that video.
        Intent detail = clickCell(c.get(), R.id.recycler_view_collect_history, 1);
        assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(video(1)._id, detail.getStringExtra("argumentVideoId"));
    }
}

/*
 * Robolectric tests that drive the launch clip, the home screen, the update prompt, the home
 * report sheet, the parent lock and the parent menu through real activities in a landscape
 * 1280x720dp configuration. Each test builds its activities with Robolectric, points them at the
 * shared `server` field, and uses inherited helpers such as `await`, `click`, `texts` and `tabs`.
 * Timed behaviour is driven by idling the main looper for chosen durations, so delays are checked
 * against a lower and an upper bound. `startHome` waits until the video list has both adapter
 * items and laid-out rows, so later steps can click a row straight away.
 */
package com.fenvero.ahakids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenvero.ahakids.base.Constants;
import com.fenvero.ahakids.db.DBMetaUtil;
import com.fenvero.ahakids.model.HomeTabModel;
import com.fenvero.ahakids.net.business.bean.VideoBean;
import com.fenvero.ahakids.view.activity.CollectHistoryActivity;
import com.fenvero.ahakids.view.activity.HomeActivity;
import com.fenvero.ahakids.view.activity.MainActivity;
import com.fenvero.ahakids.view.activity.SettingActivity;
import com.fenvero.ahakids.view.activity.WatchHistoryActivity;
import com.fenvero.ahakids.view.fragment.DialogVideoReportFragment;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The splash, the home screen and the parent lock and menu. */
@Config(qualifiers = "w1280dp-h720dp-land")
public class SplashHomeTest extends AppTestBase {

    /**
     * The position of each numeral in this list is the digit it stands for, so `indexOf` turns a
     * lock question's text into its digit; a text not in the list gives -1.
     */
    private static final List<String> NUMERALS = Arrays.asList("零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖");

    /**
     * Covers both ways out of the splash: the clip ending, and a playback error that shows a still
     * image and opens home after a delay.
     */
    @Test
    public void splashOpensHomeAfterTheClipOrAfterAPlaybackError() {
        assertTrue("Umeng initialised", UMConfigure.getInitStatus());
        MainActivity played = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowVideoView clip = shadowOf((VideoView) played.findViewById(R.id.videoView));
        assertEquals("android.resource://com.fenvero.ahakids/raw/main_video", clip.getVideoURIString());
        // Back during the clip must not finish the splash, so the clip cannot be skipped this way.
        played.onBackPressed();
        assertFalse(played.isFinishing());
        // Calling the completion listener directly stands in for the clip reaching its end; no
        // MediaPlayer is needed, so null is passed.
        clip.getOnCompletionListener().onCompletion(null);
        assertEquals(HomeActivity.class.getName(), shadowOf(played).getNextStartedActivity().getComponent().getClassName());
        assertTrue(played.isFinishing());

        MainActivity failed = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Firing the error listener with what=1, extra=0 takes the failure path instead of the
        // completion path.
        shadowOf((VideoView) failed.findViewById(R.id.videoView)).getOnErrorListener().onError(null, 1, 0);
        assertEquals(View.VISIBLE, failed.findViewById(R.id.iv_main_image).getVisibility());
        // Nothing is started at 1900 ms, but home has started by 2100 ms, so the fallback delay
        // lies between those two bounds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(failed).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(HomeActivity.class.getName(), shadowOf(failed).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Compares the home list with the server's own payload, checks the tab ranges against it, and
     * checks that the list is written to the cache.
     */
    @Test
    public void homeShowsTheServersVideosSavesThemAndGivesEachTabItsRange() throws Exception {
        HomeActivity home = startHome();
        // Fetches the payload straight from the server so the expected order does not depend on
        // how the app parses it.
        JSONObject lists = JSON.parseObject(get(server.baseUrl() + "v1/home")).getJSONObject("data");
        List<String> expected = new ArrayList<>();
        int handpicked = 0;
        // The order of these keys matters: the expected list is their videos concatenated in this
        // order.
        for (String list : new String[]{"handpick_videos", "category1_videos", "category2_videos", "category3_videos",
                "category4_videos", "category5_videos"}) {
            for (Object video : lists.getJSONArray(list)) {
                expected.add(((JSONObject) video).getString("_id"));
            }
            // Keeps the running size after the first list that added any videos. For example, 4
            // handpicked videos give 4, and later lists leave it at 4.
            handpicked = handpicked == 0 ? expected.size() : handpicked;
        }
        assertEquals(expected.size(), videos(home).getAdapter().getItemCount());
        assertFalse(home.findViewById(R.id.tv_loading_text).isShown());
        // With no dialog recorded, no update prompt was shown for the current version.
        assertNull("the installed version is the newest", ShadowDialog.getLatestDialog());

        // Ranges are inclusive, in tab order, and together cover the whole list.
        assertEquals(0, Constants.HomeTab.FAVORITE.tabPositionRangeInDataset[0]);
        // With 4 handpicked videos the favourite range is [0, 3].
        assertEquals(handpicked - 1, Constants.HomeTab.FAVORITE.tabPositionRangeInDataset[1]);
        // Each tab must start one past the previous tab's end; after the loop `next` is one past
        // the last covered index, so it equals the list size only when the tabs leave no gap and
        // no overlap.
        int next = 0;
        for (HomeTabModel tab : tabs()) {
            assertEquals(next, tab.tabPositionRangeInDataset[0]);
            next = tab.tabPositionRangeInDataset[1] + 1;
        }
        assertEquals(expected.size(), next);

        // The cache is written in the background, so the test waits for the key before reading it.
        await(() -> DBMetaUtil.getValueByKey(Constants.Table.META_COLUMN.VIDEO_LIST) != null);
        List<VideoBean> saved = JSON.parseArray(DBMetaUtil.getValueByKey("VIDEO_LIST"), VideoBean.class);
        List<String> savedIds = new ArrayList<>();
        for (VideoBean video : saved) {
            savedIds.add(video._id);
        }
        // The saved ids must match the server's order exactly, not just its contents.
        assertEquals(expected, savedIds);
    }

    /**
     * Covers a cached list shown while the server fails, an empty cache that shows the network
     * error, and the reload button recovering.
     */
    @Test
    public void homeShowsTheCacheAtOnceAndAFailureOnlyWhenNothingIsShown() {
        VideoBean cached = new VideoBean();
        cached._id = "v01";
        cached.title = "cached";
        // Seeds the cache with one video before the activity starts, so only the cache can fill
        // the list.
        DBMetaUtil.update("VIDEO_LIST", JSON.toJSONString(Arrays.asList(cached)));
        server.setFailing(true);
        HomeActivity withCache = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(1, videos(withCache).getAdapter().getItemCount());
        // A null result means the loading view was never inflated when the cache was shown.
        assertNull(withCache.findViewById(R.id.tv_loading_text));
        // Lets the failed request finish first, so the missing reload view proves the failure was
        // not shown over cached data.
        settle();
        assertNull(withCache.findViewById(R.id.tv_empty_data_reload));

        // An empty string empties the cache, so the next home screen must rely on the network.
        DBMetaUtil.update("VIDEO_LIST", "");
        HomeActivity empty = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertNotNull(empty.findViewById(R.id.tv_loading_text));
        await(() -> empty.findViewById(R.id.tv_empty_data_reload) != null);
        assertFalse(empty.findViewById(R.id.tv_loading_text).isShown());
        assertEquals(empty.getString(R.string.common_net_error),
                ((TextView) empty.findViewById(R.id.tv_empty_data_text)).getText().toString());

        server.setFailing(false);
        click(empty, R.id.tv_empty_data_reload);
        // Waits for the server's list to replace the empty state before the reload view is
        // checked.
        await(() -> videos(empty).getAdapter().getItemCount() > 1);
        assertFalse(empty.findViewById(R.id.tv_empty_data_reload).isShown());
    }

    /**
     * Tab taps scroll the video list to the tab's range start, and a manual drag selects the tab
     * whose range holds the first visible video.
     */
    @Test
    public void tappingATabScrollsToItsRangeAndDraggingSelectsTheTabOfTheFirstVideo() {
        HomeActivity home = startHome();
        RecyclerView tabList = home.findViewById(R.id.recycler_view_home_tabs);
        assertEquals(6, tabList.getAdapter().getItemCount());
        // The assertion expects only the selected tab to carry visible text, so `texts` yields a
        // single name.
        assertEquals(Arrays.asList(Constants.HomeTab.FAVORITE.name), texts(tabList));
        assertEquals(View.VISIBLE, tabList.getChildAt(0).findViewById(R.id.iv_list_home_tab_item_icon_anim).getVisibility());

        // The tab at index 2 is expected to be MUSIC.
        tabList.getChildAt(2).performClick();
        settle();
        assertEquals(Arrays.asList(Constants.HomeTab.MUSIC.name), texts(tabList));
        assertEquals(Constants.HomeTab.MUSIC.tabPositionRangeInDataset[0], firstVisible(home));

        tabList.getChildAt(0).performClick();
        settle();
        assertEquals(0, firstVisible(home));
        // Drags horizontally from x=1000 to x=200, so the list moves forward past the favourite
        // range start.
        drag(videos(home), 1000, 200);
        int first = firstVisible(home);
        assertTrue(first > 0);
        String expected = null;
        // Picks the first tab whose inclusive range holds `first`. For example, ranges [0,3] and
        // [4,9] with first=5 give the second tab.
        for (HomeTabModel tab : tabs()) {
            if (expected == null && first >= tab.tabPositionRangeInDataset[0] && first <= tab.tabPositionRangeInDataset[1]) {
                expected = tab.name;
            }
        }
        assertEquals(Arrays.asList(expected), texts(tabList));
    }

    /**
     * A newer version prompts: the optional prompt can be dismissed, while the forced one hides
     * the negative button and finishes home after opening the download link.
     */
    @Test
    public void aNewerVersionAsksToUpdateAndAForcedOneClosesHome() {
        // The second argument chooses the prompt kind: as the assertions show, "0" gives a
        // cancelable dialog and "1" a forced one.
        server.setLatestVersion(2, "0");
        startHome();
        AlertDialog optional = (AlertDialog) awaitDialog();
        assertTrue(shadowOf(optional).isCancelable());
        assertEquals(View.VISIBLE, optional.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());

        // Clears the recorded dialogs so `awaitDialog` cannot return the first prompt again.
        ShadowDialog.reset();
        server.setLatestVersion(2, "1");
        HomeActivity home = startHome();
        AlertDialog forced = (AlertDialog) awaitDialog();
        assertFalse(shadowOf(forced).isCancelable());
        assertEquals(View.GONE, forced.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        // Registers a fake activity that accepts http VIEW intents, so the update link has
        // something to resolve to.
        String updateUrl = server.baseUrl() + "apk/ahakids-2.apk";
        ComponentName browser = new ComponentName("browser", "browser.Browser");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, filter);
        forced.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the click's posted work before the started intent and finishing state are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(updateUrl, shadowOf(home).getNextStartedActivity().getDataString());
        assertTrue(home.isFinishing());
    }

    /**
     * Reporting from a home row sends one report and closes the sheet, and a report that returns
     * after the sheet is cancelled still shows the success toast.
     */
    @Test
    public void reportingAHomeVideoPostsItAndClosesTheSheet() {
        HomeActivity home = startHome();
        // The "more" button on the first row opens the report sheet.
        videos(home).getChildAt(0).findViewById(R.id.iv_list_home_video_item_more).performClick();
        Fragment sheet = awaitFragment(home, "DialogVideoReportFragment");
        sheet.getView().findViewById(R.id.tv_video_report).performClick();
        await(() -> !sheet.isAdded());
        assertEquals(1, server.reports().size());
        assertEquals(home.getString(R.string.video_report_success), ShadowToast.getTextOfLatestToast());

        // A report that succeeds after the sheet was closed is still confirmed.
        ShadowToast.reset();
        videos(home).getChildAt(0).findViewById(R.id.iv_list_home_video_item_more).performClick();
        // Cancels the sheet, then calls `reportVideo` on the detached fragment, so the toast must
        // not depend on the sheet still being shown.
        DialogVideoReportFragment closed = (DialogVideoReportFragment) awaitFragment(home, "DialogVideoReportFragment");
        closed.getView().findViewById(R.id.cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        closed.reportVideo("v01", "1");
        await(() -> home.getString(R.string.video_report_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, server.reports().size());
    }

    /**
     * The parent lock opens the menu only after the four question numerals are entered as digits;
     * a wrong answer shows a hint that clears itself.
     */
    @Test
    public void theParentLockOpensTheMenuOnlyForTheRightNumerals() {
        HomeActivity home = startHome();
        click(home, R.id.iv_home_custom);
        Fragment lock = awaitFragment(home, "LockFragment");
        View lockView = lock.getView();
        List<String> answer = new ArrayList<>();
        // Reads the four question numerals and stores each one as its digit string, in question
        // order.
        for (int id : new int[]{R.id.tv_lock_question1, R.id.tv_lock_question2, R.id.tv_lock_question3, R.id.tv_lock_question4}) {
            answer.add(String.valueOf(NUMERALS.indexOf(((TextView) lockView.findViewById(id)).getText().toString())));
        }

        // Enters one digit and deletes it, so the first answer slot must be empty again.
        tapDigit(lockView, answer.get(0));
        click(home, R.id.iv_lock_delete_word);
        assertEquals("", ((TextView) lockView.findViewById(R.id.tv_lock_answer1)).getText().toString());
        // Adding 1 mod 10 always gives a wrong digit, for example 9 becomes 0 and 3 becomes 4, so
        // the whole answer is wrong.
        for (String digit : answer) {
            tapDigit(lockView, String.valueOf((Integer.parseInt(digit) + 1) % 10));
        }
        View hint = lockView.findViewById(R.id.tv_lock_invalid_password_hint);
        assertEquals(View.VISIBLE, hint.getVisibility());
        // At 500 ms the answers are already cleared while the hint stays; by 2100 ms in total the
        // hint is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("", ((TextView) lockView.findViewById(R.id.tv_lock_answer4)).getText().toString());
        assertEquals(View.VISIBLE, hint.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals(View.GONE, hint.getVisibility());
        assertNull(home.getSupportFragmentManager().findFragmentByTag("CustomFragment"));

        // The correct digits open the menu and remove the lock fragment.
        for (String digit : answer) {
            tapDigit(lockView, digit);
        }
        assertNotNull(awaitFragment(home, "CustomFragment"));
        assertFalse(lock.isAdded());
    }

    /**
     * Each menu entry closes the menu and starts its activity; the countdown entry opens a dialog
     * instead, and the close button only closes the menu.
     */
    @Test
    public void theParentMenuOpensEachEntryAndCloses() {
        HomeActivity home = startHome();
        // Each pair is a menu view id and the activity it must start, or null when no activity
        // should start.
        Object[][] entries = {{R.id.tv_custom_setting, SettingActivity.class}, {R.id.tv_custom_watch_history, WatchHistoryActivity.class},
                {R.id.tv_custom_collect_history, CollectHistoryActivity.class}, {R.id.tv_custom_set_countdown, null}, {R.id.iv_custom_close, null}};
        for (Object[] entry : entries) {
            // Every click closes the menu, so it is added again before each entry.
            com.fenvero.ahakids.framework.FragmentController.addFragment(home.getSupportFragmentManager(),
                    com.fenvero.ahakids.view.fragment.CustomFragment.getInstance());
            click(home, (Integer) entry[0]);
            assertNull(home.getSupportFragmentManager().findFragmentByTag("CustomFragment"));
            Intent started = shadowOf(home).getNextStartedActivity();
            // Compares class names, with null on both sides when nothing was started.
            assertEquals(entry[1] == null ? null : ((Class<?>) entry[1]).getName(),
                    started == null ? null : started.getComponent().getClassName());
        }
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag("DialogSetCountdownFragment"));
        assertFalse(home.isFinishing());
    }

    /**
     * Builds a home screen and waits until its video list has both items and laid-out children, so
     * callers can click rows.
     */
    private HomeActivity startHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        await(() -> videos(home).getAdapter().getItemCount() > 0 && videos(home).getChildCount() > 0);
        return home;
    }

    /**
     * Reads the whole response at the given URL and decodes it as UTF-8.
     */
    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    private static RecyclerView videos(HomeActivity home) {
        return home.findViewById(R.id.recycler_view_home_videos);
    }

    /**
     * Assumes the video list uses a LinearLayoutManager; any other manager makes the cast throw.
     */
    private static int firstVisible(HomeActivity home) {
        return ((LinearLayoutManager) videos(home).getLayoutManager()).findFirstVisibleItemPosition();
    }

    /**
     * Runs ten rounds of 50 ms looper time plus 30 ms of real sleep, about 500 ms and 300 ms in
     * all. The real sleep gives background threads time to post their results to the looper.
     */
    private static void settle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            SystemClock.sleep(30);
        }
    }

    /**
     * Waits for a dialog that is actually showing, not just created, and returns it.
     */
    private static Dialog awaitDialog() {
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Waits until the fragment with this tag is added, then returns it.
     */
    private static Fragment awaitFragment(HomeActivity home, String tag) {
        await(() -> home.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return home.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Clicks the first visible key among the keypad's laid-out rows whose text equals `digit`,
     * then idles so the entry is processed. It throws when no such key is found.
     */
    private static void tapDigit(View lockView, String digit) {
        RecyclerView keypad = lockView.findViewById(R.id.recycler_view_lock_number);
        for (int i = 0; i < keypad.getChildCount(); i++) {
            TextView key = keypad.getChildAt(i).findViewById(R.id.tv_lock_number);
            if (key.getVisibility() == View.VISIBLE && digit.equals(key.getText().toString())) {
                key.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no key " + digit);
    }

    /**
     * Sends one DOWN, then a MOVE every 100 px from `fromX` down to `toX`, 10 ms apart, then an
     * UP. For example, 1000 to 200 gives 9 moves at 1000, 900, ..., 200. `stopScroll` cancels any
     * fling so the first visible position is stable when read.
     */
    private static void drag(RecyclerView list, int fromX, int toX) {
        long time = SystemClock.uptimeMillis();
        int y = list.getHeight() / 2;
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int x = fromX; x >= toX; x -= 100) {
            list.dispatchTouchEvent(MotionEvent.obtain(time, time += 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, toX, y, 0));
        list.stopScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }
}

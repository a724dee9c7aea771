/*
 * Base for the Robolectric tests: before each one it points the app's HTTP host at BackendServer
 * and clears static state that would otherwise carry over (the DB manager, tab ranges, countdown
 * fields, HpplayLinkControl, ShareSDK and JZVideoPlayer). Its helpers wait on the main looper for
 * a condition, gather visible texts in tree order, and click a view then drain the looper.
 */
package com.fenvero.ahakids;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvero.ahakids.base.Constants;
import com.fenvero.ahakids.db.DBManager;
import com.fenvero.ahakids.model.HomeTabModel;
import com.fenvero.ahakids.view.activity.VideoDetailActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.BackendServer;
import cn.jzvd.JZVideoPlayer;
import cn.sharesdk.framework.ShareSDK;
import com.hpplay.link.HpplayLinkControl;

/**
 * Shared set-up: the backend replacement behind Constants.Host.HOST_HTTP, and a reset of the
 * static state that one test would otherwise leave for the next.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected BackendServer server;

    @Before
    public void setUpApp() {
        // As a device does at install, the host grants the manifest's normal permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.WAKE_LOCK);
        server = BackendServer.get();
        server.reset();
        // Set before any page starts, so app requests go to the local server.
        Constants.Host.HOST_HTTP = server.baseUrl();
        // Drops DBManager's static instance by reflection, so the next test does not inherit the
        // previous one.
        ReflectionHelpers.setStaticField(DBManager.class, "dbManagerInstance", null);
        for (HomeTabModel tab : tabs()) {
            // The tab models are shared constants, so a range set by one test's home list would
            // otherwise stay for the next.
            tab.tabPositionRangeInDataset = null;
        }
        VideoDetailActivity.maxWatchVideoMillisForCountdown = null;
        VideoDetailActivity.currentWatchVideoMillisForCountdown = 0;
        HpplayLinkControl.reset();
        System.clearProperty(HpplayLinkControl.DEVICES_PROPERTY);
        ShareSDK.reset();
        JZVideoPlayer.releaseAllVideos();
    }

    protected static HomeTabModel[] tabs() {
        return new HomeTabModel[]{Constants.HomeTab.FAVORITE, Constants.HomeTab.CARTOON, Constants.HomeTab.MUSIC,
                Constants.HomeTab.STUDY, Constants.HomeTab.DISCOVER, Constants.HomeTab.ART};
    }

    /**
     * Runs the main looper, with its clock going on as the real one does, until the condition
     * holds; fails after ten seconds.
     */
    public static void await(Callable<Boolean> condition) {
        // The deadline is wall-clock time: idleFor moves the looper clock 20 ms per pass, and the
        // sleep gives background threads such as network calls real time to finish.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                if (condition.call()) {
                    return;
                }
                // Checked after the condition, so a condition met on the last pass still succeeds.
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("condition not met in time");
                }
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            // Timeouts pass through unchanged; other exceptions from the condition or the sleep
            // become AssertionErrors, which fail the test.
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of the visible TextViews under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> result = new ArrayList<>();
        // A hidden view returns nothing for itself or any of its children; Buttons and EditTexts
        // count, being TextViews.
        if (view.getVisibility() != View.VISIBLE) {
            return result;
        }
        if (view instanceof TextView) {
            result.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                result.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return result;
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Draining the looper lets work posted by the click run before the caller checks results.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

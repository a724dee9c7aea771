/*
 * Opens the app's screens and external links for any caller that holds an AhakidsHost. Each page
 * method builds an explicit Intent from host.context to one activity class and passes it to
 * host.startActivity, so the host decides how the launch is made. Only the video detail page
 * carries extras. The URL method builds an implicit view intent instead and starts it only when
 * some activity can handle it.
 */
package com.fenvero.ahakids.view.component;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.fenvero.ahakids.base.AhakidsHost;
import com.fenvero.ahakids.view.activity.CollectHistoryActivity;
import com.fenvero.ahakids.view.activity.FeedbackActivity;
import com.fenvero.ahakids.view.activity.HomeActivity;
import com.fenvero.ahakids.view.activity.SettingActivity;
import com.fenvero.ahakids.view.activity.UserAgreementActivity;
import com.fenvero.ahakids.view.activity.VideoDetailActivity;
import com.fenvero.ahakids.view.activity.WatchHistoryActivity;

/**
 * 维护页面间的跳转
 */
public class CommonPageExchange {

    /**
     * Plain page jumps carry no extras, so the target activity receives only the class-based
     * Intent.
     */
    public static void goSettingPage(AhakidsHost host) {
        Intent intent = new Intent(host.context, SettingActivity.class);
        host.startActivity(intent);
    }

    /**
     * The extras are put under the detail page's own ARGUMENT_ keys, which it reads back.
     */
    public static void goVideoDetailPage(AhakidsHost host, String videoId, String videoCategory) {
        Intent intent = new Intent(host.context, VideoDetailActivity.class);
        intent.putExtra(VideoDetailActivity.ARGUMENT_VIDEO_ID, videoId);
        intent.putExtra(VideoDetailActivity.ARGUMENT_VIDEO_CATEGORY, videoCategory);
        host.startActivity(intent);
    }

    public static void goFeedbackPage(AhakidsHost host) {
        Intent intent = new Intent(host.context, FeedbackActivity.class);
        host.startActivity(intent);
    }

    public static void goWatchHistoryPage(AhakidsHost host) {
        Intent intent = new Intent(host.context, WatchHistoryActivity.class);
        host.startActivity(intent);
    }

    public static void goUserAgreementPage(AhakidsHost host) {
        Intent intent = new Intent(host.context, UserAgreementActivity.class);
        host.startActivity(intent);
    }

    public static void goHomePage(AhakidsHost host) {
        Intent intent = new Intent(host.context, HomeActivity.class);
        host.startActivity(intent);
    }

    public static void goCollectHistoryPage(AhakidsHost host) {
        Intent intent = new Intent(host.context, CollectHistoryActivity.class);
        host.startActivity(intent);
    }

    /**==================================================== 系统机能跳转 =======================================================*/

    public static void goActionURLView(AhakidsHost host, String url) {
        // Uri.parse accepts any string, so a malformed url still gives an intent. Whether anything
        // opens is decided by the resolve check below.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // When no activity matches, the method does nothing; starting an unresolvable implicit
        // intent would throw ActivityNotFoundException. MATCH_DEFAULT_ONLY counts only activities
        // that accept the DEFAULT category, which are the ones startActivity can reach.
        if (host.context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            host.startActivity(intent);
        }
    }
}

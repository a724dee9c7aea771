/*
 * App-wide constants grouped in nested classes: server base URLs, database file, table and column
 * names, the six home tabs, and the event names used for reporting. Most are compile-time
 * constants. The home tabs are built at class initialization from app resources.
 */
package com.fenvero.ahakids.base;

import com.fenvero.ahakids.R;
import com.fenvero.ahakids.framework.App;
import com.fenvero.ahakids.model.HomeTabModel;

public class Constants {

    /**
     * Being a static final int, this value is inlined into the classes that use it at compile
     * time, so changing it requires recompiling them. The same holds for the final String
     * constants below.
     */
    public static final int DEFAULT_LIMIT = 10;

    public static final class Host {
        /**
         * This is the only non-final field in Host, so code can reassign it at run time, and
         * readers see the current value rather than an inlined copy. It starts equal to
         * PREDEFINED_HOST_HTTP_DEV.
         */
        public static String HOST_HTTP = "https://dev.kidsvideo.example/api/";
        public static final String PREDEFINED_HOST_HTTP_PRODUCT = "https://api.kidsvideo.example/";
        public static final String PREDEFINED_HOST_HTTP_UAT = "https://test.kidsvideo.example/api/";
        public static final String PREDEFINED_HOST_HTTP_DEV = "https://dev.kidsvideo.example/api/";

        // 神策数据
        public static final String SENSORS_DATA_SERVER_URL = "v1/supports/logs";

        // 用户协议
        public static final String USER_AGREEMENT_URL = "https://wx.kidsvideo.example/agreement";

    }

    public static final class Table {
        public static final String DB_NAME = "ahakids.db";
        public static final String TABLE_META = "meta";
        public static final String COLUMN_VALUE = "value";
        public static final String COLUMN_KEY = "key";
        public static final String COLUMN_LAST_UPDATE_TIME = "last_update_time";

        public static final class META_COLUMN {
            public static final String VIDEO_LIST = "VIDEO_LIST";

        }

        /**
         * 观看记录
         */
        public static final String TABLE_WATCH_HISTORY = "watch_history";

        /**
         * 收藏记录
         */
        public static final String TABLE_COLLECT_HISTORY = "collect_history";

        public static final String COLUMN_VIDEO_ID = "video_id";
        public static final String COLUMN_VIDEO_TEXT_JSON = "video_text";


    }

    /**
     * The tabs are created once, when HomeTab is first accessed. App.getInstance() must already
     * return the application by then, and each title is read in the locale active at that moment
     * and not refreshed later.
     */
    public static final class HomeTab {
        /**
         * Tab ids are strings "0" through "5", assigned in declaration order.
         */
        public static final HomeTabModel FAVORITE = new HomeTabModel("0", App.getInstance().getString(R.string.home_tab_favorite),
                R.drawable.home_favorite_tab_icon);
        public static final HomeTabModel CARTOON = new HomeTabModel("1", App.getInstance().getString(R.string.home_tab_cartoon),
                R.drawable.home_cartoon_tab_icon);
        public static final HomeTabModel MUSIC = new HomeTabModel("2", App.getInstance().getString(R.string.home_tab_music),
                R.drawable.home_music_tab_icon);
        public static final HomeTabModel STUDY = new HomeTabModel("3", App.getInstance().getString(R.string.home_tab_study),
                R.drawable.home_study_tab_icon);
        public static final HomeTabModel DISCOVER = new HomeTabModel("4", App.getInstance().getString(R.string.home_tab_discover),
                R.drawable.home_discover_tab_icon);
        public static final HomeTabModel ART = new HomeTabModel("5", App.getInstance().getString(R.string.home_tab_art),
                R.drawable.home_art_tab_icon);
    }

    /**
     * Field names differ from their string values; for example, VIDEO_COLLECT is "save",
     * VIDEO_SHARE is "share" and HOME_PAGE is "main_page". Code using these constants receives the
     * values.
     */
    public static final class Event{
        // 推荐页点击事件通知
        public static final String CLICK_RECOMMEND = "click_recom";
        // 视频播放事件
        public static final String VIDEO_PLAY = "video_play";
        // 视频分享事件
        public static final String VIDEO_SHARE = "share";
        // 视频举报
        public static final String VIDEO_REPORT = "video_report";
        // 视频收藏
        public static final String VIDEO_COLLECT = "save";
        // 取消视频收藏
        public static final String VIDEO_UNCOLLECT = "unsave";
        // 视频播放时长
        public static final String VIDEO_PLAY_TIME = "view_playtime";
        // 视频不完整播放事件
        public static final String VIDEO_PLAY_NOT_COMPLETE = "video_playnotcomplete";
        // 视频播放完整事件
        public static final String VIDEO_PLAY_COMPLETE = "video_playcomplete";
        // 倒计时
        public static final String COUNTDOWN_TIME = "countdown_time";
        // 首页
        public static final String HOME_PAGE = "main_page";
    }
}

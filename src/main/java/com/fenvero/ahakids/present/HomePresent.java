/*
 * Presenter for the home screen. getVideos appends the home lists into one dataset in a fixed tab
 * order and stores each tab's inclusive index range in the shared static Constants.HomeTab fields.
 * It then hands the dataset to HomeActivity and saves it as JSON on a background thread.
 * checkVersion shows an update dialog only when the server's version code is above the installed
 * one.
 */
package com.fenvero.ahakids.present;

import com.alibaba.fastjson.JSON;
import com.fenvero.ahakids.base.BasePresent;
import com.fenvero.ahakids.base.Constants;
import com.fenvero.ahakids.db.DBMetaUtil;
import com.fenvero.ahakids.framework.App;
import com.fenvero.ahakids.net.Api;
import com.fenvero.ahakids.net.business.base.BusinessCallback;
import com.fenvero.ahakids.net.business.base.BusinessResponse;
import com.fenvero.ahakids.net.business.bean.CheckVersionBean;
import com.fenvero.ahakids.net.business.bean.HomeVideoListBean;
import com.fenvero.ahakids.net.business.bean.VideoBean;
import com.fenvero.ahakids.net.business.response.CheckVersionResponse;
import com.fenvero.ahakids.net.business.response.HomeVideoListResponse;
import com.fenvero.ahakids.util.DeviceUtil;
import com.fenvero.ahakids.view.activity.HomeActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class HomePresent extends BasePresent<HomeActivity> {
    public void getVideos() {
        Call<HomeVideoListResponse> call = Api.getService().getHomeVideoListData();
        call.clone().enqueue(new BusinessCallback<HomeVideoListResponse>() {
            @Override
            public void onBusinessOk(HomeVideoListResponse resp) {
                // Without an activity the whole result is dropped: the loading view stays, the
                // ranges are untouched and nothing is saved.
                if (getActivity() == null) {
                    return;
                }
                getActivity().hideLoadingView();

                // Loading is hidden first so that it also ends when there is no response to show.
                if (resp == null) {
                    return;
                }
                // Final so that the background save below can capture it.
                final List<VideoBean> dataset = new ArrayList<>();
                // With null data the activity receives an empty list, that empty list is saved,
                // and the ranges from the previous load stay as they were.
                if (resp.data != null) {
                    HomeVideoListBean data = resp.data;
                    // Cleared first so that a tab whose list is missing or empty in this load ends
                    // with a null range instead of the previous one.
                    clearTabPositionRangeInDataset();
                    // Example: handpick has 3 videos, category1 is empty and category2 has 2, so
                    // FAVORITE gets [0, 2], CARTOON stays null and MUSIC gets [3, 4]. Empty lists
                    // are skipped because they would give an end below the start.
                    if (data.handpick_videos != null && !data.handpick_videos.isEmpty()) {
                        Constants.HomeTab.FAVORITE.tabPositionRangeInDataset = new int[2];
                        Constants.HomeTab.FAVORITE.tabPositionRangeInDataset[0] = dataset.size();
                        dataset.addAll(data.handpick_videos);
                        // The end is inclusive: the last index after appending.
                        Constants.HomeTab.FAVORITE.tabPositionRangeInDataset[1] = dataset.size() - 1;
                    }
                    // Block order fixes dataset order: category1 to category5 map to CARTOON,
                    // MUSIC, STUDY, DISCOVER and ART.
                    if (data.category1_videos != null && !data.category1_videos.isEmpty()) {
                        Constants.HomeTab.CARTOON.tabPositionRangeInDataset = new int[2];
                        Constants.HomeTab.CARTOON.tabPositionRangeInDataset[0] = dataset.size();
                        dataset.addAll(data.category1_videos);
                        Constants.HomeTab.CARTOON.tabPositionRangeInDataset[1] = dataset.size() - 1;
                    }
                    if (data.category2_videos != null && !data.category2_videos.isEmpty()) {
                        Constants.HomeTab.MUSIC.tabPositionRangeInDataset = new int[2];
                        Constants.HomeTab.MUSIC.tabPositionRangeInDataset[0] = dataset.size();
                        dataset.addAll(data.category2_videos);
                        Constants.HomeTab.MUSIC.tabPositionRangeInDataset[1] = dataset.size() - 1;
                    }
                    if (data.category3_videos != null && !data.category3_videos.isEmpty()) {
                        Constants.HomeTab.STUDY.tabPositionRangeInDataset = new int[2];
                        Constants.HomeTab.STUDY.tabPositionRangeInDataset[0] = dataset.size();
                        dataset.addAll(data.category3_videos);
                        Constants.HomeTab.STUDY.tabPositionRangeInDataset[1] = dataset.size() - 1;
                    }
                    if (data.category4_videos != null && !data.category4_videos.isEmpty()) {
                        Constants.HomeTab.DISCOVER.tabPositionRangeInDataset = new int[2];
                        Constants.HomeTab.DISCOVER.tabPositionRangeInDataset[0] = dataset.size();
                        dataset.addAll(data.category4_videos);
                        Constants.HomeTab.DISCOVER.tabPositionRangeInDataset[1] = dataset.size() - 1;
                    }
                    if (data.category5_videos != null && !data.category5_videos.isEmpty()) {
                        Constants.HomeTab.ART.tabPositionRangeInDataset = new int[2];
                        Constants.HomeTab.ART.tabPositionRangeInDataset[0] = dataset.size();
                        dataset.addAll(data.category5_videos);
                        Constants.HomeTab.ART.tabPositionRangeInDataset[1] = dataset.size() - 1;
                    }
                }

                // The activity gets the list before saving starts; the save runs on a plain
                // thread, off the main thread where Retrofit on Android delivers callbacks.
                getActivity().getVideosSuccessful(dataset);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        saveVideosToLocal(dataset);
                    }
                }).start();
            }

            @Override
            public void onBusinessException(BusinessResponse resp) {
                if (getActivity() == null) {
                    return;
                }
                // BusinessCallback always passes a non-null response here, carrying either the
                // server message or its own network-error text.
                if (resp != null) {
                    getActivity().getVideoFail(resp.message);
                }
            }
        });
    }

    /**
     * A null range means the tab has no videos in the current dataset.
     */
    private void clearTabPositionRangeInDataset() {
        Constants.HomeTab.FAVORITE.tabPositionRangeInDataset = null;
        Constants.HomeTab.CARTOON.tabPositionRangeInDataset = null;
        Constants.HomeTab.MUSIC.tabPositionRangeInDataset = null;
        Constants.HomeTab.STUDY.tabPositionRangeInDataset = null;
        Constants.HomeTab.DISCOVER.tabPositionRangeInDataset = null;
        Constants.HomeTab.ART.tabPositionRangeInDataset = null;
    }

    private void saveVideosToLocal(List<VideoBean> list) {
        if (list != null) {
            // The whole list is serialized with fastjson into one string and passed to
            // DBMetaUtil.update under the VIDEO_LIST column key.
            DBMetaUtil.update(Constants.Table.META_COLUMN.VIDEO_LIST, JSON.toJSONString(list));
        }
    }

    public void checkVersion() {
        // The IMEI is read with the application context, so the request does not depend on an
        // attached activity.
        Call<CheckVersionResponse> call = Api.getService().checkVersion("android", DeviceUtil.getImei(App.getInstance()));
        call.clone().enqueue(new BusinessCallback<CheckVersionResponse>() {
            @Override
            public void onBusinessOk(CheckVersionResponse resp) {
                if (resp != null && resp.data != null) {
                    CheckVersionBean data = resp.data;
                    // Only a strictly higher server version code shows the dialog: server 12
                    // against installed 11 shows it, and 11 against 11 does not. The activity
                    // field is null-checked because the reply arrives asynchronously.
                    if (data != null && data.version > App.getInstance().getAppVersionCode() && activity != null) {
                        activity.showUpdateVersionDialog(data);
                    }
                }
            }

            // Version-check failures show nothing to the user.
            @Override
            public void onBusinessException(BusinessResponse resp) {
                //just do nothing
            }
        });
    }
}

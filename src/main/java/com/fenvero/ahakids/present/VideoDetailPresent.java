/*
 * Presenter for the video detail screen: it requests a video's detail and its recommended videos
 * through the Api service, and passes the results to the attached VideoDetailActivity. It also
 * saves a watched video to the local history store and reports play, share and collect events to
 * analytics. Network replies arrive asynchronously, so each callback rechecks getActivity() before
 * touching the screen. Every event method ignores a null bean and sends the bean's _id and
 * category with its event.
 */
package com.fenvero.ahakids.present;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.fenvero.ahakids.R;
import com.fenvero.ahakids.base.BasePresent;
import com.fenvero.ahakids.base.Constants;
import com.fenvero.ahakids.db.DBVideoWatchHistoryUtil;
import com.fenvero.ahakids.framework.App;
import com.fenvero.ahakids.net.Api;
import com.fenvero.ahakids.net.business.base.BusinessCallback;
import com.fenvero.ahakids.net.business.base.BusinessResponse;
import com.fenvero.ahakids.net.business.bean.VideoBean;
import com.fenvero.ahakids.net.business.response.RecommendVideoListResponse;
import com.fenvero.ahakids.net.business.response.VideoDetailResponse;
import com.fenvero.ahakids.util.EventAnalyticsUtil;
import com.fenvero.ahakids.view.activity.VideoDetailActivity;

import java.util.HashMap;

import retrofit2.Call;

public class VideoDetailPresent extends BasePresent<VideoDetailActivity>
{
    public void getVideoRecommendListData(String videoId, String videoCategory)
    {
        Call<RecommendVideoListResponse> call = Api.getService().getVideoRecommendListData(videoId, videoCategory);
        // A Retrofit call can be enqueued only once, so a clone is sent instead. Failures are not
        // shown; only a non-null response reaches the activity.
        call.clone().enqueue(new BusinessCallback<RecommendVideoListResponse>()
        {
            @Override
            public void onBusinessOk(RecommendVideoListResponse businessResponse)
            {
                if (getActivity() != null && businessResponse != null)
                {
                    getActivity().getVideoRecommendListSuccessful(businessResponse.data);
                }
            }

            @Override
            public void onBusinessException(BusinessResponse businessResponse)
            {

            }
        });
    }

    public void getVideoDetailData(String videoId)
    {
        Call<VideoDetailResponse> call = Api.getService().getVideoDetailData(videoId, videoId);
        call.clone().enqueue(new BusinessCallback<VideoDetailResponse>()
        {
            @Override
            public void onBusinessOk(VideoDetailResponse businessResponse)
            {
                if (getActivity() != null)
                {
                    // The loading view is hidden before the response is checked, so it goes away
                    // even when the response is null and nothing else on the screen changes.
                    getActivity().hideLoadingView();
                    if (businessResponse != null)
                    {
                        final VideoBean videoBean = businessResponse.data;
                        // Only status "1" or "2" shows the detail. Any other value, null included
                        // since TextUtils.equals accepts null, shows the non-existent-video
                        // message.
                        if (TextUtils.equals(videoBean.status, "1") || TextUtils.equals(videoBean.status, "2"))
                        {
                            getActivity().getVideoDetailSuccessful(videoBean);
                        }
                        else
                        {
                            getActivity().showEmptyDataView(false, getActivity().getString(R.string.video_non_existent));
                        }
                    }
                }
            }

            @Override
            public void onBusinessException(BusinessResponse businessResponse)
            {
                if (getActivity() != null)
                {
                    getActivity().hideLoadingView();
                    if (businessResponse != null)
                    {
                        // Code 10001 passes false as the first argument, as the non-existent case
                        // above does, and any other code passes true; both show the server's
                        // message.
                        if (businessResponse.code == 10001)
                        {
                            getActivity().showEmptyDataView(false, businessResponse.message);
                        }
                        else
                        {
                            getActivity().showEmptyDataView(true, businessResponse.message);
                        }
                    }
                }
            }
        });
    }

    public void saveToLocalWatchHistory(VideoBean videoBean)
    {
        if (videoBean != null)
        {
            // The whole bean is serialized to JSON with fastjson and stored under its _id.
            DBVideoWatchHistoryUtil.update(videoBean._id, JSON.toJSONString(videoBean));
        }
    }

    /**
     * Sends two events: the play time, then either complete or not complete. duration is compared
     * against maxDuration * 0.8 / 1000, so for maxDuration 300000 the threshold is 240: a duration
     * of 240 counts as complete and 239 does not. A maxDuration of 0 or less always reports not
     * complete.
     */
    public void onQuitEvent(VideoBean videoBean, int duration, long maxDuration)
    {
        if (videoBean != null)
        {
            HashMap<String, String> map = new HashMap<>();
            map.put("video_id", videoBean._id);
            map.put("category", videoBean.category);
            map.put("play_time", String.valueOf(duration));
            EventAnalyticsUtil.onEvent(App.getInstance(), Constants.Event.VIDEO_PLAY_TIME, map);

            // A fresh map keeps play_time out of the completion event.
            map = new HashMap<>();
            map.put("video_id", videoBean._id);
            map.put("category", videoBean.category);
            // counted as complete once 80% of the video length (given in ms) has been watched
            if (maxDuration > 0 && duration >= maxDuration * 0.8 / 1000)
            {
                EventAnalyticsUtil.onEvent(App.getInstance(), Constants.Event.VIDEO_PLAY_COMPLETE, map);
            }
            else
            {
                EventAnalyticsUtil.onEvent(App.getInstance(), Constants.Event.VIDEO_PLAY_NOT_COMPLETE, map);
            }
        }
    }

    public void onEnterEvent(VideoBean videoBean)
    {
        if (videoBean != null)
        {
            HashMap<String, String> map = new HashMap<>();
            map.put("video_id", videoBean._id);
            map.put("category", videoBean.category);
            EventAnalyticsUtil.onEvent(App.getInstance(), Constants.Event.VIDEO_PLAY, map);
        }
    }

    /**
     * The share channel name is sent as utm_source.
     */
    public void onShareEvent(VideoBean videoBean, String channelName)
    {
        if (videoBean != null)
        {
            HashMap<String, String> map = new HashMap<>();
            map.put("video_id", videoBean._id);
            map.put("category", videoBean.category);
            map.put("utm_source", channelName);
            EventAnalyticsUtil.onEvent(App.getInstance(), Constants.Event.VIDEO_SHARE, map);
        }
    }

    /**
     * Collect and uncollect send the same properties under different event names.
     */
    public void onCollectEvent(VideoBean videoBean)
    {
        if (videoBean != null)
        {
            HashMap<String, String> map = new HashMap<>();
            map.put("video_id", videoBean._id);
            map.put("category", videoBean.category);
            EventAnalyticsUtil.onEvent(App.getInstance(), Constants.Event.VIDEO_COLLECT, map);
        }
    }

    public void onUncollectEvent(VideoBean videoBean)
    {
        if (videoBean != null)
        {
            HashMap<String, String> map = new HashMap<>();
            map.put("video_id", videoBean._id);
            map.put("category", videoBean.category);
            EventAnalyticsUtil.onEvent(App.getInstance(), Constants.Event.VIDEO_UNCOLLECT, map);
        }
    }
}

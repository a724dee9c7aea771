/*
 * Splits the locally stored watch history into videos watched today and videos watched earlier
 * within the past seven days. The first call to either getter parses both lists, which then stay
 * cached in fields for the presenter's life, so later history changes are not seen. When the store
 * returns null, both fields stay null, the getters return null and each call queries again.
 */
package com.fenvero.ahakids.present;

import com.fenvero.ahakids.base.BasePresent;
import com.fenvero.ahakids.db.DBVideoWatchHistoryUtil;
import com.fenvero.ahakids.model.LocalVideoModel;
import com.fenvero.ahakids.net.business.bean.VideoBean;
import com.fenvero.ahakids.view.activity.WatchHistoryActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WatchHistoryPresent extends BasePresent<WatchHistoryActivity>
{
    private List<VideoBean> todayHistoryList;
    private List<VideoBean> latelyHistoryList;

    public List<VideoBean> getTodayHistory()
    {
        if (todayHistoryList == null)
        {
            parseWatchHistory();
        }
        return todayHistoryList;
    }

    public List<VideoBean> getLatelyHistory()
    {
        if (latelyHistoryList == null)
        {
            parseWatchHistory();
        }
        return latelyHistoryList;
    }

    private void parseWatchHistory()
    {
        List<LocalVideoModel> videoList = DBVideoWatchHistoryUtil.getWatchHistory();
        if (videoList != null)
        {
            Calendar todayCalendar = Calendar.getInstance();
            Calendar calendar = Calendar.getInstance();
            todayHistoryList = new ArrayList<>();
            latelyHistoryList = new ArrayList<>();
            // Entries older than the window go into neither list, and each list keeps the order
            // the store returns.
            for (LocalVideoModel video : videoList)
            {
                calendar.setTimeInMillis(video.lastUpdateTime);
                // Same calendar day in the device's default time zone, compared field by field.
                if (calendar.get(Calendar.YEAR) == todayCalendar.get(Calendar.YEAR)
                        && calendar.get(Calendar.MONTH) == todayCalendar.get(Calendar.MONTH)
                        && calendar.get(Calendar.DAY_OF_MONTH) == todayCalendar.get(Calendar.DAY_OF_MONTH))
                {
                    todayHistoryList.add(video.videoBean);
                }
                // watched within the last 7 days
                else if (video.lastUpdateTime >= todayCalendar.getTimeInMillis() - 604800000L)
                {
                    latelyHistoryList.add(video.videoBean);
                }
            }
        }
    }
}

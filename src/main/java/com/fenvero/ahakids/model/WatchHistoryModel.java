/*
 * Pairs a watched video with the time, in milliseconds, it was last recorded.
 */
package com.fenvero.ahakids.model;

import com.fenvero.ahakids.net.business.base.BusinessBean;
import com.fenvero.ahakids.net.business.bean.VideoBean;

public class WatchHistoryModel extends BusinessBean {
    public VideoBean videoBean;

    /**
     * 上次观看的时间
     */
    public long lastUpdateTime;
}

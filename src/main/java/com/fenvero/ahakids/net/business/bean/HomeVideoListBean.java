/*
 * Home screen payload of six video lists; HomePresent appends them in field order, handpick first,
 * into one dataset and records each list's index range.
 */
package com.fenvero.ahakids.net.business.bean;

import com.fenvero.ahakids.net.business.base.BusinessBean;

import java.util.List;

public class HomeVideoListBean extends BusinessBean {
    public List<VideoBean> handpick_videos;
    public List<VideoBean> category1_videos;
    public List<VideoBean> category2_videos;
    public List<VideoBean> category3_videos;
    public List<VideoBean> category4_videos;
    public List<VideoBean> category5_videos;

    public HomeVideoListBean() {
    }
}

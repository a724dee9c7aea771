/*
 * Envelope for the recommendation call, whose data is a bare list of videos rather than a wrapping
 * bean.
 */
package com.fenvero.ahakids.net.business.response;

import com.fenvero.ahakids.net.business.base.BusinessResponse;
import com.fenvero.ahakids.net.business.bean.VideoBean;

import java.util.List;

public class RecommendVideoListResponse extends BusinessResponse {
    public List<VideoBean> data;

    public RecommendVideoListResponse() {
    }
}

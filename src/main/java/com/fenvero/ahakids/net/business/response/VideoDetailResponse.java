/*
 * Envelope for the video detail call, with the single video in data.
 */
package com.fenvero.ahakids.net.business.response;

import com.fenvero.ahakids.net.business.base.BusinessResponse;
import com.fenvero.ahakids.net.business.bean.VideoBean;

public class VideoDetailResponse extends BusinessResponse {

    public VideoBean data;

    public VideoDetailResponse() {
    }
}

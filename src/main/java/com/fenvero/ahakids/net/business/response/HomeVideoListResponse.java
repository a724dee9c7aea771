/*
 * Envelope for the home list call; data holds the six lists, and HomePresent accepts it being
 * null.
 */
package com.fenvero.ahakids.net.business.response;

import com.fenvero.ahakids.net.business.base.BusinessResponse;
import com.fenvero.ahakids.net.business.bean.HomeVideoListBean;

public class HomeVideoListResponse extends BusinessResponse {

    public HomeVideoListBean data;

    public HomeVideoListResponse() {
        super();
    }
}

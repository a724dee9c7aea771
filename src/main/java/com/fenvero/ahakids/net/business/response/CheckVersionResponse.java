/*
 * Envelope for the version check; data may be null, and HomePresent checks for that.
 */
package com.fenvero.ahakids.net.business.response;

import com.fenvero.ahakids.net.business.base.BusinessResponse;
import com.fenvero.ahakids.net.business.bean.CheckVersionBean;

public class CheckVersionResponse extends BusinessResponse {

    public CheckVersionBean data;

    public CheckVersionResponse() {
    }
}

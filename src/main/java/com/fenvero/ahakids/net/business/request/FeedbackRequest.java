/*
 * Body of the feedback POST; FeedbackPresent fills guid with the device IMEI and os with
 * "Android".
 */
package com.fenvero.ahakids.net.business.request;

import com.fenvero.ahakids.net.business.base.BusinessRequest;

public class FeedbackRequest extends BusinessRequest {

    public String guid;

    public String os;

    public String device;

    public String version;

    public String content;
}

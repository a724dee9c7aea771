/*
 * Pairs a video bean with a long timestamp, held as a business bean.
 */
package com.fenvero.ahakids.model;

import com.fenvero.ahakids.net.business.base.BusinessBean;
import com.fenvero.ahakids.net.business.bean.VideoBean;

public class LocalVideoModel extends BusinessBean {
    public VideoBean videoBean;
    public long lastUpdateTime;
}

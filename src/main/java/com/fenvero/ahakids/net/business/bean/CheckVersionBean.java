/*
 * Version-check payload; HomePresent compares version with the installed version code to decide on
 * the update dialog.
 */
package com.fenvero.ahakids.net.business.bean;

import com.fenvero.ahakids.net.business.base.BusinessBean;

public class CheckVersionBean extends BusinessBean {

    public String content;

    public String force_update;

    public int version;

    public String update_url;

}

/*
 * Fields of one video as the server sends them. Counts, duration, flags, sort number and dates are
 * all typed String, so any numeric or date use needs parsing. It serves as a home list item, a
 * recommendation and the detail payload.
 */
package com.fenvero.ahakids.net.business.bean;

import com.fenvero.ahakids.net.business.base.BusinessBean;

public class VideoBean extends BusinessBean {

    public String title;

    public String desc;

    public String _id;

    public String remark;

    public String image;

    public String video_url;

    public String duration;

    public String is_hot;

    public String origin_view_count;

    public String origin_dislike_count;

    public String category;

    public String origin_like_count;

    public String pub_date;

    public String origin_date;

    public String status;

    public String sort_num;

    public String share_url;

}

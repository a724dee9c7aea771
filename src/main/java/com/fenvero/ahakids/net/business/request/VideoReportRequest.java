/*
 * Body of the report POST, whose endpoint also takes a video id in its path.
 */
package com.fenvero.ahakids.net.business.request;

import com.fenvero.ahakids.net.business.base.BusinessRequest;

public class VideoReportRequest extends BusinessRequest {

	public String video_id;

	public VideoReportRequest() {
		super();
	}
}

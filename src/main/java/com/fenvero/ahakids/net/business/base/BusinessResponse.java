/*
 * Common envelope fields inherited by every response class; BusinessCallback treats code 0 as
 * success and builds code -999 instances for local failures.
 */
package com.fenvero.ahakids.net.business.base;

import java.io.Serializable;

public class BusinessResponse implements Serializable {

	public int code;

	public String message;
	
	public String cursor;
	
	public String server_time;

	public BusinessResponse() {
	}

	public BusinessResponse(int code, String message) {
		this.code = code;
		this.message = message;
	}
}

/*
 * Serializable empty base for the request classes sent as @Body.
 */
package com.fenvero.ahakids.net.business.base;

import java.io.Serializable;

public class BusinessRequest implements Serializable {

	public BusinessRequest() {
	}
}

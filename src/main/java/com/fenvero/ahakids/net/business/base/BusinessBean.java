/*
 * Serializable empty base for the payload beans nested in responses.
 */
package com.fenvero.ahakids.net.business.base;

import java.io.Serializable;

public class BusinessBean implements Serializable{

	public BusinessBean() {
	}
}

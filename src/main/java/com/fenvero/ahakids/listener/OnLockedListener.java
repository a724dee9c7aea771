/*
 * Callback with one no-argument success method that passes no data.
 */
package com.fenvero.ahakids.listener;

public interface OnLockedListener {
    void onSuccess();
}

/*
 * Holds the activity a presenter serves; BaseActivity sets it on create and clears it to null on
 * destroy.
 */
package com.fenvero.ahakids.base;

public class BasePresent<T extends BaseActivity> {

    protected T activity;

    public void setActivity(T activity) {
        this.activity = activity;
    }

    public T getActivity() {
        return activity;
    }

}

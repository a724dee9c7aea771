package com.fenvero.ahakids.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * The page a helper works for: an activity or a support fragment, with the context taken from it.
 * LoadingViewProcessor.release() clears all three fields.
 */
public class AhakidsHost {

    public Activity activity;
    public Fragment fragment;
    public Context context;

    public AhakidsHost(Activity activity) {
        this.activity = activity;
        this.context = activity;
    }

    public AhakidsHost(Fragment fragment) {
        this.fragment = fragment;
        this.context = fragment.getActivity();
    }

    /**
     * Starts the page from the fragment when there is one, otherwise from the activity.
     */
    public void startActivity(Intent intent) {
        if (fragment != null) {
            fragment.startActivity(intent);
        } else if (activity != null) {
            activity.startActivity(intent);
        }
    }
}

// Stands in for com.bugtags.library.Bugtags, a bug-reporting service that is not available here:
// every call is a no-op.
package com.bugtags.library;

import android.app.Activity;
import android.app.Application;
import android.view.MotionEvent;

public final class Bugtags {

    private Bugtags() {
    }

    public static void start(String appKey, Application application, int invokeEvent) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onDispatchTouchEvent(Activity activity, MotionEvent event) {
    }
}

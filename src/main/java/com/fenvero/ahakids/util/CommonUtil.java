/*
 * Shared helpers for showing a short toast from any thread, telling whether the code runs in the
 * app's main process, and converting dip to pixels.
 */
package com.fenvero.ahakids.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.fenvero.ahakids.framework.App;

import java.util.List;

public class CommonUtil
{
    /**
     * Returns the shown Toast only when called on the main thread. Off the main thread the toast
     * is posted and null is returned, as it also is when App has no instance.
     */
    public static Toast showToast(final String content)
    {
        Toast toast = null;
        if(App.getInstance() != null)
        {
            if(Looper.myLooper() == Looper.getMainLooper())
            {
                toast = Toast.makeText(App.getInstance(), content, Toast.LENGTH_SHORT);
                toast.show();
            }
            else
            {
                showToastOnMainThread(content);
            }
        }
        return toast;
    }

    private static void showToastOnMainThread(final String content)
    {
        if(App.getInstance() != null)
        {
            if (Looper.myLooper() == Looper.getMainLooper())
            {
                showToast(content);
            }
            else
            {
                // A Handler on the main looper runs the Runnable on the main thread, where
                // showToast then shows the toast directly.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        showToast(content);
                    }
                });
            }
        }
    }

    public static Boolean isMainProcess(Context context)
    {
        // An app's default process is named after its package, so this is true there. It is false
        // in any other process and when the name lookup returns an empty string.
        return TextUtils.equals(context.getPackageName(), getCurrentProcessName(context));
    }

    public static String getCurrentProcessName(Context context)
    {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessInfoList = activityManager.getRunningAppProcesses();
        if (appProcessInfoList == null)
        {
            return "";
        }
        // Matches this process's pid against the running processes, giving "" when the list is
        // null or holds no match.
        int pid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo appProcessInfo : appProcessInfoList)
        {
            if (appProcessInfo.pid == pid)
            {
                return appProcessInfo.processName;
            }
        }
        return "";
    }

    /**
     * 通过dip转为像素
     * @param dipValue       dip
     * @return            像素
     */
    public static int dip2px(Context context, float dipValue)
    {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest for positive values: 3 dip at density 1.5
        // gives 4.5 + 0.5 = 5.
        return (int)(dipValue * scale + 0.5f);
    }
}

/*
 * Reports each event to both Umeng (MobclickAgent) and Sensors Data, turning the optional string
 * map into the JSON properties that Sensors Data takes. Any exception is logged and not thrown.
 */
package com.fenvero.ahakids.util;

import android.content.Context;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 事件统计工具类
 */

public class EventAnalyticsUtil
{
    public static void onEvent(Context context, String eventId)
    {
        onEvent(context, eventId, null);
    }

    public static void onEvent(Context context, String eventId, HashMap<String, String> map)
    {
        try
        {
            // properties stays null when map is null, so both SDKs then get the event without
            // attributes.
            JSONObject properties = null;
            if (map != null)
            {
                properties = new JSONObject();
                for (Map.Entry<String, String> entry : map.entrySet())
                {
                    properties.put(entry.getKey(), entry.getValue());
                }
                MobclickAgent.onEvent(context, eventId, map);
            }
            else
            {
                MobclickAgent.onEvent(context, eventId);
            }

            if (properties != null)
            {
                // An exception from the Umeng call skips this Sensors Data call, since both share
                // one try block.
                SensorsDataAPI.sharedInstance(context).track(eventId, properties);
            }
            else
            {
                SensorsDataAPI.sharedInstance(context).track(eventId);
            }
        }
        catch (Exception e)
        {
            LogUtil.log("", e);
        }
    }
}

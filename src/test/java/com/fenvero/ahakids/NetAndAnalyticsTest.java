/*
 * Tests how BusinessCallback routes responses and failures to its two hooks, with the codes and
 * messages it builds. It then sends analytics events to BackendServer and reads the properties a
 * video detail page reports.
 */
package com.fenvero.ahakids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.fenvero.ahakids.base.Constants;
import com.fenvero.ahakids.framework.App;
import com.fenvero.ahakids.net.business.base.BusinessCallback;
import com.fenvero.ahakids.net.business.base.BusinessResponse;
import com.fenvero.ahakids.util.EventAnalyticsUtil;
import com.fenvero.ahakids.view.activity.VideoDetailActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.HashMap;

import okhttp3.ResponseBody;
import retrofit2.Response;

/** BusinessCallback's code handling, analytics events and the detail page's screen properties. */
public class NetAndAnalyticsTest extends AppTestBase {

    /**
     * Keeps what each hook last received, so a test sees which one fired.
     */
    private static class Recorder extends BusinessCallback<BusinessResponse> {
        BusinessResponse ok;
        BusinessResponse error;

        @Override
        public void onBusinessOk(BusinessResponse resp) {
            ok = resp;
        }

        @Override
        public void onBusinessException(BusinessResponse resp) {
            error = resp;
        }
    }

    @Test
    public void onlyCodeZeroIsSuccessAndFailuresWithoutABodyGetTheClientsOwnMessage() {
        Recorder success = new Recorder();
        // The Call is null throughout, so these paths must work from the Response or exception
        // alone; code 0 goes to onBusinessOk.
        success.onResponse(null, Response.success(new BusinessResponse(0, "ok")));
        assertEquals("ok", success.ok.message);
        assertNull(success.error);

        Recorder refused = new Recorder();
        // A non-zero code in a parsed body goes to onBusinessException with the server's code and
        // message unchanged.
        refused.onResponse(null, Response.success(new BusinessResponse(10001, "refused")));
        assertNull(refused.ok);
        assertEquals(10001, refused.error.code);
        assertEquals("refused", refused.error.message);

        Recorder httpError = new Recorder();
        // An HTTP 500 has no parsed body, so the callback makes its own: code -999 and the
        // common_net_error text.
        httpError.onResponse(null, Response.<BusinessResponse>error(500, ResponseBody.create(null, "")));
        assertEquals(-999, httpError.error.code);
        assertEquals(App.getInstance().getString(R.string.common_net_error), httpError.error.message);

        Recorder noHost = new Recorder();
        // An unknown host is reported with the common_net_timeout text and code -999.
        noHost.onFailure(null, new UnknownHostException());
        assertEquals(-999, noHost.error.code);
        assertEquals(App.getInstance().getString(R.string.common_net_timeout), noHost.error.message);

        Recorder broken = new Recorder();
        // Any other IOException gets the common_net_error text.
        broken.onFailure(null, new IOException());
        assertEquals(App.getInstance().getString(R.string.common_net_error), broken.error.message);
    }

    @Test
    public void eventsReachTheAnalyticsSdksAndTheDetailPageNamesItsVideo() throws Exception {
        SensorsDataAPI sensorsData = SensorsDataAPI.sharedInstance(App.getInstance());
        // Points the Sensors SDK at BackendServer so its uploads can be counted there.
        sensorsData.setServerUrl(server.baseUrl() + Constants.Host.SENSORS_DATA_SERVER_URL);
        HashMap<String, String> properties = new HashMap<>();
        properties.put("video_id", "v01");
        EventAnalyticsUtil.onEvent(App.getInstance(), Constants.Event.VIDEO_PLAY, properties);
        EventAnalyticsUtil.onEvent(App.getInstance(), Constants.Event.HOME_PAGE);
        // flush asks the SDK to send queued events now; await then waits on the wall clock for at
        // least one upload.
        sensorsData.flush();
        await(() -> server.logUploads() > 0);

        Intent intent = new Intent(App.getInstance(), VideoDetailActivity.class)
                .putExtra(VideoDetailActivity.ARGUMENT_VIDEO_ID, "v01")
                .putExtra(VideoDetailActivity.ARGUMENT_VIDEO_CATEGORY, "1");
        VideoDetailActivity detail = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
        // The detail page reports its id and category extras as track properties, and the server's
        // log path as its screen URL.
        JSONObject screen = detail.getTrackProperties();
        assertEquals("v01", screen.getString("video_id"));
        assertEquals("1", screen.getString("category"));
        assertEquals(server.baseUrl() + "v1/supports/logs", detail.getScreenUrl());
    }
}

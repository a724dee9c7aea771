/*
 * Builds a feedback request from the user's text plus device, IMEI, platform and app version, and
 * posts it asynchronously. The result goes back to FeedbackActivity: success hides the progress
 * dialog and calls onFeedbackSuccess, and any failure hides the dialog and toasts the message.
 */
package com.fenvero.ahakids.present;

import com.fenvero.ahakids.base.BasePresent;
import com.fenvero.ahakids.framework.App;
import com.fenvero.ahakids.net.Api;
import com.fenvero.ahakids.net.business.base.BusinessCallback;
import com.fenvero.ahakids.net.business.base.BusinessResponse;
import com.fenvero.ahakids.net.business.request.FeedbackRequest;
import com.fenvero.ahakids.util.CommonUtil;
import com.fenvero.ahakids.util.DeviceUtil;
import com.fenvero.ahakids.view.activity.FeedbackActivity;

import retrofit2.Call;

public class FeedbackPresent extends BasePresent<FeedbackActivity> {


    public void submit(String content) {
        FeedbackRequest req = new FeedbackRequest();
        req.content = content;
        req.device = DeviceUtil.getDevice();
        req.guid = DeviceUtil.getImei(getActivity());
        req.os = "Android";
        req.version = App.getInstance().getAppVersionName();
        Call<BusinessResponse> call = Api.getService().feedback(req);
        // A Retrofit Call runs only once, so a clone is enqueued and the original stays unused.
        call.clone().enqueue(new BusinessCallback<BusinessResponse>() {
            @Override
            public void onBusinessOk(BusinessResponse resp) {
                // When getActivity() returns null the success is dropped without any UI update.
                if (getActivity() != null) {
                    getActivity().hideProgressDialog();
                    getActivity().onFeedbackSuccess();
                }
            }

            @Override
            public void onBusinessException(BusinessResponse resp) {
                if (getActivity() != null) {
                    getActivity().hideProgressDialog();
                }
                // The toast runs even without an activity; it shows the server's message or
                // BusinessCallback's local network-error text.
                if (resp != null) {
                    CommonUtil.showToast(resp.message);
                }
            }
        });
    }
}

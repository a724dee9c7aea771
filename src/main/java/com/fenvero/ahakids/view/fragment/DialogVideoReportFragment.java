/*
 * Shows a bottom-anchored dialog that lets the user report a video. The factory stores the video
 * id and category in the fragment arguments, and onCreateView styles the window and wires the
 * cancel and report buttons. Tapping report shows the host activity's progress dialog and calls
 * reportVideo, which sends the request through the shared Api service. On success it hides the
 * progress dialog, logs an analytics event, dismisses and shows a toast; on a business error it
 * hides the progress dialog and shows the server's message. The host activity must be a
 * BaseActivity, since both paths cast to it.
 */
package com.fenvero.ahakids.view.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.fenvero.ahakids.R;
import com.fenvero.ahakids.base.BaseActivity;
import com.fenvero.ahakids.base.Constants;
import com.fenvero.ahakids.framework.App;
import com.fenvero.ahakids.net.Api;
import com.fenvero.ahakids.net.business.base.BusinessCallback;
import com.fenvero.ahakids.net.business.base.BusinessResponse;
import com.fenvero.ahakids.net.business.request.VideoReportRequest;
import com.fenvero.ahakids.util.CommonUtil;
import com.fenvero.ahakids.util.EventAnalyticsUtil;

import java.util.HashMap;

import retrofit2.Call;

public class DialogVideoReportFragment extends AppCompatDialogFragment {

    /**
     * Bundle keys for the two arguments, written by getInstance and read back in onCreateView.
     */
    private static final String ARGUMENT_VIDEO_ID = "argumentVideoId";
    private static final String ARGUMENT_VIDEO_CATEGORY = "argumentCategory";

    /**
     * Values go into the arguments bundle rather than fields, so the framework restores them if it
     * recreates the fragment.
     */
    public static DialogVideoReportFragment getInstance(String videoId, String categoryName) {
        DialogVideoReportFragment fragment = new DialogVideoReportFragment();
        Bundle arguments = new Bundle();
        arguments.putString(ARGUMENT_VIDEO_ID, videoId);
        arguments.putString(ARGUMENT_VIDEO_CATEGORY, categoryName);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Window features must be requested before the dialog's content is set, so this runs
        // before the view is returned.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        // The window's content view is passed only to supply layout params; attachToRoot is false
        // because the dialog fragment attaches the returned view itself.
        View view = inflater.inflate(R.layout.dialog_video_report, window.findViewById(android.R.id.content), false);
        // A transparent window background lets the layout's own background show; the dialog then
        // spans the full width, wraps its height, sits at the bottom and slides in with the given
        // animation style.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.DialogTranslateTopBottomAnimTheme);

        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing with state loss allowed avoids a failure if the click lands after the
                // activity saved its state.
                dismissAllowingStateLoss();
            }
        });

        // Both arguments are read once and captured as finals for the report click listener.
        Bundle arguments = getArguments();
        final String videoId = arguments.getString(ARGUMENT_VIDEO_ID);
        final String videoCategory = arguments.getString(ARGUMENT_VIDEO_CATEGORY);
        view.findViewById(R.id.tv_video_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((BaseActivity) getActivity()).showProgressDialog();
                // The progress dialog shown here is hidden again in both callbacks of reportVideo.
                reportVideo(videoId, videoCategory);
            }
        });
        return view;
    }

    public void reportVideo(final String videoId, final String videoCategory) {
        VideoReportRequest videoReportRequest = new VideoReportRequest();
        videoReportRequest.video_id = videoId;
        Call<BusinessResponse> reportVideo = Api.getService().reportVideo(videoId, videoReportRequest);
        // A clone of the call is enqueued, so the created call object itself is never executed.
        reportVideo.clone().enqueue(new BusinessCallback<BusinessResponse>() {
            @Override
            public void onBusinessOk(BusinessResponse response) {
                // The response can arrive after the fragment is detached, so the progress dialog
                // is hidden and the event logged only while an activity is still attached.
                if (getActivity() != null) {
                    ((BaseActivity) getActivity()).hideProgressDialog();

                    HashMap<String, String> eventValueMap = new HashMap<>();
                    eventValueMap.put("video_id", videoId);
                    eventValueMap.put("category", videoCategory);
                    // The event carries the video id and category and uses the application
                    // context, so it does not depend on this fragment.
                    EventAnalyticsUtil.onEvent(App.getInstance(), Constants.Event.VIDEO_REPORT, eventValueMap);
                }
                // The dialog closes and shows the confirmation only when a response arrived. The
                // text comes from the app, since the fragment may be detached by now.
                if (response != null) {
                    dismissAllowingStateLoss();
                    CommonUtil.showToast(App.getInstance().getString(R.string.video_report_success));
                }
            }

            @Override
            public void onBusinessException(BusinessResponse response) {
                // On failure the dialog stays open, so the user can tap report again or cancel.
                if (getActivity() != null) {
                    ((BaseActivity) getActivity()).hideProgressDialog();
                }
                if (response != null) {
                    // The toast shows the message field from the server's response.
                    CommonUtil.showToast(response.message);
                }
            }
        });
    }
}

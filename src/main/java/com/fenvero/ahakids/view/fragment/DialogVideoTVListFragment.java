/*
 * Shows a right-side dialog listing cast devices found by discovery and lets the user switch to
 * one. The host must be a VideoDetailActivity: it supplies the HpplayLinkControl that runs
 * discovery, receives the chosen device and is notified when the dialog is destroyed. Opening the
 * dialog builds the list and starts discovery behind a loading view. A discovery callback either
 * fills the list or shows an empty-data view, and each callback stops discovery once it applies a
 * result. Tapping a device other than the current one asks the activity to connect and closes the
 * dialog.
 */
package com.fenvero.ahakids.view.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.hpplay.bean.CastDeviceInfo;
import com.hpplay.callback.CastDeviceServiceCallback;
import com.hpplay.link.HpplayLinkControl;
import com.fenvero.ahakids.R;
import com.fenvero.ahakids.base.AhakidsHost;
import com.fenvero.ahakids.base.LoadingViewProcessor;
import com.fenvero.ahakids.listener.OnRecyclerViewItemClickListener;
import com.fenvero.ahakids.util.LogUtil;
import com.fenvero.ahakids.view.activity.VideoDetailActivity;
import com.fenvero.ahakids.view.adapter.LinearSpaceItemDecoration;
import com.fenvero.ahakids.view.adapter.VideoTVListRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class DialogVideoTVListFragment extends AppCompatDialogFragment {

    /**
     * Bundle key for the IP of the device currently in use, which the adapter uses to mark that
     * entry.
     */
    private static final String ARGUMENT_SELECTED_DEVICE_IP = "argumentSelectedDeviceIP";

    /**
     * Inflated in onCreateView and read by initView, so initView must run after inflation.
     */
    private View contentView;
    /**
     * Wraps the data container to switch between loading, empty and content views; its reload
     * action restarts discovery.
     */
    private LoadingViewProcessor loadingViewProcessor;
    private HpplayLinkControl hpplayLinkControl;
    /**
     * The same list instance is handed to the adapter, so callbacks change it in place and then
     * notify; replacing the field would detach it from the adapter.
     */
    private List<CastDeviceInfo> tvListDataSet;
    private VideoTVListRecyclerViewAdapter tvListAdapter;
    /**
     * Set in onAttach and cleared in onDestroy; discovery callbacks copy it into a local before
     * use.
     */
    private VideoDetailActivity activity;

    public static DialogVideoTVListFragment getInstance(String selectedDeviceIP) {
        DialogVideoTVListFragment fragment = new DialogVideoTVListFragment();
        Bundle arguments = new Bundle();
        arguments.putString(ARGUMENT_SELECTED_DEVICE_IP, selectedDeviceIP);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Casting here requires the host activity to be a VideoDetailActivity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getActivity() != null) {
            activity = (VideoDetailActivity) getActivity();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        contentView = inflater.inflate(R.layout.dialog_video_tv_list, window.findViewById(android.R.id.content), false);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The dialog fills the screen height, wraps its width, sits on the right edge and slides
        // in sideways.
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.RIGHT);
        window.setWindowAnimations(R.style.DialogTranslateLeftRightAnimTheme);

        // initView must run first, because it assigns the loading processor and the link control
        // that searchTVDevices uses.
        initView();
        searchTVDevices();

        return contentView;
    }

    private void initView() {
        loadingViewProcessor = new LoadingViewProcessor(new AhakidsHost(this), contentView.findViewById(R.id.data_container), new LoadingViewProcessor.OnReloadDataListener() {
            @Override
            public void onReloadData() {
                // A reload shows the loading view again and starts a new discovery.
                searchTVDevices();
            }
        });

        RecyclerView recyclerViewVideoTVList = contentView.findViewById(R.id.recycler_view_video_tv_list);
        recyclerViewVideoTVList.setHasFixedSize(true);
        recyclerViewVideoTVList.setItemAnimator(null);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewVideoTVList.setLayoutManager(linearLayoutManager);
        recyclerViewVideoTVList.addItemDecoration(new LinearSpaceItemDecoration((int) getResources().getDimension(R.dimen.dp_10)));
        tvListDataSet = new ArrayList<>();
        tvListAdapter = new VideoTVListRecyclerViewAdapter(tvListDataSet);
        // The selected IP from the arguments marks the current device and is compared on each tap.
        tvListAdapter.setSelectedDeviceIP(getArguments().getString(ARGUMENT_SELECTED_DEVICE_IP));
        recyclerViewVideoTVList.setAdapter(tvListAdapter);
        tvListAdapter.setOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(Object businessBean) {
                // A null item is ignored.
                if (businessBean == null) {
                    return;
                }
                CastDeviceInfo selectedDeviceInfo = (CastDeviceInfo) businessBean;
                // Tapping the device already in use does nothing and leaves the dialog open;
                // TextUtils.equals counts two nulls as equal, so that case also connects nothing.
                if (!TextUtils.equals(tvListAdapter.getSelectedDeviceIP(), selectedDeviceInfo.getDeviceIp())) {
                    activity.connectToDevice(selectedDeviceInfo);
                    dismissAllowingStateLoss();
                }
            }
        });

        // The link control belongs to the activity; this dialog only starts and stops discovery on
        // it.
        hpplayLinkControl = activity.getHpplayLinkControl();
    }

    private void searchTVDevices() {
        // The loading view shows the searching text until a callback replaces it.
        loadingViewProcessor.showLoadingView(R.string.video_tv_searching);
        hpplayLinkControl.castServiceDiscovery(activity, new CastDeviceServiceCallback() {
            @Override
            public void onNoneCastDeviceService() {
                LogUtil.log("castServiceDiscovery,onNoneCastDeviceService!!");
                // Discovery callbacks can arrive after the dialog is gone, so results are applied
                // only while it is attached and visible. Discovery stops as soon as an answer is
                // handled, and the view changes are posted to the main thread. The activity is read
                // once, since onDestroy may clear the field meanwhile.
                final VideoDetailActivity host = activity;
                if (host != null && isVisible()) {
                    hpplayLinkControl.castServiceStopDiscovery();
                    host.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingViewProcessor.hideLoadingView();
                            loadingViewProcessor.showEmptyDataView(true, host.getString(R.string.video_tv_empty_data_tips));
                            tvListDataSet.clear();
                            tvListAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }

            @Override
            public void onCastDeviceServiceAvailable(final List<CastDeviceInfo> castDeviceInfoList) {
                // An empty list is only logged: the loading view stays up and discovery is not
                // stopped, so a later callback can still deliver devices.
                if (castDeviceInfoList.isEmpty()) {
                    LogUtil.log("castServiceDiscovery,castDevice list check failed!!");
                } else {
                    final VideoDetailActivity host = activity;
                    if (host != null && isVisible()) {
                        hpplayLinkControl.castServiceStopDiscovery();
                        host.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingViewProcessor.hideLoadingView();
                                tvListDataSet.clear();
                                // Each result replaces the whole list, so devices from an earlier
                                // callback are not kept.
                                tvListDataSet.addAll(castDeviceInfoList);
                                tvListAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // The activity is notified before the reference is dropped, so this must stay ahead of the
        // null assignment.
        activity.resendVideoAutoFullScreenMessage();
        activity = null;
        // The null check covers a destroy that happens before initView has assigned the link
        // control.
        if (hpplayLinkControl != null) {
            hpplayLinkControl.castServiceStopDiscovery();
        }
        super.onDestroy();
    }
}

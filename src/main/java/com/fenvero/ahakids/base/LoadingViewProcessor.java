/*
 * Overlays an empty-data view and a loading view inside a RelativeLayout container. Each view is
 * inflated and added only the first time it is shown; after that, only its visibility and text
 * change. The host supplies the Context for inflation and string lookup. A reload tap on the empty
 * view goes to an optional listener. release() clears the host's fields and this object's
 * references.
 */
package com.fenvero.ahakids.base;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvero.ahakids.R;

public class LoadingViewProcessor {

    /**
     * Its context field is read for every inflation and every string lookup by resource id.
     */
    private AhakidsHost ahakidsHost;
    private RelativeLayout rlDataContainer;

    /**
     * Null until the first showEmptyDataView call that has a container; after that it is reused.
     */
    private View vEmptyData;

    /**
     * Null until the first showLoadingView call that has a container; after that it is reused.
     */
    private View vLoading;

    private OnReloadDataListener onReloadDataListener;

    /**
     * Without a listener, tapping reload does nothing.
     */
    public LoadingViewProcessor(AhakidsHost ahakidsHost, RelativeLayout rlDataContainer) {
        this(ahakidsHost, rlDataContainer, null);
    }

    public LoadingViewProcessor(AhakidsHost ahakidsHost, RelativeLayout rlDataContainer,
                                OnReloadDataListener onReloadDataListener) {
        this.ahakidsHost = ahakidsHost;
        this.rlDataContainer = rlDataContainer;
        this.onReloadDataListener = onReloadDataListener;
    }

    /**
     * After this call rlDataContainer is null, so the no-argument and String show calls return
     * without effect, and the hide calls find null views and do nothing.
     */
    public void release() {
        if (ahakidsHost != null) {
            ahakidsHost.fragment = null;
            ahakidsHost.activity = null;
            ahakidsHost.context = null;
        }
        ahakidsHost = null;
        rlDataContainer = null;
        vEmptyData = null;
        vLoading = null;
        onReloadDataListener = null;
    }

    public void showEmptyDataView() {
        showEmptyDataView(false, -1);
    }

    public void showEmptyDataView(int emptyResId) {
        // An id of 0 or below becomes "", which hides the text line. The no-argument overload
        // passes -1, so it shows the view with no text and no reload button.
        showEmptyDataView(emptyResId > 0 ? ahakidsHost.context.getString(emptyResId) : "");
    }

    public void showEmptyDataView(String emptyText) {
        showEmptyDataView(false, emptyText);
    }

    public void showEmptyDataView(boolean needReload, int emptyResId) {
        showEmptyDataView(needReload, emptyResId > 0 ? ahakidsHost.context.getString(emptyResId) : "");
    }

    public void showEmptyDataView(boolean needReload, String emptyText) {
        if (rlDataContainer != null) {
            // The view is inflated and added once; its text and reload button are set on every
            // call, so each one shows what fits this failure.
            if (vEmptyData == null) {
                // Inflating against the container without attaching it gives the view
                // RelativeLayout params from its XML. addView then appends it last, so it draws
                // above the container's existing children.
                vEmptyData = LayoutInflater.from(ahakidsHost.context).inflate(R.layout.view_empty_data, rlDataContainer,
                        false);
                rlDataContainer.addView(vEmptyData);
            }
            TextView tvText = vEmptyData.findViewById(R.id.tv_empty_data_text);
            if (TextUtils.isEmpty(emptyText)) {
                tvText.setVisibility(View.GONE);
            } else {
                tvText.setVisibility(View.VISIBLE);
                tvText.setText(emptyText);
            }
            TextView tvReload = vEmptyData.findViewById(R.id.tv_empty_data_reload);
            if (needReload) {
                tvReload.setVisibility(View.VISIBLE);
                // A new listener replaces the old one on each call with needReload true. When
                // needReload is false, the old listener stays but the button is GONE.
                tvReload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onReloadData();
                    }
                });
            } else {
                tvReload.setVisibility(View.GONE);
            }

            if (vEmptyData != null) {
                vEmptyData.setVisibility(View.VISIBLE);
            }
        }
    }

    public void hideEmptyDataView() {
        if (vEmptyData != null) {
            vEmptyData.setVisibility(View.GONE);
        }
    }

    public void showLoadingView() {
        showLoadingView(0);
    }

    /**
     * An id of 0 leaves the text as it was last set. For example, showLoadingView(someId) followed
     * by showLoadingView() still shows someId's text.
     */
    public void showLoadingView(int loadingTextId) {
        if (rlDataContainer != null) {
            if (vLoading == null) {
                vLoading = LayoutInflater.from(ahakidsHost.context).inflate(R.layout.view_loading, rlDataContainer,
                        false);
                rlDataContainer.addView(vLoading);
            }
            if (vLoading != null) {
                vLoading.setVisibility(View.VISIBLE);
                if (loadingTextId > 0) {
                    TextView tvText = vLoading.findViewById(R.id.tv_loading_text);
                    tvText.setText(loadingTextId);
                }
            }
            // Showing the loading view hides the empty view, but showEmptyDataView does not hide
            // the loading view, so callers must call hideLoadingView themselves.
            if (vEmptyData != null) {
                vEmptyData.setVisibility(View.GONE);
            }
        }
    }

    public void hideLoadingView() {
        if (vLoading != null) {
            vLoading.setVisibility(View.GONE);
        }
    }

    /**
     * The null check means reload taps after release() do nothing.
     */
    private void onReloadData() {
        if (onReloadDataListener != null) {
            onReloadDataListener.onReloadData();
        }
    }

    public interface OnReloadDataListener {
        public void onReloadData();
    }

}

/*
 * Base for the app's screens. onCreate sets the layout from getLayoutResId and then runs hooks in
 * a fixed order (intent values, presenter, views, data), so each step can use what the earlier
 * ones set up. If initPresent returns a presenter of type T, it is linked to this activity on
 * create and unlinked on destroy. initView builds a LoadingViewProcessor over the layout's data
 * container, and the public show and hide methods forward to it or manage a single progress
 * dialog. Lifecycle and touch callbacks also report to the Bugtags and MobclickAgent libraries.
 */
package com.fenvero.ahakids.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;

import com.bugtags.library.Bugtags;
import com.umeng.analytics.MobclickAgent;
import com.fenvero.ahakids.R;

public abstract class BaseActivity<T extends BasePresent> extends AppCompatActivity {

    /**
     * Holds the most recent dialog. It is replaced only when no dialog is showing, so at most one
     * dialog is shown at a time.
     */
    private ProgressDialog progressDialog;

    /**
     * Stays null unless a subclass overrides initPresent.
     */
    private T present;
    /**
     * Null before initView runs and after onDestroy, which is why every wrapper below checks it
     * first.
     */
    private LoadingViewProcessor loadingViewProcessor;

    protected abstract int getLayoutResId();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before the hooks below, because initView looks up
        // R.id.data_container in it.
        setContentView(getLayoutResId());
        initIntentValue();
        attachPresent();
        initView();
        // Runs last, so subclasses can use getPresent() and their views here.
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause calls below, so each library sees matching resume and pause
        // events.
        Bugtags.onResume(this);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Bugtags.onPause(this);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Detaches before super.onDestroy so the presenter no longer references this activity.
        // release() then clears the processor's host references. A progress dialog still showing
        // is closed, so its window does not outlive the activity.
        unattachPresent();
        hideProgressDialog();
        if (loadingViewProcessor != null) {
            loadingViewProcessor.release();
            loadingViewProcessor = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch goes to Bugtags before normal dispatch; the return value is the
        // superclass's, so touch handling is unchanged.
        Bugtags.onDispatchTouchEvent(this, ev);
        return super.dispatchTouchEvent(ev);
    }

    protected void initView() {
        // A subclass that overrides initView without calling super leaves the processor null, and
        // the loading and empty wrappers then do nothing. If the layout has no
        // R.id.data_container, the processor gets a null container and its show calls do nothing.
        loadingViewProcessor = new LoadingViewProcessor(new AhakidsHost(this),
                findViewById(R.id.data_container), new LoadingViewProcessor.OnReloadDataListener() {
            @Override
            public void onReloadData() {
                // Reload taps on the empty view end up in onReloadData, which subclasses override
                // to fetch again.
                BaseActivity.this.onReloadData();
            }
        });
    }

    protected void initData() {

    }

    protected T initPresent() {
        return null;
    }

    protected void initIntentValue() {

    }

    public T getPresent() {
        return present;
    }

    private void attachPresent() {
        present = initPresent();
        if (present != null) {
            // The presenter holds this reference until unattachPresent sets it back to null in
            // onDestroy.
            present.setActivity(this);
        }
    }

    private void unattachPresent() {
        if (present != null) {
            present.setActivity(null);
            present = null;
        }
    }

    public void showProgressDialog() {
        showProgressDialog(false);
    }

    public void showProgressDialog(boolean isCancelable) {
        // While a dialog is showing, this call has no effect, including its isCancelable argument.
        // For example, showProgressDialog(true) during a non-cancelable dialog leaves that dialog
        // non-cancelable.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.common_progressing));
            progressDialog.setCancelable(isCancelable);
            progressDialog.show();
        }
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            // The cancelled dialog stays in the field, but it is no longer showing, so the next
            // show call creates a new one.
            progressDialog.cancel();
        }
    }

    public void showEmptyDataView() {
        if (loadingViewProcessor != null) {
            loadingViewProcessor.showEmptyDataView();
        }
    }

    public void showEmptyDataView(int emptyResId) {
        if (loadingViewProcessor != null) {
            loadingViewProcessor.showEmptyDataView(emptyResId);
        }
    }

    public void showEmptyDataView(String emptyText) {
        if (loadingViewProcessor != null) {
            loadingViewProcessor.showEmptyDataView(emptyText);
        }
    }

    public void showEmptyDataView(boolean needReload, int emptyResId) {
        if (loadingViewProcessor != null) {
            loadingViewProcessor.showEmptyDataView(needReload, emptyResId);
        }
    }

    public void showEmptyDataView(boolean needReload, String emptyText) {
        if (loadingViewProcessor != null) {
            loadingViewProcessor.showEmptyDataView(needReload, emptyText);
        }
    }

    public void hideEmptyDataView() {
        if (loadingViewProcessor != null) {
            loadingViewProcessor.hideEmptyDataView();
        }
    }

    public void showLoadingView() {
        if (loadingViewProcessor != null) {
            loadingViewProcessor.showLoadingView();
        }
    }

    public void showLoadingView(int loadingTextId) {
        if (loadingViewProcessor != null) {
            loadingViewProcessor.showLoadingView(loadingTextId);
        }
    }

    public void hideLoadingView() {
        if (loadingViewProcessor != null) {
            loadingViewProcessor.hideLoadingView();
        }
    }

    protected void onReloadData() {

    }

    /**
     * Each call returns a new listener that finishes this activity.
     */
    protected View.OnClickListener getDefaultOnTitleLeftButtonClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity.this.finish();
            }
        };
    }
}

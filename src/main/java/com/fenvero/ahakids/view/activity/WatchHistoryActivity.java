/*
 * Watch-history screen that shows videos in a three-column grid, with two date tabs, "today" and
 * "lately". Selecting a tab restyles both tab labels, reads the matching list directly from the
 * presenter, refills the grid list in place, and shows the empty view when there is nothing to
 * show. currentHistoryDateTab starts at 0, which matches neither tab id, so the first selection
 * made in initData always loads. Tapping a grid item opens that video's detail page.
 */
package com.fenvero.ahakids.view.activity;

import android.graphics.Typeface;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.fenvero.ahakids.R;
import com.fenvero.ahakids.base.AhakidsHost;
import com.fenvero.ahakids.base.BaseActivity;
import com.fenvero.ahakids.listener.OnRecyclerViewItemClickListener;
import com.fenvero.ahakids.net.business.bean.VideoBean;
import com.fenvero.ahakids.present.WatchHistoryPresent;
import com.fenvero.ahakids.view.adapter.GridSpaceItemDecoration;
import com.fenvero.ahakids.view.adapter.VideoHistoryRecyclerViewAdapter;
import com.fenvero.ahakids.view.component.CommonPageExchange;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频播放历史记录
 */
public class WatchHistoryActivity extends BaseActivity<WatchHistoryPresent> {

    /**
     * Tab ids must be distinct and non-zero, since 0 is the starting "nothing selected" value.
     */
    private static final int HISTORY_DATE_TAB_TODAY = 1;
    private static final int HISTORY_DATE_TAB_LATELY = 2;

    private TextView tvDateTabToday;
    private TextView tvDateTabLately;

    private VideoHistoryRecyclerViewAdapter videoHistoryRecyclerViewAdapter;
    private List<VideoBean> gridDataSet;

    /**
     * Stays 0 until the first selection, which makes that first call pass the change check.
     */
    private int currentHistoryDateTab;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_watch_history;
    }

    @Override
    protected WatchHistoryPresent initPresent() {
        return new WatchHistoryPresent();
    }

    @Override
    protected void initView() {
        super.initView();

        initGridRecyclerView();

        tvDateTabToday = findViewById(R.id.tv_watch_history_date_tab_today);
        tvDateTabToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WatchHistoryActivity.this.onHistoryDateTabSelected(HISTORY_DATE_TAB_TODAY);
            }
        });
        tvDateTabLately = findViewById(R.id.tv_watch_history_date_tab_lately);
        tvDateTabLately.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WatchHistoryActivity.this.onHistoryDateTabSelected(HISTORY_DATE_TAB_LATELY);
            }
        });

        findViewById(R.id.iv_watch_history_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WatchHistoryActivity.this.finish();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();

        // Today is the tab loaded by default.
        onHistoryDateTabSelected(HISTORY_DATE_TAB_TODAY);
    }

    private void initGridRecyclerView() {
        RecyclerView recyclerView = findViewById(R.id.recycler_view_watch_history);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);

        //设置三列的网格布局
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);

        // 设置item的间距
        recyclerView.addItemDecoration(
                new GridSpaceItemDecoration(3,
                        (int) getResources().getDimension(R.dimen.fab_margin), true));

        // The single list shared with the adapter; it is only cleared and refilled, never
        // reassigned.
        gridDataSet = new ArrayList<>();
        videoHistoryRecyclerViewAdapter = new VideoHistoryRecyclerViewAdapter(this, gridDataSet);
        recyclerView.setAdapter(videoHistoryRecyclerViewAdapter);

        videoHistoryRecyclerViewAdapter.setOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(Object businessBean) {
                if (businessBean != null) {
                    // The tapped item is taken to be a VideoBean; its id and category pick the
                    // detail page.
                    CommonPageExchange.goVideoDetailPage(new AhakidsHost(WatchHistoryActivity.this),
                            ((VideoBean) businessBean)._id, ((VideoBean) businessBean).category);
                }
            }
        });
    }

    /**
     * Unselected style: gray, 15sp, normal weight.
     */
    private void useUnselectedTabStyle(TextView tabTextView) {
        tabTextView.setTextColor(getResources().getColor(R.color.colorGray));
        tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tabTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    /**
     * Selected style: primary color, 22sp, bold; the size jump makes the active tab stand out.
     */
    private void useSelectedTabStyle(TextView tabTextView) {
        tabTextView.setTextColor(getResources().getColor(R.color.colorPrimary));
        tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        tabTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    private void onHistoryDateTabSelected(int dateTabId) {
        // Tapping the current tab again does nothing, so there is no reload.
        if (currentHistoryDateTab != dateTabId) {
            currentHistoryDateTab = dateTabId;

            // The loading view is shown and hidden within this one call, because the presenter
            // returns the list directly.
            showLoadingView();

            List<VideoBean> historyList = null;
            // An id that matches no case leaves both styles as they are and historyList null,
            // which is then treated as empty.
            switch (dateTabId) {
                case HISTORY_DATE_TAB_TODAY:
                    useSelectedTabStyle(tvDateTabToday);
                    useUnselectedTabStyle(tvDateTabLately);
                    historyList = getPresent().getTodayHistory();
                    break;
                case HISTORY_DATE_TAB_LATELY:
                    useSelectedTabStyle(tvDateTabLately);
                    useUnselectedTabStyle(tvDateTabToday);
                    historyList = getPresent().getLatelyHistory();
                    break;
            }

            // Cleared before either branch, so an empty result also empties the grid; both
            // branches notify the adapter.
            gridDataSet.clear();
            if (historyList == null || historyList.isEmpty()) {
                videoHistoryRecyclerViewAdapter.notifyDataSetChanged();
                // Two line breaks are appended to the empty-data tip text.
                showEmptyDataView(false,
                        getString(R.string.watch_history_empty_data_tips) + "\n\n");
            } else {
                gridDataSet.addAll(historyList);
                videoHistoryRecyclerViewAdapter.notifyDataSetChanged();

                hideEmptyDataView();
            }

            hideLoadingView();
        }
    }
}

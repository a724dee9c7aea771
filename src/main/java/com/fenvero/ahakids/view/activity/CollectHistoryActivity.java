/*
 * Shows the user's collected videos in a three-column grid and reloads them from
 * DBVideoCollectHistoryUtil on every onResume, so changes made on other pages appear when the user
 * returns. initView creates one list and passes it to the adapter. fillHistoryData then refills
 * that same list in place and notifies the adapter. Tapping an item opens the video detail page
 * using the item's _id and category.
 */
package com.fenvero.ahakids.view.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenvero.ahakids.R;
import com.fenvero.ahakids.base.AhakidsHost;
import com.fenvero.ahakids.base.BaseActivity;
import com.fenvero.ahakids.db.DBVideoCollectHistoryUtil;
import com.fenvero.ahakids.listener.OnRecyclerViewItemClickListener;
import com.fenvero.ahakids.net.business.bean.VideoBean;
import com.fenvero.ahakids.view.adapter.GridSpaceItemDecoration;
import com.fenvero.ahakids.view.adapter.VideoHistoryRecyclerViewAdapter;
import com.fenvero.ahakids.view.component.CommonPageExchange;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频收藏历史页面
 */
public class CollectHistoryActivity extends BaseActivity {

    /**
     * The same list object is handed to the adapter and refilled by fillHistoryData; replacing the
     * reference here would leave the adapter holding the old list.
     */
    private List<VideoBean> gridDataSet;

    private VideoHistoryRecyclerViewAdapter videoHistoryRecyclerViewAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_collect_history;
    }

    @Override
    protected void initView() {
        super.initView();

        findViewById(R.id.iv_collect_history_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The loading view stays visible until fillHistoryData hides it after the first load.
        showLoadingView();
        RecyclerView recyclerViewGrid = findViewById(R.id.recycler_view_collect_history);
        // 设置view尺寸固定，这样更新数据不会导致view尺寸变化，提高性能
        recyclerViewGrid.setHasFixedSize(true);
        // 取消 ItemAnimator,屏蔽view刷新时闪烁的问题
        recyclerViewGrid.setItemAnimator(null);
        // The span count of 3 must match the column count given to GridSpaceItemDecoration, or the
        // spacing will not fit the columns.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerViewGrid.setLayoutManager(layoutManager);
        recyclerViewGrid.addItemDecoration(new GridSpaceItemDecoration(3, (int) getResources().getDimension(R.dimen.fab_margin), true));
        gridDataSet = new ArrayList<>();
        videoHistoryRecyclerViewAdapter = new VideoHistoryRecyclerViewAdapter(this, gridDataSet);
        recyclerViewGrid.setAdapter(videoHistoryRecyclerViewAdapter);
        videoHistoryRecyclerViewAdapter.setOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(Object businessBean) {
                // Null items are ignored. The cast assumes the adapter passes VideoBean objects.
                if (businessBean != null) {
                    CommonPageExchange.goVideoDetailPage(new AhakidsHost(CollectHistoryActivity.this),
                            ((VideoBean) businessBean)._id, ((VideoBean) businessBean).category);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume picks up items that were collected or removed while this page
        // was in the background.
        fillHistoryData();
    }

    private void fillHistoryData() {
        // If initView has not set up the list and adapter, nothing happens and the loading view
        // stays visible.
        if (gridDataSet != null && videoHistoryRecyclerViewAdapter != null) {
            gridDataSet.clear();
            gridDataSet.addAll(DBVideoCollectHistoryUtil.getCollectHistory());
            videoHistoryRecyclerViewAdapter.notifyDataSetChanged();
            if (!gridDataSet.isEmpty()) {
                hideEmptyDataView();
            } else {
                // The empty-state text is the tip string followed by two newlines.
                showEmptyDataView(false, getString(R.string.collect_history_empty_data_tips) + "\n\n");
            }
            // The loading view is hidden on both the empty and the non-empty path.
            hideLoadingView();
        }
    }
}

/*
 * Home screen that shows a horizontal strip of category tabs above a horizontal list of videos and
 * keeps the two in step. On load it first shows any video list cached as JSON in the local meta
 * table, then asks the presenter for fresh videos and a version check. getVideosSuccessful,
 * getVideoFail and showUpdateVersionDialog are the public entry points for those results. Tapping
 * a tab scrolls the videos to the start of that tab's position range, and a user drag on the video
 * list moves the tab highlight to the range holding the first visible item. The ranges live on the
 * shared Constants.HomeTab models, and the custom icon opens its page only after the lock fragment
 * succeeds.
 */
package com.fenvero.ahakids.view.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.fenvero.ahakids.R;
import com.fenvero.ahakids.base.AhakidsHost;
import com.fenvero.ahakids.base.BaseActivity;
import com.fenvero.ahakids.base.Constants;
import com.fenvero.ahakids.db.DBMetaUtil;
import com.fenvero.ahakids.framework.App;
import com.fenvero.ahakids.framework.FragmentController;
import com.fenvero.ahakids.listener.OnLockedListener;
import com.fenvero.ahakids.listener.OnRecyclerViewItemClickListener;
import com.fenvero.ahakids.model.HomeTabModel;
import com.fenvero.ahakids.net.business.bean.CheckVersionBean;
import com.fenvero.ahakids.net.business.bean.VideoBean;
import com.fenvero.ahakids.present.HomePresent;
import com.fenvero.ahakids.util.EventAnalyticsUtil;
import com.fenvero.ahakids.util.HomeCategoryTabUtil;
import com.fenvero.ahakids.view.adapter.HomeRecyclerViewTabsAdapter;
import com.fenvero.ahakids.view.adapter.HomeRecyclerViewVideosAdapter;
import com.fenvero.ahakids.view.adapter.LinearSpaceItemDecoration;
import com.fenvero.ahakids.view.component.CommonPageExchange;
import com.fenvero.ahakids.view.fragment.CustomFragment;
import com.fenvero.ahakids.view.fragment.LockFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页
 */
public class HomeActivity extends BaseActivity<HomePresent> {

    private RecyclerView rvVideos;
    private LinearLayoutManager rvVideoLayoutManager;
    private RecyclerView rvTabs;
    /**
     * The one list instance handed to videosAdapter; it is cleared and refilled in place and never
     * reassigned, so the adapter always sees the current data.
     */
    private List<VideoBean> videoDataSet;
    private List<HomeTabModel> tabDataset;
    private HomeRecyclerViewVideosAdapter videosAdapter;
    private HomeRecyclerViewTabsAdapter tabsAdapter;
    /**
     * Id of the highlighted tab; change it only through setCurrentSelectedTabId so tabsAdapter
     * stays in step.
     */
    private String currentSelectedTabId;
    /**
     * True once the user drags the video list and false after a tab tap, so a scroll started by a
     * tap cannot move the highlight away from the tapped tab.
     */
    private boolean isNeedCheckVideoScrollState;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs the home page analytics event once for each creation of the activity.
        EventAnalyticsUtil.onEvent(App.getInstance(), Constants.Event.HOME_PAGE);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_home;
    }

    @Override
    protected HomePresent initPresent() {
        return new HomePresent();
    }

    @Override
    protected void initView() {
        super.initView();

        initVideoRecyclerView();
        initTabRecyclerView();

        findViewById(R.id.iv_home_custom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLockFragment();
            }
        });
    }

    private void initVideoRecyclerView() {
        rvVideos = findViewById(R.id.recycler_view_home_videos);
        rvVideos.setHasFixedSize(true);

        // 在Adapter进行数据更新通知时,可以禁用RecyclerView中item的动画效果
        rvVideos.setItemAnimator(null);

        //设置横向的视频列表布局
        rvVideoLayoutManager = new LinearLayoutManager(this);
        // Horizontal orientation matters because the tab-sync logic reads the first visible item
        // along this axis.
        rvVideoLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvVideos.setLayoutManager(rvVideoLayoutManager);

        // 设置item的间距
        rvVideos.addItemDecoration(
                new LinearSpaceItemDecoration((int) getResources().getDimension(R.dimen.fab_margin)));

        // The adapter is bound to this empty list now; fillVideoDataset fills it later.
        videoDataSet = new ArrayList<>();
        videosAdapter = new HomeRecyclerViewVideosAdapter(this, videoDataSet);
        rvVideos.setAdapter(videosAdapter);

        rvVideos.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only a real drag turns syncing on; the flag stays true through the fling that
                // follows, so the tabs keep following until a tab is tapped.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    isNeedCheckVideoScrollState = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (isNeedCheckVideoScrollState) {
                    // An empty list yields -1 here, which falls below any range that starts at 0
                    // or more, so the highlight stays put.
                    processOnVideoScrollTabState(rvVideoLayoutManager.findFirstVisibleItemPosition());
                }
            }
        });

        videosAdapter.setOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(Object businessBean) {
                if (businessBean != null) {
                    // The tapped item is taken to be a VideoBean; its id and category pick the
                    // detail page.
                    CommonPageExchange.goVideoDetailPage(new AhakidsHost(HomeActivity.this),
                            ((VideoBean) businessBean)._id, ((VideoBean) businessBean).category);
                }
            }
        });
    }

    private void initTabRecyclerView() {
        rvTabs = findViewById(R.id.recycler_view_home_tabs);
        rvTabs.setHasFixedSize(true);

        // 在Adapter进行数据更新通知时,可以禁用RecyclerView中item的动画效果
        rvTabs.setItemAnimator(null);

        //设置横向的标签列表布局
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvTabs.setLayoutManager(linearLayoutManager);

        HomeCategoryTabUtil.fillHomeTabFrameAnimList();
        // Insertion order here is the display order of the tabs.
        tabDataset = new ArrayList<>();
        tabDataset.add(Constants.HomeTab.FAVORITE);
        tabDataset.add(Constants.HomeTab.CARTOON);
        tabDataset.add(Constants.HomeTab.MUSIC);
        tabDataset.add(Constants.HomeTab.STUDY);
        tabDataset.add(Constants.HomeTab.DISCOVER);
        tabDataset.add(Constants.HomeTab.ART);
        tabsAdapter = new HomeRecyclerViewTabsAdapter(tabDataset);
        rvTabs.setAdapter(tabsAdapter);

        // Favorite starts highlighted; this has to follow the creation of tabsAdapter because
        // setCurrentSelectedTabId forwards to it.
        setCurrentSelectedTabId(Constants.HomeTab.FAVORITE.id);

        tabsAdapter.setOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(Object businessBean) {
                // Syncing is turned off and any running fling is stopped before the jump, so
                // leftover scroll callbacks cannot override the tapped tab.
                isNeedCheckVideoScrollState = false;
                rvVideos.stopScroll();
                if (businessBean != null) {
                    HomeTabModel homeTabModel = (HomeTabModel) businessBean;
                    setCurrentSelectedTabId(homeTabModel.id);

                    // A tab without a range only changes the highlight. Otherwise, for a range of
                    // [12, 20], item 12 is aligned to the list's start edge with no offset.
                    if (homeTabModel.tabPositionRangeInDataset != null) {
                        rvVideoLayoutManager.scrollToPositionWithOffset(homeTabModel.tabPositionRangeInDataset[0], 0);
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Cached videos appear at once, and the loading view is used only when nothing is cached;
        // the network fetch and version check run in either case.
        List<VideoBean> localVideoList = getLocalVideoList();
        if (localVideoList == null || localVideoList.isEmpty()) {
            showLoadingView();
        } else {
            fillVideoDataset(localVideoList);
        }
        getPresent().getVideos();
        getPresent().checkVersion();
    }

    @Override
    protected void onReloadData() {
        // A reload repeats the whole load, including the version check.
        initData();
    }

    /**
     * 获取视频列表成功
     */
    public void getVideosSuccessful(List<VideoBean> dataset) {
        fillVideoDataset(dataset);
    }

    /**
     * 获取视频列表失败
     */
    public void getVideoFail(String errorMessage) {
        // An error is shown only when nothing is on screen, so cached or earlier videos stay
        // visible after a failed fetch.
        hideLoadingView();
        if (videoDataSet == null || videoDataSet.isEmpty()) {
            showEmptyDataView(true, errorMessage);
        }
    }

    private void fillVideoDataset(List<VideoBean> dataset) {
        // An empty or null result never wipes a list already showing; the empty view appears only
        // when there is nothing at all.
        if (dataset == null || dataset.isEmpty()) {
            if (videoDataSet.isEmpty()) {
                showEmptyDataView(R.string.common_empty_data);
            }
        } else {
            // Replaces the contents wholesale; with item animations off, the full refresh does not
            // animate.
            videoDataSet.clear();
            videoDataSet.addAll(dataset);
            videosAdapter.notifyDataSetChanged();

            hideEmptyDataView();
        }
    }

    /**
     * Tabs are tested in display order and the first range that contains the position wins. With
     * Favorite [0, 4] and Cartoon [5, 11], position 7 selects Cartoon. A position outside every
     * range leaves the highlight unchanged.
     */
    private void processOnVideoScrollTabState(int firstVisibleItemPosition) {
        String scrollTabId = null;

        if (Constants.HomeTab.FAVORITE.tabPositionRangeInDataset != null
                && firstVisibleItemPosition >= Constants.HomeTab.FAVORITE.tabPositionRangeInDataset[0]
                && firstVisibleItemPosition <= Constants.HomeTab.FAVORITE.tabPositionRangeInDataset[1]) {
            scrollTabId = Constants.HomeTab.FAVORITE.id;
        } else if (Constants.HomeTab.CARTOON.tabPositionRangeInDataset != null
                && firstVisibleItemPosition >= Constants.HomeTab.CARTOON.tabPositionRangeInDataset[0]
                && firstVisibleItemPosition <= Constants.HomeTab.CARTOON.tabPositionRangeInDataset[1]) {
            scrollTabId = Constants.HomeTab.CARTOON.id;
        } else if (Constants.HomeTab.MUSIC.tabPositionRangeInDataset != null
                && firstVisibleItemPosition >= Constants.HomeTab.MUSIC.tabPositionRangeInDataset[0]
                && firstVisibleItemPosition <= Constants.HomeTab.MUSIC.tabPositionRangeInDataset[1]) {
            scrollTabId = Constants.HomeTab.MUSIC.id;
        } else if (Constants.HomeTab.STUDY.tabPositionRangeInDataset != null
                && firstVisibleItemPosition >= Constants.HomeTab.STUDY.tabPositionRangeInDataset[0]
                && firstVisibleItemPosition <= Constants.HomeTab.STUDY.tabPositionRangeInDataset[1]) {
            scrollTabId = Constants.HomeTab.STUDY.id;
        } else if (Constants.HomeTab.DISCOVER.tabPositionRangeInDataset != null
                && firstVisibleItemPosition >= Constants.HomeTab.DISCOVER.tabPositionRangeInDataset[0]
                && firstVisibleItemPosition <= Constants.HomeTab.DISCOVER.tabPositionRangeInDataset[1]) {
            scrollTabId = Constants.HomeTab.DISCOVER.id;
        } else if (Constants.HomeTab.ART.tabPositionRangeInDataset != null
                && firstVisibleItemPosition >= Constants.HomeTab.ART.tabPositionRangeInDataset[0]
                && firstVisibleItemPosition <= Constants.HomeTab.ART.tabPositionRangeInDataset[1]) {
            scrollTabId = Constants.HomeTab.ART.id;
        }

        // The adapter is only told when the tab really changes, not on every scroll callback.
        if (scrollTabId != null && !TextUtils.equals(scrollTabId, currentSelectedTabId)) {
            setCurrentSelectedTabId(scrollTabId);
        }
    }

    private void setCurrentSelectedTabId(String currentSelectedTabId) {
        this.currentSelectedTabId = currentSelectedTabId;
        tabsAdapter.setCurrentSelectedTabId(this.currentSelectedTabId);
    }

    /**
     * Returns null when nothing is stored under the video-list key, otherwise the stored JSON
     * array parsed into VideoBeans by fastjson.
     */
    private List<VideoBean> getLocalVideoList() {
        List<VideoBean> localVideoList = null;
        String localVideoListJson = DBMetaUtil.getValueByKey(Constants.Table.META_COLUMN.VIDEO_LIST);
        if (!TextUtils.isEmpty(localVideoListJson)) {
            localVideoList = JSON.parseArray(localVideoListJson, VideoBean.class);
        }
        return localVideoList;
    }

    /**
     * The custom page is only added after the lock reports success, and the lock fragment finishes
     * itself before that page is added.
     */
    private void showLockFragment() {
        final LockFragment lockFragment = LockFragment
                .getInstance(LockFragment.ACTION_TYPE_ENTER_SETTING_CONSOLE);
        lockFragment.setOnLockedListener(new OnLockedListener() {
            @Override
            public void onSuccess() {
                lockFragment.finish();

                FragmentController.addFragment(getSupportFragmentManager(), CustomFragment.getInstance());
            }
        });
        FragmentController.addFragment(getSupportFragmentManager(), lockFragment);
    }

    /**
     * A null bean shows nothing. When force_update is "1" the dialog cannot be cancelled and has
     * no "later" button, and tapping download also finishes this activity. Any other value gives a
     * dismissable dialog whose "later" button only closes it.
     */
    public void showUpdateVersionDialog(final CheckVersionBean checkVersionBean) {
        if (checkVersionBean != null) {
            // 创建通知对话框
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);

            dialog.setMessage(checkVersionBean.content);
            dialog.setTitle(getString(R.string.version_update_title));

            // 设置"确定"按钮
            dialog.setPositiveButton(getString(R.string.version_update_download),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            CommonPageExchange.goActionURLView(
                                    new AhakidsHost(HomeActivity.this), checkVersionBean.update_url);

                            if (TextUtils.equals(checkVersionBean.force_update, "1")) {
                                finish();
                            }
                        }
                    });

            if (TextUtils.equals(checkVersionBean.force_update, "1")) {
                dialog.setCancelable(false);
            } else {
                dialog.setNegativeButton(getString(R.string.version_update_remind_later),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
            }

            // 显示升级提示款
            dialog.show();
        }
    }
}

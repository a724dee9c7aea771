/*
 * Shows one video's detail screen. The presenter loads the detail and the recommendations; its
 * callbacks fill the recommendation list and start the inline player, which switches itself to
 * fullscreen after 3000 ms without touches while playing. A one-second timer counts how long the
 * video plays and charges a countdown against the static limit fields, which every instance of
 * this screen shares; when the limit runs out, playback pauses and a lock fragment covers the
 * screen. Casting to a TV goes through HpplayLinkControl, whose callbacks only post messages to
 * MyHandler, so all view changes for the TV state happen in that handler's switch.
 */
package com.fenvero.ahakids.view.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;
import cn.jzvd.OnJZVideoPlayerListener;

import com.hpplay.bean.CastDeviceInfo;
import com.hpplay.bean.MediaStateInfo;
import com.hpplay.callback.CastDeviceCallback;
import com.hpplay.callback.ConnectStateCallback;
import com.hpplay.callback.ExecuteResultCallBack;
import com.hpplay.link.HpplayLinkControl;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.fenvero.ahakids.R;
import com.fenvero.ahakids.base.BaseActivity;
import com.fenvero.ahakids.base.Constants;
import com.fenvero.ahakids.db.DBVideoCollectHistoryUtil;
import com.fenvero.ahakids.framework.App;
import com.fenvero.ahakids.framework.Environment;
import com.fenvero.ahakids.framework.FragmentController;
import com.fenvero.ahakids.listener.OnLockedListener;
import com.fenvero.ahakids.listener.OnRecyclerViewItemClickListener;
import com.fenvero.ahakids.net.business.bean.VideoBean;
import com.fenvero.ahakids.present.VideoDetailPresent;
import com.fenvero.ahakids.util.CommonUtil;
import com.fenvero.ahakids.util.EventAnalyticsUtil;
import com.fenvero.ahakids.util.LogUtil;
import com.fenvero.ahakids.util.PictureUtil;
import com.fenvero.ahakids.view.adapter.LinearSpaceItemDecoration;
import com.fenvero.ahakids.view.adapter.VideoDetailRecyclerViewRecommendsAdapter;
import com.fenvero.ahakids.view.fragment.DialogShareFragment;
import com.fenvero.ahakids.view.fragment.DialogVideoCollectResultFragment;
import com.fenvero.ahakids.view.fragment.DialogVideoReportFragment;
import com.fenvero.ahakids.view.fragment.DialogVideoTVListFragment;
import com.fenvero.ahakids.view.fragment.LockFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频详情页
 */
public class VideoDetailActivity extends BaseActivity<VideoDetailPresent> implements ScreenAutoTracker {

    /**
     * Intent extra keys read in initIntentValue; either may be absent, and then a null id or
     * category is passed on to the presenter and the tracking properties.
     */
    public static final String ARGUMENT_VIDEO_ID = "argumentVideoId";
    public static final String ARGUMENT_VIDEO_CATEGORY = "argumentVideoCategory";

    /**
     * Message codes handled by the switch in MyHandler; each code has its own case there.
     */
    private static final int MESSAGE_VIDEO_AUTO_FULLSCREEN = 833; // 消息：视频自动全屏
    private static final int MESSAGE_CLOSE_COLLECT_RESULT = 834; // 消息：关闭收藏结果
    private static final int MESSAGE_VIDEO_TV_CONNECTED = 835; // 消息：电视已连接
    private static final int MESSAGE_VIDEO_TV_DISCONNECT = 836; // 消息：电视已断开连接
    private static final int MESSAGE_VIDEO_TV_PLAYING = 837; // 消息：电视正在播放
    private static final int MESSAGE_VIDEO_TV_PAUSE = 838; // 消息：电视已暂停

    /**
     * Milliseconds the collect or uncollect dialog stays up before MESSAGE_CLOSE_COLLECT_RESULT
     * dismisses it.
     */
    private static final int COLLECT_RESULT_SHOW_TIME = 1500; // 收藏结果显示时间
    /**
     * Milliseconds without a touch, back press or new playback start before the inline player goes
     * fullscreen.
     */
    private static final int VIDEO_AUTO_FULLSCREEN_MILLIS = 3000; // 视频自动全屏等待时间

    /**
     * Static, so every instance of this screen in the process shares it. Null means no limit: the
     * countdown bars stay hidden and ticks add nothing. It is set back to null when the limit is
     * reached.
     */
    public static Integer maxWatchVideoMillisForCountdown = null; // 允许观看视频的最大时间
    /**
     * Milliseconds charged against the limit. Each timer tick adds 1000 only while a limit is set
     * and time remains, so it counts resumed time on this screen, not only time spent playing.
     */
    public static int currentWatchVideoMillisForCountdown = 0; // 已观看视频的时长

    /**
     * Created with the activity on the main thread, so its messages run there; it holds the
     * activity only weakly.
     */
    private MyHandler myHandler = new MyHandler(this);

    private String videoId;
    private String videoCategory;

    private JZVideoPlayerStandard vVideoPlayer;
    private RecyclerView recommendRecyclerView;
    private VideoDetailRecyclerViewRecommendsAdapter recommendsAdapter;
    private List<VideoBean> recommendDataSet;
    /**
     * Created in startVideoWatchTimeCountdownTimer and set to null when stopped, so at most one
     * timer runs at a time.
     */
    private CountDownTimer inVideoRoomTimeCountdownTimer; // 当前视频观看时间的定时器
    private ProgressBar pbVideoCountdown; // 显示视频倒计时进度
    private DialogShareFragment dialogShareFragment;
    private DialogVideoTVListFragment dialogVideoTVListFragment;
    private DialogVideoCollectResultFragment dialogVideoCollectResultFragment;
    /**
     * Null until the first detail load succeeds; the click handlers check it before using it.
     */
    private VideoBean videoBean;
    private ImageView ivCollect;
    private LockFragment lockFragment;
    private RelativeLayout rlTVControlContainer; // 电视控制层容器
    /**
     * Found inside the fullscreen player copy when the auto fullscreen message is handled; null
     * until then.
     */
    private ProgressBar pbVideoCountdownFullscreen; // 显示视频倒计时进度(全屏时)
    /**
     * One instance is kept so that the same callbacks can be attached to the fullscreen copy of
     * the player.
     */
    private OnJZVideoPlayerListener onJZVideoPlayerListener; // 监听视频播放事件
    /**
     * Non-null only between onResume and onPause.
     */
    private PowerManager.WakeLock wakeLock; // 防止休眠锁

    /**
     * Number of timer ticks during which a player was playing; reset only after it has been
     * reported.
     */
    private int watchPlayedTime = 0; // 记录当前视频观看时长
    /**
     * Total length in milliseconds, taken either from the player in onPrepared or from the TV
     * state (seconds × 1000). The TV seek bar uses it to turn a percent into a position.
     */
    private long videoDuration = 0; // 视频总时长
    /**
     * Mirrors the TV play state and is flipped only by handler messages; the TV start button uses
     * it to choose between pause and play.
     */
    private boolean currentTVIsPlaying = false;

    /**
     * Assigned in initHpplayLinkControl; the null checks elsewhere cover calls made before that.
     */
    private HpplayLinkControl hpplayLinkControl; // 投屏核心控制类

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_video_detail;
    }

    @Override
    protected void initIntentValue() {
        super.initIntentValue();
        Intent intent = getIntent();
        setBasicArguments(intent.getStringExtra(ARGUMENT_VIDEO_ID), intent.getStringExtra(ARGUMENT_VIDEO_CATEGORY));
    }

    /**
     * 设置基础数据
     */
    private void setBasicArguments(String videoId, String videoCategory) {
        // Called at start-up and again when a recommended item replaces the current video, so
        // initData always loads the current id.
        this.videoId = videoId;
        this.videoCategory = videoCategory;
    }

    @Override
    protected void initView() {
        super.initView();

        // 返回
        findViewById(R.id.iv_video_detail_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // 收藏
        ivCollect = findViewById(R.id.iv_video_detail_collect);
        // A true result from collectToggle is treated as "now collected"; the icon, the dialog
        // type and the analytics event all follow that result.
        ivCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoBean != null) {
                    if (DBVideoCollectHistoryUtil.collectToggle(videoBean)) {
                        ivCollect.setSelected(true);
                        dialogVideoCollectResultFragment = DialogVideoCollectResultFragment.getInstance(DialogVideoCollectResultFragment.ACTION_COLLECTED);
                        onCollectEvent();
                    } else {
                        ivCollect.setSelected(false);
                        dialogVideoCollectResultFragment = DialogVideoCollectResultFragment.getInstance(DialogVideoCollectResultFragment.ACTION_UNCOLLECT);
                        onUncollectEvent();
                    }
                    FragmentController.showDialogFragment(getSupportFragmentManager(), dialogVideoCollectResultFragment);
                    if (myHandler != null) {
                        // Any pending close is removed first, so repeated taps restart the 1500 ms
                        // window instead of closing the new dialog early.
                        myHandler.removeMessages(MESSAGE_CLOSE_COLLECT_RESULT);
                        myHandler.sendEmptyMessageDelayed(MESSAGE_CLOSE_COLLECT_RESULT, COLLECT_RESULT_SHOW_TIME);
                    }
                }
            }
        });

        // 分享
        findViewById(R.id.iv_video_detail_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoBean != null) {
                    // The share dialog takes its url, title, remark and image from the loaded
                    // detail; before the load finishes the tap does nothing.
                    dialogShareFragment = DialogShareFragment.getInstance(
                            videoBean.share_url, videoBean.title, videoBean.remark, videoBean.image);
                    FragmentController.showDialogFragment(getSupportFragmentManager(), dialogShareFragment);
                }
            }
        });

        // The list and its backing data set are created here, before any data arrives, so
        // getVideoRecommendListSuccessful can refill them in place.
        initRecommendsRecyclerView();

        // init投屏
        initHpplayLinkControl();

        // 电视控制层
        initTVControlView();

    }

    @Override
    protected VideoDetailPresent initPresent() {
        return new VideoDetailPresent();
    }

    @Override
    protected void onPause() {
        // Pauses and releases every player, stops the timer (which also hides the bars) and drops
        // the wake lock; onResume restarts the timer and the lock, so no watch time accrues while
        // the screen is in the background.
        JZVideoPlayer.goOnPlayOnPause();
        JZVideoPlayer.releaseAllVideos();
        stopVideoWatchTimeCountdownTimer();
        releaseWakeLock();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // startVideoWatchTimeCountdownTimer stops any running timer first, so calling it here and
        // again after a detail load still leaves a single timer.
        startVideoWatchTimeCountdownTimer();
        holdWakeLock();
    }

    @Override
    protected void onDestroy() {
        // Reports the final watch time and duration for the current video; if the detail never
        // loaded, videoBean is null here.
        getPresent().onQuitEvent(videoBean, watchPlayedTime, videoDuration);
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // Any TV cast is dropped whenever the screen stops.
        disconnectToDevice();
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // A true result means the player used the back press itself, for example to leave
        // fullscreen; the auto fullscreen wait then restarts. While the lock fragment is visible
        // the press is swallowed, so back cannot close the screen from behind the lock.
        if (JZVideoPlayer.backPress()) {
            resendVideoAutoFullScreenMessage();
        } else if (!(lockFragment != null && lockFragment.isVisible()))
            super.onBackPressed();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch anywhere on the screen restarts the auto fullscreen wait before the event is
        // passed on.
        resendVideoAutoFullScreenMessage();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void initData() {
        // Both requests go out together; a reload repeats both requests for the current videoId.
        showLoadingView();
        getPresent().getVideoDetailData(videoId);
        getPresent().getVideoRecommendListData(videoId, videoCategory);
    }

    @Override
    protected void onReloadData() {
        initData();
    }

    public void getVideoRecommendListSuccessful(List<VideoBean> dataset) {
        // A null list keeps the previous items, while an empty list clears them.
        if (dataset != null) {
            recommendDataSet.clear();
            recommendDataSet.addAll(dataset);
            recommendsAdapter.notifyDataSetChanged();
        }
    }

    public void getVideoDetailSuccessful(VideoBean data) {
        if (data != null) {
            // The container and title hidden by onClickRecommendItem are shown again here, and the
            // TV control layer is hidden until a cast reports its state.
            videoBean = data;

            findViewById(R.id.fl_video_detail_video_container).setVisibility(View.VISIBLE);
            rlTVControlContainer.setVisibility(View.GONE);
            TextView tvVideoTitle = findViewById(R.id.tv_video_detail_title);
            tvVideoTitle.setVisibility(View.VISIBLE);
            tvVideoTitle.setText(data.title);
            // The collect icon reflects the stored state for this video id.
            ivCollect.setSelected(DBVideoCollectHistoryUtil.hasCollect(videoBean._id));
            initVideoPlayer(data);
            // Restarts the timer; this also covers the restart after a recommended item stopped
            // it.
            startVideoWatchTimeCountdownTimer();
            initCountdownProgressBar();
            getPresent().saveToLocalWatchHistory(data);
            getPresent().onEnterEvent(videoBean);

            // If a TV is still connected, the new video is sent to the TV and the local players
            // are released, so only the TV plays.
            if (hpplayLinkControl != null && hpplayLinkControl.isConnect()) {
                startVideoOnTV(hpplayLinkControl.getCastDeviceInfo());
                JZVideoPlayer.releaseAllVideos();
            }
        }
    }

    /**
     * 初始化视频播放器
     *
     * @param videoBean 视频详情数据
     */
    private void initVideoPlayer(final VideoBean videoBean) {
        // Both orientations are set to user landscape, so the screen stays landscape in and out of
        // fullscreen.
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE;
        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE;
        vVideoPlayer = findViewById(R.id.videoplayer);
        vVideoPlayer.setUp(videoBean.video_url, JZVideoPlayer.SCREEN_WINDOW_NORMAL, "");
        // The thumbnail is requested at half the screen height.
        PictureUtil.loadPicture(
                getApplicationContext(),
                PictureUtil.formatQiniuPicturePath(videoBean.image, App.getInstance().screenHeight / 2),
                vVideoPlayer.thumbImageView);

        onJZVideoPlayerListener = new OnJZVideoPlayerListener() {
            @Override
            public void onStatePlaying() {
                resendVideoAutoFullScreenMessage(); // 视频播放时自动全屏计时

            }

            @Override
            public void onPrepared() {
                // Kept for the quit event and for TV seeking.
                videoDuration = vVideoPlayer.getDuration();
            }

            @Override
            public void myQuitFullscreenBefore() {// 监听视频退出全屏前事件，同步缓冲文案的显示状态
                if (vVideoPlayer != null) {
                    // The fullscreen copy's buffering text visibility is copied back to the inline
                    // player before leaving fullscreen.
                    JZVideoPlayer jzVideoPlayer = getCurrentFullScreenVideoPlayer();
                    if (jzVideoPlayer != null)
                        vVideoPlayer.bufferingTextView.setVisibility(jzVideoPlayer.bufferingTextView.getVisibility());
                }
            }

            @Override
            public void myQuitFullscreenAfter() {// 监听视频退出全屏后事件
                if (vVideoPlayer != null) {
                    // Toggles the inline controls once back from fullscreen.
                    vVideoPlayer.onClickUiToggle();
                }
            }

            @Override
            public void onVideoMoreClick() {
                if (videoBean != null)
                    showVideoReportDialog(videoBean._id, videoBean.category);
            }

            @Override
            public void onVideoTvClick() {
                searchTVDevices();
            }
        };
        vVideoPlayer.setOnJZVideoPlayerListener(onJZVideoPlayerListener);
        // Playback starts as soon as the detail is loaded.
        vVideoPlayer.startVideo();
    }

    /**
     * 初始化推荐列表的RecyclerView
     */
    private void initRecommendsRecyclerView() {
        recommendRecyclerView = findViewById(R.id.recycler_view_video_detail_recommends);
        recommendRecyclerView.setHasFixedSize(true);
        recommendRecyclerView.setItemAnimator(null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(VideoDetailActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recommendRecyclerView.setLayoutManager(layoutManager);
        // Items are spaced by the fab_margin dimension.
        recommendRecyclerView.addItemDecoration(new LinearSpaceItemDecoration((int) getResources().getDimension(R.dimen.fab_margin)));
        recommendDataSet = new ArrayList<>();
        recommendsAdapter = new VideoDetailRecyclerViewRecommendsAdapter(VideoDetailActivity.this, recommendDataSet);
        recommendRecyclerView.setAdapter(recommendsAdapter);
        recommendsAdapter.setOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(Object businessBean) {
                if (businessBean != null) {
                    // Items from this adapter are cast to VideoBean; a null item is ignored.
                    onClickRecommendItem((VideoBean) businessBean);
                }
            }
        });
    }

    /**
     * 初始化观看倒计时的进度条
     */
    private void initCountdownProgressBar() {
        pbVideoCountdown = findViewById(R.id.pb_video_detail_countdown);
        // The bar is hidden when there is no limit or it is already used up, for example with max
        // 600000 and current 600000.
        if (maxWatchVideoMillisForCountdown == null || maxWatchVideoMillisForCountdown - currentWatchVideoMillisForCountdown <= 0)
            pbVideoCountdown.setVisibility(View.INVISIBLE);
        else {
            // The max is the whole limit and the progress is later set to the remaining time, so
            // the bar shrinks from full to empty.
            pbVideoCountdown.setMax(maxWatchVideoMillisForCountdown);
            pbVideoCountdown.setVisibility(View.VISIBLE);
            progressVideoWatchTime();
        }
    }

    /**
     * 停止1秒定时器
     */
    private void stopVideoWatchTimeCountdownTimer() {
        if (inVideoRoomTimeCountdownTimer != null) {
            inVideoRoomTimeCountdownTimer.cancel();
            inVideoRoomTimeCountdownTimer = null;
        }

        // The bars are hidden whenever the timer stops; progressVideoWatchTime shows them again on
        // the next tick if time remains.
        if (pbVideoCountdown != null)
            pbVideoCountdown.setVisibility(View.INVISIBLE);

        if (pbVideoCountdownFullscreen != null)
            pbVideoCountdownFullscreen.setVisibility(View.INVISIBLE);

    }

    /**
     * 开启1秒定时器，累计观看时长并更新倒计时进度
     */
    private void startVideoWatchTimeCountdownTimer() {

        stopVideoWatchTimeCountdownTimer();

        // 24 hours at a 1000 ms interval, so it runs until it is stopped; onFinish does nothing,
        // which means ticks end after 86400 of them.
        inVideoRoomTimeCountdownTimer = new CountDownTimer(24 * 60 * 60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                // Example: with max 60000 and current 0, the 60th tick brings current to 60000, so
                // the call below sees 0 remaining and ends the watch time.
                if (pbVideoCountdown != null && maxWatchVideoMillisForCountdown != null && maxWatchVideoMillisForCountdown - currentWatchVideoMillisForCountdown > 0)
                    currentWatchVideoMillisForCountdown += 1000;
                // Runs on every tick even with no limit, and returns quietly when the max is null.
                progressVideoWatchTime();

                // 只有在视频正常播放的时候才记录
                JZVideoPlayer jzVideoPlayer = getCurrentFullScreenVideoPlayer();
                // watchPlayedTime gains one per tick, roughly one per second, while either the
                // inline player or the fullscreen copy is playing. It is reported to the
                // presenter on destroy and when switching videos.
                if ((vVideoPlayer != null && vVideoPlayer.currentState == JZVideoPlayer.STATE_PLAYING) || (jzVideoPlayer != null && jzVideoPlayer.currentState == JZVideoPlayer.STATE_PLAYING)) {
                    watchPlayedTime++;
                }

            }

            @Override
            public void onFinish() {

            }
        };
        inVideoRoomTimeCountdownTimer.start();
    }

    /**
     * 视频时间进度
     */
    private void progressVideoWatchTime() {
        // Needs pbVideoCountdown, which is set only after the first detail load, so earlier ticks
        // do nothing here.
        if (pbVideoCountdown != null && maxWatchVideoMillisForCountdown != null)
            if (maxWatchVideoMillisForCountdown - currentWatchVideoMillisForCountdown > 0) {
                // Progress is the remaining time: with max 600000 and current 590000 it is 10000,
                // so the bar is one sixtieth full.
                pbVideoCountdown.setProgress(maxWatchVideoMillisForCountdown - currentWatchVideoMillisForCountdown);
                pbVideoCountdown.setVisibility(View.VISIBLE);
                if (pbVideoCountdownFullscreen != null) {
                    pbVideoCountdownFullscreen.setProgress(maxWatchVideoMillisForCountdown - currentWatchVideoMillisForCountdown);
                    pbVideoCountdownFullscreen.setVisibility(View.VISIBLE);
                }

                // 小于等于30秒
                if (maxWatchVideoMillisForCountdown - currentWatchVideoMillisForCountdown <= 30000) {
                    // Example: 31000 ms remaining uses the normal drawable, while 30000 ms
                    // switches both bars to the warning drawable.
                    pbVideoCountdown.setProgressDrawable(getResources().getDrawable(R.drawable.video_countdown_progress_warning));
                    if (pbVideoCountdownFullscreen != null)
                        pbVideoCountdownFullscreen.setProgressDrawable(getResources().getDrawable(R.drawable.video_countdown_progress_warning));
                } else {
                    pbVideoCountdown.setProgressDrawable(getResources().getDrawable(R.drawable.video_countdown_progress_normal));
                    if (pbVideoCountdownFullscreen != null)
                        pbVideoCountdownFullscreen.setProgressDrawable(getResources().getDrawable(R.drawable.video_countdown_progress_normal));
                }
            } else {
                // Reached when the remaining time is zero or less.
                onVideoWatchTimeFinished();
            }
    }

    /**
     * 视频观看时间结束
     */
    private void onVideoWatchTimeFinished() {
        if (pbVideoCountdown != null) {
            pbVideoCountdown.setVisibility(View.INVISIBLE);
        }

        if (pbVideoCountdownFullscreen != null) {
            pbVideoCountdownFullscreen.setVisibility(View.INVISIBLE);
        }

        try {
            // Pauses local playback and, when casting, pauses the TV and posts the pause icon
            // update. Any exception is ignored, so the lock is still shown.
            JZVideoPlayer.goOnPlayOnPause();
            if (hpplayLinkControl != null && hpplayLinkControl.isConnect() && myHandler != null) {
                hpplayLinkControl.castPlayControl(null, 0, false);
                myHandler.sendEmptyMessage(MESSAGE_VIDEO_TV_PAUSE);
            }
        } catch (Exception e) {
        }

        // Both statics are reset, so every instance shows no countdown until a new limit is set.
        // The timer keeps ticking but adds nothing more.
        currentWatchVideoMillisForCountdown = 0;
        maxWatchVideoMillisForCountdown = null;
        if (pbVideoCountdown != null) {
            pbVideoCountdown.setVisibility(View.INVISIBLE);
        }

        if (pbVideoCountdownFullscreen != null) {
            pbVideoCountdownFullscreen.setVisibility(View.INVISIBLE);
        }

        // This is the only place the lock is shown.
        showLockFragment();
    }

    /**
     * 点击推荐列表项
     *
     * @param videoBean 视频详情数据
     */
    private void onClickRecommendItem(VideoBean videoBean) {
        // Sends the recommend click event with the clicked video's id and category.
        HashMap<String, String> eventValues = new HashMap<>();
        eventValues.put("video_id", videoBean._id);
        eventValues.put("category", videoBean.category);
        EventAnalyticsUtil.onEvent(App.getInstance(), Constants.Event.CLICK_RECOMMEND, eventValues);
        // The quit event is reported before the fields change. watchPlayedTime is reset only
        // after it has been reported. The enter event follows in getVideoDetailSuccessful.
        getPresent().onQuitEvent(this.videoBean, watchPlayedTime, videoDuration);
        setBasicArguments(videoBean._id, videoBean.category);
        // The player area and title stay hidden until getVideoDetailSuccessful shows them for the
        // new video.
        findViewById(R.id.fl_video_detail_video_container).setVisibility(View.GONE);
        findViewById(R.id.tv_video_detail_title).setVisibility(View.GONE);
        watchPlayedTime = 0;
        // The old video is stopped before the reload; the timer is started again when the new
        // detail arrives.
        JZVideoPlayer.goOnPlayOnPause();
        JZVideoPlayer.releaseAllVideos();
        stopVideoWatchTimeCountdownTimer();
        initData();
    }

    /**
     * 视频观看时间结束时展示锁屏
     */
    private void showLockFragment() {
        // A new fragment is made each time; onBackPressed reads this field to block back while it
        // is visible.
        lockFragment = LockFragment.getInstance(LockFragment.ACTION_TYPE_WATCH_TIME_FINISH);
        lockFragment.setOnLockedListener(new OnLockedListener() {
            @Override
            public void onSuccess() {
                // On success only the fragment is hidden; the limit is already null, so no
                // countdown comes back.
                FragmentController.hideFragment(getSupportFragmentManager(), lockFragment);
            }
        });
        // Added over android.R.id.content, so it covers the whole screen.
        FragmentController.showFragment(getSupportFragmentManager(), lockFragment, android.R.id.content);
    }

    /**
     * 展示视频反馈dialog
     */
    private void showVideoReportDialog(String videoId, String category) {
        FragmentController.showDialogFragment(
                getSupportFragmentManager(), DialogVideoReportFragment.getInstance(videoId, category));
    }

    /**
     * 触发自动全屏的消息重发
     */
    @SuppressWarnings("WeakerAccess")
    public void resendVideoAutoFullScreenMessage() {
        // Any touch, back press or start of playback restarts the 3000 ms wait before auto
        // fullscreen. A new wait is scheduled only while the inline player is not fullscreen and
        // is playing; otherwise the pending one is just cancelled.
        if (myHandler != null) {
            if (myHandler.hasMessages(MESSAGE_VIDEO_AUTO_FULLSCREEN))
                myHandler.removeMessages(MESSAGE_VIDEO_AUTO_FULLSCREEN);
            if (vVideoPlayer != null && vVideoPlayer.currentScreen != JZVideoPlayerStandard.SCREEN_WINDOW_FULLSCREEN && vVideoPlayer.currentState == JZVideoPlayer.STATE_PLAYING)
                myHandler.sendEmptyMessageDelayed(MESSAGE_VIDEO_AUTO_FULLSCREEN, VIDEO_AUTO_FULLSCREEN_MILLIS);
        }
    }

    /**
     * @return 当前全屏的播放器对象
     */
    private JZVideoPlayer getCurrentFullScreenVideoPlayer() {
        // Looks up the view with jz_fullscreen_id under the content root of this activity; the
        // result is null when no fullscreen copy exists.
        return JZUtils.scanForActivity(this).findViewById(android.R.id.content).findViewById(R.id.jz_fullscreen_id);
    }

    @Override
    public String getScreenUrl() {
        // Screen URL built from two constants for the ScreenAutoTracker interface.
        return Constants.Host.HOST_HTTP + Constants.Host.SENSORS_DATA_SERVER_URL;
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {

        // The id and category come from the intent or from the last recommended item that was
        // clicked, and may be null.
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("video_id", videoId);
        jsonObject.put("category", videoCategory);

        return jsonObject;
    }

    /**
     * Static and holding the activity weakly, so delayed messages do not keep a finished screen
     * alive; messages that arrive after it has been collected are dropped.
     */
    private static class MyHandler extends Handler {

        WeakReference<VideoDetailActivity> activityWeakReference;

        MyHandler(VideoDetailActivity videoDetailActivity) {
            activityWeakReference = new WeakReference<>(videoDetailActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityWeakReference != null && activityWeakReference.get() != null) {
                VideoDetailActivity activity = activityWeakReference.get();
                switch (msg.what) {
                    case MESSAGE_VIDEO_AUTO_FULLSCREEN:
                        // The conditions are checked again when the message fires, because the
                        // state may have changed during the wait; it also does nothing while the
                        // TV list or share dialog is visible.
                        if (activity.vVideoPlayer != null && activity.vVideoPlayer.currentScreen != JZVideoPlayerStandard.SCREEN_WINDOW_FULLSCREEN
                                && activity.vVideoPlayer.currentState == JZVideoPlayer.STATE_PLAYING
                                && !(activity.dialogVideoTVListFragment != null && activity.dialogVideoTVListFragment.isVisible())
                                && !(activity.dialogShareFragment != null && activity.dialogShareFragment.isVisible())
                                ) {
                            activity.vVideoPlayer.startWindowFullscreen();

                            JZVideoPlayer jzVideoPlayer = activity.getCurrentFullScreenVideoPlayer();

                            if (jzVideoPlayer != null) {

                                // The fullscreen countdown bar lives inside the fullscreen copy,
                                // so it is found again each time fullscreen starts.
                                activity.pbVideoCountdownFullscreen = jzVideoPlayer.findViewById(R.id.pb_video_detail_countdown_full_screen);

                                // With the same listener, the fullscreen copy also restarts the
                                // wait and fires the quit-fullscreen callbacks.
                                jzVideoPlayer.setOnJZVideoPlayerListener(activity.onJZVideoPlayerListener);
                                jzVideoPlayer.bufferingTextView.setVisibility(activity.vVideoPlayer.bufferingTextView.getVisibility());
                            }

                            // The fullscreen bar gets the same max and is shown only while time
                            // remains; its progress is filled on the next tick.
                            if (activity.pbVideoCountdownFullscreen != null && maxWatchVideoMillisForCountdown != null) {
                                activity.pbVideoCountdownFullscreen.setMax(maxWatchVideoMillisForCountdown);
                                if (maxWatchVideoMillisForCountdown - currentWatchVideoMillisForCountdown > 0)
                                    activity.pbVideoCountdownFullscreen.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                    case MESSAGE_CLOSE_COLLECT_RESULT:
                        if (activity.dialogVideoCollectResultFragment != null && activity.dialogVideoCollectResultFragment.isVisible()) {
                            // dismissAllowingStateLoss lets this run after the state is saved,
                            // where a plain dismiss would throw.
                            activity.dialogVideoCollectResultFragment.dismissAllowingStateLoss();
                            activity.dialogVideoCollectResultFragment = null;
                        }
                        break;
                    case MESSAGE_VIDEO_TV_CONNECTED:
                        LogUtil.log("MESSAGE_VIDEO_TV_CONNECTED");
                        // The flag is set to playing as soon as the connection is reported.
                        activity.currentTVIsPlaying = true;
                        // The object is null when this is posted from the device state callback;
                        // then only the flag changes.
                        CastDeviceInfo castDeviceInfo = (CastDeviceInfo) msg.obj;
                        if (castDeviceInfo != null) {
                            if (activity.rlTVControlContainer != null) {
                                activity.rlTVControlContainer.setVisibility(View.VISIBLE);
                                ((TextView) activity.rlTVControlContainer.findViewById(R.id.tv_connect_to_device_text)).setText(
                                        activity.getString(R.string.video_tv_connected_to_device,
                                                castDeviceInfo.getHpplayLinkName()));
                                ((ImageView) activity.rlTVControlContainer.findViewById(R.id.start)).setImageResource(R.drawable.jz_click_pause_selector);
                            }
                            // Starts media play on the TV only when the control reports that it is
                            // not connected.
                            if (activity.hpplayLinkControl != null && !activity.hpplayLinkControl.isConnect()) {
                                activity.startVideoOnTV(castDeviceInfo);
                            }
                        }
                        break;
                    case MESSAGE_VIDEO_TV_DISCONNECT:
                        LogUtil.log("MESSAGE_VIDEO_TV_DISCONNECT");
                        activity.currentTVIsPlaying = false;
                        if (activity.rlTVControlContainer != null) {
                            activity.rlTVControlContainer.setVisibility(View.GONE);
                            // 如果进度接近末尾，则使视频播放结束
                            SeekBar seekBar = activity.rlTVControlContainer.findViewById(R.id.bottom_seek_progress);
                            // Progress holds the percent set in the PLAYING case; with a max of
                            // 100, a value of 95 or more counts as the end, and the inline player
                            // is marked complete.
                            if (seekBar.getProgress() >= seekBar.getMax() - 5
                                    && activity.vVideoPlayer != null) {
                                activity.vVideoPlayer.onAutoCompletion();
                            }
                        }
                        break;
                    case MESSAGE_VIDEO_TV_PLAYING:
                        LogUtil.log("MESSAGE_VIDEO_TV_PLAYING");
                        activity.currentTVIsPlaying = true;
                        if (activity.rlTVControlContainer != null) {
                            ((ImageView) activity.rlTVControlContainer.findViewById(R.id.start)).setImageResource(R.drawable.jz_click_pause_selector);
                            MediaStateInfo mediaStateInfo = (MediaStateInfo) msg.obj;
                            if (mediaStateInfo != null) {
                                // The TV reports seconds. Example: position 30 and duration 120
                                // give 30000 and 120000 ms, so progress is 25; a duration of 0 is
                                // divided as 1, which gives 0.
                                long position = mediaStateInfo.getPosition() * 1000L;
                                long duration = mediaStateInfo.getDuration() * 1000L;
                                int progress = (int) (position * 100 / (duration == 0 ? 1 : duration));
                                // The inline player's progress bar and time text mirror the TV's
                                // position.
                                activity.vVideoPlayer.setProgressAndText(progress, position, duration);
                                ((SeekBar) activity.rlTVControlContainer.findViewById(R.id.bottom_seek_progress)).setProgress(progress);
                            }
                        }
                        break;
                    case MESSAGE_VIDEO_TV_PAUSE:
                        LogUtil.log("MESSAGE_VIDEO_TV_PAUSE");
                        activity.currentTVIsPlaying = false;
                        if (activity.rlTVControlContainer != null) {
                            ((ImageView) activity.rlTVControlContainer.findViewById(R.id.start)).setImageResource(R.drawable.jz_click_play_selector);
                        }
                        break;
                }
            }
        }
    }

    /**
     * init投屏
     */
    private void initHpplayLinkControl() {
        hpplayLinkControl = HpplayLinkControl.getInstance();
        // Debug output is switched on outside the production environment.
        hpplayLinkControl.setDebug(!Environment.isProduct());
        // Uses the app key from the string resources.
        hpplayLinkControl.initHpplayLink(this, getString(R.string.lebo_app_key));
    }

    /**
     * 连接到设备
     */
    public void connectToDevice(final CastDeviceInfo castDeviceInfo) {

        // Needs the player, so casting is possible only after a detail load.
        if (hpplayLinkControl != null && castDeviceInfo != null && vVideoPlayer != null) {

            // Local playback is released before casting starts.
            JZVideoPlayer.releaseAllVideos();

            // Every outcome other than connected posts DISCONNECT; connected posts CONNECTED with
            // the device, so any view change runs on the handler.
            hpplayLinkControl.castConnectDevice(castDeviceInfo, new ConnectStateCallback() {
                @Override
                public void onConnectError() {
                    CommonUtil.showToast(App.getInstance().getString(R.string.video_connect_fail_tips));
                    if (myHandler != null)
                        myHandler.sendEmptyMessage(MESSAGE_VIDEO_TV_DISCONNECT);
                }

                @Override
                public void onConnected() {
                    if (myHandler != null)
                        myHandler.sendMessage(myHandler.obtainMessage(MESSAGE_VIDEO_TV_CONNECTED, castDeviceInfo));
                }

                @Override
                public void onConnectionBusy() {
                    if (myHandler != null)
                        myHandler.sendEmptyMessage(MESSAGE_VIDEO_TV_DISCONNECT);
                }

                @Override
                public void onDisConnect() {
                    if (myHandler != null)
                        myHandler.sendEmptyMessage(MESSAGE_VIDEO_TV_DISCONNECT);
                }
            });

            // Media play is requested right away, without waiting for onConnected.
            startVideoOnTV(castDeviceInfo);

        }
    }


    /**
     * 在电视上开启视频播放
     */
    private void startVideoOnTV(final CastDeviceInfo castDeviceInfo) {

        if (hpplayLinkControl != null && castDeviceInfo != null && vVideoPlayer != null) {
            // Casts the inline player's current URL; a true result posts CONNECTED with the
            // device, and anything else shows a toast and posts DISCONNECT.
            hpplayLinkControl.castStartMediaPlay(new ExecuteResultCallBack() {
                @Override
                public void onResultDate(Object result, int code) {
                    if ((Boolean) result) {
                        if (myHandler != null) {
                            myHandler.sendMessage(myHandler.obtainMessage(MESSAGE_VIDEO_TV_CONNECTED, castDeviceInfo));
                        }
                    } else {
                        CommonUtil.showToast(App.getInstance().getString(R.string.video_connect_fail_tips));
                        if (myHandler != null)
                            myHandler.sendEmptyMessage(MESSAGE_VIDEO_TV_DISCONNECT);
                    }
                }
            }, 0, (String) vVideoPlayer.getCurrentUrl(), 4);

            hpplayLinkControl.castDeviceCallback(new CastDeviceCallback() {
                @Override
                public void onDeviceCallback(Object stateInfo) {
                    if (stateInfo != null) {
                        MediaStateInfo mediaStateInfo = (MediaStateInfo) stateInfo;
                        // The TV reports the duration in seconds; it is stored in milliseconds for
                        // seeking.
                        videoDuration = mediaStateInfo.getDuration() * 1000;
                        String state = mediaStateInfo.getState();

                        // Playing, landing and paused keep the session, and any other state
                        // disconnects. Messages run in order, so CONNECTED sets the flag true and
                        // the PAUSE or PLAYING that follows decides its final value.
                        if (TextUtils.equals(state, "playing") || TextUtils.equals(state, "landing")
                                || TextUtils.equals(state, "paused")) {
                            if (myHandler != null) {
                                myHandler.sendMessage(myHandler.obtainMessage(MESSAGE_VIDEO_TV_CONNECTED));

                                if (TextUtils.equals(state, "paused"))
                                    myHandler.sendEmptyMessage(MESSAGE_VIDEO_TV_PAUSE);
                                else
                                    myHandler.sendMessage(myHandler.obtainMessage(MESSAGE_VIDEO_TV_PLAYING, mediaStateInfo));
                            }
                        } else {
                            disconnectToDevice();
                        }
                    }
                }
            });
        }
    }

    /**
     * 断开连接
     */
    private void disconnectToDevice() {
        if (hpplayLinkControl != null) {
            // The view reset is posted before playback is stopped and the device is disconnected;
            // this runs from onStop and from unknown TV states.
            if (myHandler != null)
                myHandler.sendEmptyMessage(MESSAGE_VIDEO_TV_DISCONNECT);
            hpplayLinkControl.stopPlay(null, 0);
            hpplayLinkControl.castDisconnectDevice();
        }
    }

    /**
     * 搜索设备列表
     */
    private void searchTVDevices() {
        if (videoBean != null) {
            // Empty when nothing is connected; otherwise the dialog is given the connected
            // device's IP.
            String selectedTVDeviceIP = "";
            if (hpplayLinkControl != null && hpplayLinkControl.isConnect())
                selectedTVDeviceIP = hpplayLinkControl.getCastDeviceInfo().getDeviceIp();
            dialogVideoTVListFragment = DialogVideoTVListFragment.getInstance(selectedTVDeviceIP);
            FragmentController.showDialogFragment(getSupportFragmentManager(), dialogVideoTVListFragment);
        }
    }

    /**
     * 初始化投屏控制界面
     */
    private void initTVControlView() {
        rlTVControlContainer = findViewById(R.id.rl_video_tv_control_container);
        rlTVControlContainer.findViewById(R.id.iv_video_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoBean != null) {
                    showVideoReportDialog(videoBean._id, videoBean.category);
                }
            }
        });
        rlTVControlContainer.findViewById(R.id.iv_video_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchTVDevices();
            }
        });

        rlTVControlContainer.findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice of action follows currentTVIsPlaying. PLAYING is posted without a
                // state object, so it changes only the icon and the flag.
                if (hpplayLinkControl != null && hpplayLinkControl.isConnect() && myHandler != null) {
                    if (currentTVIsPlaying) {
                        hpplayLinkControl.castPlayControl(null, 0, false);
                        myHandler.sendEmptyMessage(MESSAGE_VIDEO_TV_PAUSE);
                    } else {
                        hpplayLinkControl.castPlayControl(null, 0, true);
                        myHandler.sendEmptyMessage(MESSAGE_VIDEO_TV_PLAYING);
                    }
                }
            }
        });
        SeekBar seekBar = rlTVControlContainer.findViewById(R.id.bottom_seek_progress);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    if (hpplayLinkControl != null && hpplayLinkControl.isConnect()) {
                        // Percent to milliseconds to seconds: progress 50 with videoDuration
                        // 120000 gives 60000, so it seeks to 60; a duration of 0 gives 0. Only
                        // drags by the user seek.
                        long position = progress * videoDuration / 100;
                        hpplayLinkControl.castSeek(null, 0, position > 0 ? (int) (position / 1000) : 0);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    public HpplayLinkControl getHpplayLinkControl() {
        return hpplayLinkControl;
    }

    public void onShareEvent(String utmSource) {
        // Forwards the share event for the video currently shown; this is null before the detail
        // loads.
        getPresent().onShareEvent(videoBean, utmSource);
    }

    /**
     * 收藏
     */
    public void onCollectEvent() {
        getPresent().onCollectEvent(videoBean);
    }

    /**
     * 取消收藏
     */
    public void onUncollectEvent() {
        getPresent().onUncollectEvent(videoBean);
    }

    /**
     * 保持屏幕常亮
     */
    private void holdWakeLock() {
        if (wakeLock == null) {
            // FULL_WAKE_LOCK keeps the screen fully on, and ACQUIRE_CAUSES_WAKEUP turns it on when
            // the lock is acquired; a new lock is made only when none is held.
            int wakeFlag = PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP;
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
            wakeLock = pm.newWakeLock(wakeFlag, getClass().getSimpleName());
            wakeLock.acquire();
        }
    }

    private void releaseWakeLock() {
        if (wakeLock != null) {
            // Released and set to null, so the next onResume acquires a fresh lock.
            wakeLock.release();
            wakeLock = null;
        }
    }

}

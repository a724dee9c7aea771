/*
 * Splash screen that plays a bundled raw video and then opens the home page. If playback completes
 * it enters at once. If playback fails it swaps in a static image and posts a delayed message
 * through a static handler that holds the activity weakly, which enters after IMAGE_LOAD_MILLIS.
 * The back key is ignored, and pausing stops playback.
 */
package com.fenvero.ahakids.view.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.fenvero.ahakids.R;
import com.fenvero.ahakids.base.AhakidsHost;
import com.fenvero.ahakids.base.BaseActivity;
import com.fenvero.ahakids.view.component.CommonPageExchange;

import java.lang.ref.WeakReference;

public class MainActivity extends BaseActivity {

    private static final int IMAGE_LOAD_MILLIS = 2000;

    /**
     * Only serves as the message "what" value matched in handleMessage.
     */
    private static final int MESSAGE_ENTER = 84442;

    private ImageView ivImage;
    private VideoView videoView;

    /**
     * The handler is static and reaches the activity through a weak reference, so a pending
     * delayed message holds no strong reference to the activity.
     */
    private MyHandler myHandler = new MyHandler(this);

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        super.initView();

        ivImage = findViewById(R.id.iv_main_image);

        videoView = findViewById(R.id.videoView);
        // Puts the video surface above the window so it is drawn over the image view.
        videoView.setZOrderOnTop(true);//置于顶层
        videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/raw/main_video"));//加载资源
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                enter();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                showImageView();
                // Returning true marks the error as handled, so VideoView neither shows its own
                // error dialog nor calls the completion listener.
                return true;
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Playback starts only once the media is prepared.
                videoView.start();
            }
        });
    }

    /**
     * Opens home, stops playback and finishes, so the splash is not left in the back stack.
     */
    private void enter() {
        CommonPageExchange.goHomePage(new AhakidsHost(MainActivity.this));
        releaseVideoView();
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseVideoView();
    }

    @Override
    public void onBackPressed() {
        // 禁止返回键
    }

    private void releaseVideoView() {
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }

    private void showImageView() {
        videoView.setVisibility(View.GONE);
        ivImage.setVisibility(View.VISIBLE);

        // The fallback image stays up for 2000 ms before entering.
        myHandler.sendEmptyMessageDelayed(MESSAGE_ENTER, IMAGE_LOAD_MILLIS);
    }

    private static class MyHandler extends Handler {

        WeakReference<MainActivity> activityWeakReference;

        MyHandler(MainActivity mainActivity) {
            activityWeakReference = new WeakReference<>(mainActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the activity has already been collected, the message is dropped.
            if (activityWeakReference != null && activityWeakReference.get() != null) {
                MainActivity activity = activityWeakReference.get();
                switch (msg.what) {
                    case MESSAGE_ENTER:
                        if (activity != null) {
                            activity.enter();
                        }
                        break;

                    default:
                        break;
                }
            }
        }
    }

}

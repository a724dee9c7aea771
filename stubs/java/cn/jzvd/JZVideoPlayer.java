// Stands in for cn.jzvd.JZVideoPlayer, the app's fork of a video player view. It draws no video:
// playback hands on to one android.media.MediaPlayer at a time (statics), and the view shows a
// thumb, a buffering text, play/pause, a progress bar with its time, and "more" and "TV" buttons.
// startWindowFullscreen() puts a copy of the player (id jz_fullscreen_id) into the activity's
// content view; the copy shares the playback state, and backPress() or releaseAllVideos() takes it
// away again.
package cn.jzvd;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.IOException;
import java.util.Locale;

public abstract class JZVideoPlayer extends FrameLayout {

    public static final int SCREEN_WINDOW_NORMAL = 0;
    public static final int SCREEN_WINDOW_FULLSCREEN = 2;

    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 5;
    public static final int STATE_COMPLETE = 6;
    public static final int STATE_ERROR = 7;

    /** Requested of the activity on entering fullscreen. */
    public static int FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    /** Requested of the activity on leaving fullscreen. */
    public static int NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    private static MediaPlayer sMediaPlayer;
    private static boolean sPrepared;
    /** The player whose video the MediaPlayer plays. */
    private static JZVideoPlayer sCurrent;
    /** The fullscreen copy, while it is attached. */
    private static JZVideoPlayer sFullscreen;

    /** One of the STATE_ values: 3 is playing. */
    public int currentState = STATE_IDLE;
    /** SCREEN_WINDOW_NORMAL or SCREEN_WINDOW_FULLSCREEN. */
    public int currentScreen = SCREEN_WINDOW_NORMAL;
    public ImageView thumbImageView;
    public TextView bufferingTextView;

    private String url;
    private OnJZVideoPlayerListener listener;
    /** Set on a fullscreen copy: the player it copies. */
    private JZVideoPlayer original;

    private ImageView startButton;
    private View controls;
    private ProgressBar progressBar;
    private TextView timeTextView;

    public JZVideoPlayer(Context context) {
        super(context);
        init();
    }

    public JZVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    protected abstract int getLayoutId();

    private void init() {
        inflate(getContext(), getLayoutId(), this);
        setBackgroundColor(Color.BLACK);
        thumbImageView = (ImageView) findViewById(R.id.jz_thumb);
        bufferingTextView = (TextView) findViewById(R.id.jz_buffering);
        startButton = (ImageView) findViewById(R.id.jz_start);
        controls = findViewById(R.id.jz_controls);
        progressBar = (ProgressBar) findViewById(R.id.jz_progress);
        timeTextView = (TextView) findViewById(R.id.jz_time);

        // Clickable, so a fullscreen copy takes the touches meant for the views under it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickUiToggle();
            }
        });
        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onStartClick();
            }
        });
        findViewById(R.id.jz_more).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                OnJZVideoPlayerListener l = ownListener();
                if (l != null) {
                    l.onVideoMoreClick();
                }
            }
        });
        findViewById(R.id.jz_tv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                OnJZVideoPlayerListener l = ownListener();
                if (l != null) {
                    l.onVideoTvClick();
                }
            }
        });
        updateUi();
    }

    public void setUp(String url, int screen, Object... objects) {
        // The objects argument is ignored in this stub, whereas the library player keeps it, and
        // its standard subclass shows the first object as the title.
        if (this == sCurrent) {
            releaseAllVideos();
        }
        this.url = url;
        this.currentScreen = screen;
        this.currentState = STATE_IDLE;
        setProgressAndText(0, 0, 0);
        updateUi();
    }

    public Object getCurrentUrl() {
        return url;
    }

    public void setOnJZVideoPlayerListener(OnJZVideoPlayerListener listener) {
        this.listener = listener;
    }

    /** Prepares the url in a new MediaPlayer, then plays it; a bad source ends in STATE_ERROR. */
    public void startVideo() {
        if (original != null) {
            original.startVideo();
            return;
        }
        if (sCurrent != this) {
            releaseAllVideos();
        } else {
            releaseMediaPlayer();
        }
        sCurrent = this;
        final MediaPlayer mediaPlayer = new MediaPlayer();
        sMediaPlayer = mediaPlayer;
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mp != sMediaPlayer) {
                    return;
                }
                sPrepared = true;
                OnJZVideoPlayerListener l = activeListener();
                if (l != null) {
                    l.onPrepared();
                }
                if (mp != sMediaPlayer) {
                    return;
                }
                mp.start();
                setAllStates(STATE_PLAYING);
                l = activeListener();
                if (l != null) {
                    l.onStatePlaying();
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp == sMediaPlayer && sCurrent != null) {
                    sCurrent.onAutoCompletion();
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mp == sMediaPlayer) {
                    failPlayback();
                }
                return true;
            }
        });
        setAllStates(STATE_PREPARING);
        try {
            if (url == null) {
                throw new IOException("no url");
            }
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            failPlayback();
        }
    }

    public long getDuration() {
        JZVideoPlayer owner = original != null ? original : this;
        if (owner == sCurrent && sMediaPlayer != null && sPrepared) {
            try {
                return sMediaPlayer.getDuration();
            } catch (RuntimeException e) {
                return 0;
            }
        }
        return 0;
    }

    /** Playback reached its end (also called by the app when a TV session ends near the end). */
    public void onAutoCompletion() {
        JZVideoPlayer owner = original != null ? original : this;
        if (owner == sCurrent) {
            releaseMediaPlayer();
            setAllStates(STATE_COMPLETE);
        } else {
            owner.setState(STATE_COMPLETE);
        }
    }

    /** progress in percent, position and duration in ms. */
    public void setProgressAndText(int progress, long position, long duration) {
        // Unlike the library, which skips a progress of 0 and a position of 0 and writes the two
        // times to separate views, this stub always sets the bar, even to 0, and writes one "mm:ss
        // / mm:ss" text.
        progressBar.setProgress(progress);
        timeTextView.setText(formatTime(position) + " / " + formatTime(duration));
    }

    /** Shows or hides the control bar. */
    public void onClickUiToggle() {
        controls.setVisibility(controls.getVisibility() == VISIBLE ? GONE : VISIBLE);
    }

    /** Adds the fullscreen copy to the activity's content view. */
    public void startWindowFullscreen() {
        // Unlike the library, this stub only adds the copy and requests the orientation; it does
        // not hide the action bar or set the window's fullscreen flag.
        Activity activity = JZUtils.scanForActivity(getContext());
        if (activity == null) {
            return;
        }
        quitFullscreen(false);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        JZVideoPlayer fullscreen = new JZVideoPlayerStandard(getContext());
        fullscreen.setId(R.id.jz_fullscreen_id);
        fullscreen.original = this;
        fullscreen.url = url;
        fullscreen.listener = listener;
        fullscreen.currentScreen = SCREEN_WINDOW_FULLSCREEN;
        fullscreen.currentState = currentState;
        fullscreen.bufferingTextView.setVisibility(bufferingTextView.getVisibility());
        fullscreen.updateUi();
        content.addView(fullscreen, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        sFullscreen = fullscreen;
        currentScreen = SCREEN_WINDOW_FULLSCREEN;
        activity.setRequestedOrientation(FULLSCREEN_ORIENTATION);
    }

    /** Pauses the video that is playing, if any. */
    public static void goOnPlayOnPause() {
        // The library releases all videos when the current player is idle, complete or in error,
        // and pauses it in the other states; this stub only pauses a prepared, playing video and
        // otherwise does nothing.
        if (sMediaPlayer != null && sPrepared && sCurrent != null && sCurrent.currentState == STATE_PLAYING) {
            sMediaPlayer.pause();
            setAllStates(STATE_PAUSED);
        }
    }

    /** Releases the MediaPlayer, leaves fullscreen and puts the players back to STATE_IDLE. */
    public static void releaseAllVideos() {
        quitFullscreen(true);
        releaseMediaPlayer();
        setAllStates(STATE_IDLE);
        sCurrent = null;
    }

    /** Leaves fullscreen if a fullscreen copy is attached: true then, else false. */
    public static boolean backPress() {
        // The library also answers false for a short time after fullscreen was left, so a quick
        // second back press is ignored; this stub has no such delay.
        if (sFullscreen != null) {
            Activity activity = JZUtils.scanForActivity(sFullscreen.getContext());
            if (activity == null || activity.isDestroyed()) {
                sFullscreen = null;
                return false;
            }
        }
        return quitFullscreen(true);
    }

    private static boolean quitFullscreen(boolean notify) {
        JZVideoPlayer fullscreen = sFullscreen;
        if (fullscreen == null) {
            return false;
        }
        JZVideoPlayer original = fullscreen.original;
        OnJZVideoPlayerListener l = fullscreen.ownListener();
        if (notify && l != null) {
            l.myQuitFullscreenBefore();
        }
        ViewParent parent = fullscreen.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(fullscreen);
        }
        sFullscreen = null;
        if (original != null) {
            original.currentScreen = SCREEN_WINDOW_NORMAL;
            Activity activity = JZUtils.scanForActivity(original.getContext());
            if (activity != null) {
                activity.setRequestedOrientation(NORMAL_ORIENTATION);
            }
        }
        if (notify && l != null) {
            l.myQuitFullscreenAfter();
        }
        return true;
    }

    private void onStartClick() {
        JZVideoPlayer owner = original != null ? original : this;
        if (owner == sCurrent && sMediaPlayer != null && sPrepared) {
            if (currentState == STATE_PLAYING) {
                goOnPlayOnPause();
                return;
            }
            if (currentState == STATE_PAUSED) {
                sMediaPlayer.start();
                setAllStates(STATE_PLAYING);
                OnJZVideoPlayerListener l = activeListener();
                if (l != null) {
                    l.onStatePlaying();
                }
                return;
            }
        }
        if (currentState != STATE_PREPARING) {
            owner.startVideo();
        }
    }

    private OnJZVideoPlayerListener ownListener() {
        if (listener == null && original != null) {
            return original.listener;
        }
        return listener;
    }

    private static OnJZVideoPlayerListener activeListener() {
        if (sFullscreen != null && sFullscreen.listener != null) {
            return sFullscreen.listener;
        }
        return sCurrent != null ? sCurrent.listener : null;
    }

    private static void failPlayback() {
        releaseMediaPlayer();
        setAllStates(STATE_ERROR);
    }

    private static void releaseMediaPlayer() {
        MediaPlayer mediaPlayer = sMediaPlayer;
        sMediaPlayer = null;
        sPrepared = false;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.release();
            } catch (RuntimeException ignored) {
                // Already released: nothing to free.
            }
        }
    }

    /** The current player and its fullscreen copy share one state. */
    private static void setAllStates(int state) {
        if (sCurrent != null) {
            sCurrent.setState(state);
        }
        if (sFullscreen != null && (sFullscreen.original == sCurrent || sCurrent == null)) {
            sFullscreen.setState(state);
        }
    }

    private void setState(int state) {
        currentState = state;
        updateUi();
    }

    private void updateUi() {
        startButton.setImageResource(currentState == STATE_PLAYING
                ? R.drawable.jz_click_pause_selector : R.drawable.jz_click_play_selector);
        boolean started = currentState == STATE_PLAYING || currentState == STATE_PAUSED;
        thumbImageView.setVisibility(started ? GONE : VISIBLE);
        bufferingTextView.setVisibility(currentState == STATE_PREPARING ? VISIBLE : GONE);
    }

    private static String formatTime(long millis) {
        // Unlike the library's time formatting, which adds an hours field, this always gives
        // minutes and seconds, so 3,725,000 ms shows as "62:05" rather than "1:02:05".
        long seconds = Math.max(0, millis) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}

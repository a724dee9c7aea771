// Stands in for cn.jzvd.OnJZVideoPlayerListener, the app's fork's player event listener.
package cn.jzvd;

public interface OnJZVideoPlayerListener {

    /** Playback has started (currentState is 3). */
    void onStatePlaying();

    /** The media is prepared: getDuration() is known. */
    void onPrepared();

    /** backPress() is leaving fullscreen; the fullscreen player is still attached. */
    void myQuitFullscreenBefore();

    /** backPress() has left fullscreen. */
    void myQuitFullscreenAfter();

    /** The player's "more" button. */
    void onVideoMoreClick();

    /** The player's "TV" button. */
    void onVideoTvClick();
}

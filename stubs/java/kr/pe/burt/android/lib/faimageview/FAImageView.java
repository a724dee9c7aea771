// Replaces kr.pe.burt.android.lib.faimageview.FAImageView: an ImageView that plays a frame
// animation. startAnimation() shows the added frames in order, one every interval ms (a handler on
// the main looper), once through; it then stays on the last frame, or goes back to the first when
// setRestoreFirstFrameWhenFinishAnimation(true).
package kr.pe.burt.android.lib.faimageview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class FAImageView extends ImageView {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Integer> frames = new ArrayList<>();
    private int interval = 100;
    private boolean restoreFirstFrame = false;
    private int frameIndex;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            frameIndex++;
            if (frameIndex < frames.size()) {
                setImageResource(frames.get(frameIndex));
                handler.postDelayed(this, interval);
            } else if (restoreFirstFrame && !frames.isEmpty()) {
                setImageResource(frames.get(0));
            }
        }
    };

    public FAImageView(Context context) {
        super(context);
    }

    public FAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Stops the animation and drops its frames; the image shown is kept. */
    public void reset() {
        handler.removeCallbacks(nextFrame);
        frames.clear();
        frameIndex = 0;
    }

    /** Milliseconds between two frames. */
    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void addImageFrame(int resId) {
        frames.add(resId);
    }

    public void setRestoreFirstFrameWhenFinishAnimation(boolean restoreFirstFrame) {
        this.restoreFirstFrame = restoreFirstFrame;
    }

    /** Shows the first frame now and the next ones at the interval; does nothing without frames. */
    public void startAnimation() {
        handler.removeCallbacks(nextFrame);
        frameIndex = 0;
        if (frames.isEmpty()) {
            return;
        }
        setImageResource(frames.get(0));
        handler.postDelayed(nextFrame, interval);
    }
}

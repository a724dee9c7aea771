// Stands in for cn.jzvd.JZVideoPlayerStandard, the app's fork's standard video player view (used in
// layouts): a JZVideoPlayer with the layout jz_layout_standard.
package cn.jzvd;

import android.content.Context;
import android.util.AttributeSet;

public class JZVideoPlayerStandard extends JZVideoPlayer {

    public JZVideoPlayerStandard(Context context) {
        super(context);
    }

    public JZVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.jz_layout_standard;
    }
}

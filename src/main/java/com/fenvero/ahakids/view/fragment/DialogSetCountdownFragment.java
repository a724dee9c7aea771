/*
 * Lets the user pick a video watch-time limit between 5 and 60 minutes and applies it. A SeekBar
 * with progress 0 to 55 maps to minutes as progress + 5. The minus and plus icons step it by one,
 * and its change listener keeps the minute label in step. On confirm, the limit is written as
 * milliseconds into static fields of VideoDetailActivity, the watched time there is reset, the
 * minutes are saved for next time, an analytics event is sent, and the dialog closes together with
 * the CustomFragment menu. The saved minutes set the bar's starting position when the dialog is
 * next built.
 */
package com.fenvero.ahakids.view.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenvero.ahakids.R;
import com.fenvero.ahakids.base.Constants;
import com.fenvero.ahakids.framework.App;
import com.fenvero.ahakids.framework.FragmentController;
import com.fenvero.ahakids.util.CommonUtil;
import com.fenvero.ahakids.util.EventAnalyticsUtil;
import com.fenvero.ahakids.util.StorageManager;
import com.fenvero.ahakids.view.activity.VideoDetailActivity;

import java.util.HashMap;

public class DialogSetCountdownFragment extends AppCompatDialogFragment {

    /**
     * Kept as a field because initView and initSeekbar look up their views in it after
     * onCreateView inflates it.
     */
    private View contentView;
    private TextView tvMinuteValue;
    private SeekBar seekBar;

    public static DialogSetCountdownFragment getInstance() {
        return new DialogSetCountdownFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 去除标题头
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        // The window's content view is passed only so the layout root's parameters are resolved.
        // attachToRoot is false, and the dialog attaches the returned view.
        contentView = inflater.inflate(R.layout.dialog_set_countdown, window.findViewById(android.R.id.content), false);
        // 透明背景
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Wrap content keeps the dialog at the size of its layout instead of the default dialog
        // width.
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        // setListener
        contentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismissAllowingStateLoss does not throw if the activity has already saved its
                // state.
                dismissAllowingStateLoss();
            }
        });

        // initView reads contentView, so it must run after the inflate above.
        initView();

        return contentView;
    }

    private void initView() {
        // The label must be found before initSeekbar, because both its listener and its final
        // setText write to it.
        tvMinuteValue = contentView.findViewById(R.id.tv_set_countdown_minute_value);
        initSeekbar();

        // 减号监听
        contentView.findViewById(R.id.iv_set_countdown_minus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (seekBar != null) {
                    // SeekBar clamps setProgress to 0..max. So minus at progress 0 (5 minutes) and
                    // plus at 55 (60 minutes) leave the value unchanged and trigger no label
                    // update.
                    seekBar.setProgress(seekBar.getProgress() - 1);
                }
            }
        });
        // 加号监听
        contentView.findViewById(R.id.iv_set_countdown_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (seekBar != null) {
                    seekBar.setProgress(seekBar.getProgress() + 1);
                }
            }
        });
        // 确认点击监听
        contentView.findViewById(R.id.tv_set_countdown_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (seekBar == null) {
                    return;
                }
                // Example: progress 25 gives 30 minutes = 1,800,000 ms. The maximum, 60 * 60 *
                // 1000 = 3,600,000, fits an int. The minutes (progress + 5) are stored.
                int progress = seekBar.getProgress();
                // 设置最大观看时长（进度 + 5 分钟）
                VideoDetailActivity.maxWatchVideoMillisForCountdown = (progress + 5) * 60 * 1000;
                // 置零
                VideoDetailActivity.currentWatchVideoMillisForCountdown = 0;
                // 存储为上一次设置的
                StorageManager.putInt(getActivity(), "lastSetCountdownMinute", progress + 5);

                // 埋点[倒计时设置]
                HashMap<String, String> eventValues = new HashMap<>();
                // The event reports seconds: progress 25 gives 30 minutes, sent as "1800".
                eventValues.put("limit_time", String.valueOf((progress + 5) * 60));
                EventAnalyticsUtil.onEvent(App.getInstance(), Constants.Event.COUNTDOWN_TIME, eventValues);

                // 关闭dialog，提示
                dismissAllowingStateLoss();
                // After dismissal is requested, the toast appears and the line below removes the
                // CustomFragment menu, which it looks up by the tag equal to that class's simple
                // name.
                CommonUtil.showToast(getString(R.string.set_countdown_success));
                // 退出自定义界面
                FragmentController.removeFragment(getActivity().getSupportFragmentManager(), CustomFragment.class.getSimpleName());
            }
        });
    }

    private void initSeekbar() {
        seekBar = contentView.findViewById(R.id.sb_set_countdown_seekbar);
        // With max 55 the bar has 56 positions, progress 0 to 55, shown as 5 to 60 minutes.
        seekBar.setMax(55);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // 显示部分
                tvMinuteValue.setText(getString(R.string.set_countdown_minute_value, String.valueOf(progress + 5)));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // 设置上一次的值
        int defaultValue = StorageManager.getInt(getActivity(), "lastSetCountdownMinute");
        // Minutes are stored, never 0: a stored 0 means no saved value, and the bar starts at 10
        // minutes (progress 5).
        if (defaultValue == 0) {
            // Example: a stored 30 gives progress 25, and nothing stored gives progress 5 with a
            // label of 10.
            defaultValue = 10;
        }
        // This must come after the listener is attached, or the minute label is not filled for the
        // restored value. Progress 0 (5 minutes) is the bar's start and fires no change, so the
        // label is set here too.
        seekBar.setProgress(defaultValue - 5);
        tvMinuteValue.setText(getString(R.string.set_countdown_minute_value, String.valueOf(defaultValue)));
    }
}

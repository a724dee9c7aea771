/*
 * Shows a small transparent dialog reporting whether a video is now collected or not. getInstance
 * stores the action in the arguments, and onCreateView reads it to choose the icon and the text.
 * Only ACTION_COLLECTED selects the collected look. ACTION_UNCOLLECT, any other value, or a
 * missing one all show the uncollect look.
 */
package com.fenvero.ahakids.view.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvero.ahakids.R;

public class DialogVideoCollectResultFragment extends AppCompatDialogFragment {

    private static final String ARGUMENT_ACTION = "argumentAction";

    /**
     * These are the values callers pass to getInstance. They are compared with TextUtils.equals,
     * which also handles null.
     */
    public static final String ACTION_COLLECTED = "actionCollected";
    public static final String ACTION_UNCOLLECT = "actionUncollect";

    /**
     * The action is kept in the arguments so it survives if the fragment is recreated.
     */
    public static DialogVideoCollectResultFragment getInstance(String action) {
        Bundle argument = new Bundle();
        argument.putString(ARGUMENT_ACTION, action);

        DialogVideoCollectResultFragment dialogVideoCollectResultFragment = new DialogVideoCollectResultFragment();
        dialogVideoCollectResultFragment.setArguments(argument);
        return dialogVideoCollectResultFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 去除标题头
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        // 透明背景
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.DialogFadeAnimTheme);

        // The window is set up before inflating. Its content view then only supplies layout
        // parameters, since attachToRoot is false.
        View contentView = inflater.inflate(R.layout.dialog_video_collect_result, window.findViewById(android.R.id.content), false);
        // 显示
        ImageView ivIcon = contentView.findViewById(R.id.iv_video_collect_result_icon);
        TextView tvText = contentView.findViewById(R.id.tv_video_collect_result_text);
        String action = getArguments().getString(ARGUMENT_ACTION);
        // A missing action falls to the else branch. For example, null shows the normal icon and
        // the uncollect text.
        if (TextUtils.equals(action, ACTION_COLLECTED)) {
            ivIcon.setImageResource(R.drawable.dialog_video_collect_result_icon_select);
            tvText.setText(getString(R.string.dialog_video_collect_result_collected));
        } else {
            ivIcon.setImageResource(R.drawable.dialog_video_collect_result_icon_normal);
            tvText.setText(getString(R.string.dialog_video_collect_result_uncollect));
        }

        return contentView;
    }
}

/*
 * Collects feedback text and hands it to FeedbackPresent when the title bar's right text is
 * tapped. Empty input shows a toast and is not submitted. onFeedbackSuccess shows a confirmation
 * toast and closes the page.
 */
package com.fenvero.ahakids.view.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.fenvero.ahakids.R;
import com.fenvero.ahakids.base.BaseActivity;
import com.fenvero.ahakids.present.FeedbackPresent;
import com.fenvero.ahakids.util.CommonUtil;
import com.fenvero.ahakids.widget.TitleBar;

/**
 * 意见反馈页面
 */
public class FeedbackActivity extends BaseActivity<FeedbackPresent> {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected FeedbackPresent initPresent() {
        return new FeedbackPresent();
    }

    @Override
    protected void initView() {
        super.initView();
        // The field is final so the anonymous click listener below can read its current text when
        // it is tapped.
        final EditText editText = findViewById(R.id.et_feedback_edit);
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setOnLeftButtonClickListener(getDefaultOnTitleLeftButtonClickListener());
        titleBar.setOnRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = editText.getText().toString();
                // TextUtils.isEmpty treats whitespace-only input such as "   " as non-empty, so
                // that input is submitted.
                if (TextUtils.isEmpty(content)) {
                    CommonUtil.showToast(getString(R.string.feedback_empty_content));
                } else {
                    getPresent().submit(content);
                }
            }
        });
    }

    public void onFeedbackSuccess() {
        CommonUtil.showToast(getString(R.string.feedback_success));
        // Closing the activity after the toast discards the typed text once submission succeeds.
        finish();
    }
}

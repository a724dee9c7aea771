/*
 * Builds the bar in code: the constructor reads the two styled strings, then addText adds the
 * back, title and right texts in that order, keeping the back and right views for the
 * click-listener setters.
 */
package com.fenvero.ahakids.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvero.ahakids.R;

/**
 * Title bar for layouts: a back button on the left, the title in the middle and an optional text
 * on the right. Title and right text come from the layout (app:titleText, app:rightText); the
 * right text is hidden when it is not set.
 */
public class TitleBar extends RelativeLayout {

    private TextView tvLeftButton;
    private TextView tvRightText;

    public TitleBar(Context context) {
        // With null attrs the title and right text read as null, so the right view starts GONE.
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        String title = typedArray.getString(R.styleable.TitleBar_titleText);
        String rightText = typedArray.getString(R.styleable.TitleBar_rightText);
        // Recycled only after both strings have been read out of it.
        typedArray.recycle();

        // One padding, dp_10 in pixels, on all four sides of all three texts.
        int padding = getResources().getDimensionPixelSize(R.dimen.dp_10);

        tvLeftButton = addText(context.getString(R.string.title_bar_back), ALIGN_PARENT_LEFT, padding);
        addText(title, CENTER_IN_PARENT, padding);
        tvRightText = addText(rightText, ALIGN_PARENT_RIGHT, padding);
        // The right view is added even when its text is empty, so setOnRightTextClickListener
        // always has a view to use.
        tvRightText.setVisibility(TextUtils.isEmpty(rightText) ? GONE : VISIBLE);
    }

    private TextView addText(String text, int rule, int padding) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(padding, padding, padding, padding);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(rule);
        // CENTER_VERTICAL on every text keeps all three on the bar's middle line whatever their
        // heights.
        layoutParams.addRule(CENTER_VERTICAL);
        addView(textView, layoutParams);
        return textView;
    }

    public void setOnLeftButtonClickListener(View.OnClickListener onClickListener) {
        tvLeftButton.setOnClickListener(onClickListener);
    }

    public void setOnRightTextClickListener(View.OnClickListener onClickListener) {
        tvRightText.setOnClickListener(onClickListener);
    }
}

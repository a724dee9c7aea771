/*
 * Shows the agreement web page under a title bar whose back button takes the base activity's
 * default listener.
 */
package com.fenvero.ahakids.view.activity;

import android.webkit.WebView;

import com.fenvero.ahakids.R;
import com.fenvero.ahakids.base.BaseActivity;
import com.fenvero.ahakids.base.Constants;
import com.fenvero.ahakids.widget.TitleBar;

/**
 * 用户协议
 */
public class UserAgreementActivity extends BaseActivity {

    @Override
    protected int getLayoutResId() {
        // This layout must hold title_bar and web_view_user_agreement, which initView looks up by
        // id and casts.
        return R.layout.activity_user_agreement;
    }

    @Override
    protected void initView() {
        super.initView();

        ((TitleBar) findViewById(R.id.title_bar))
                .setOnLeftButtonClickListener(getDefaultOnTitleLeftButtonClickListener());
        ((WebView) findViewById(R.id.web_view_user_agreement)).loadUrl(Constants.Host.USER_AGREEMENT_URL);
    }
}

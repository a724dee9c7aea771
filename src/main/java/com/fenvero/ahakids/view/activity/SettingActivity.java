/*
 * Settings screen: the title bar's left button uses the base class's default listener, the version
 * row shows the app version name through a format string, and the feedback and user agreement rows
 * each open their page through CommonPageExchange.
 */
package com.fenvero.ahakids.view.activity;

import android.view.View;
import android.widget.TextView;

import com.fenvero.ahakids.R;
import com.fenvero.ahakids.base.AhakidsHost;
import com.fenvero.ahakids.base.BaseActivity;
import com.fenvero.ahakids.framework.App;
import com.fenvero.ahakids.view.component.CommonPageExchange;
import com.fenvero.ahakids.widget.TitleBar;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        super.initView();

        ((TitleBar) findViewById(R.id.title_bar))
                .setOnLeftButtonClickListener(getDefaultOnTitleLeftButtonClickListener());
        ((TextView) findViewById(R.id.tv_setting_version))
                .setText(getString(R.string.setting_version_value, App.getInstance().getAppVersionName()));

        // Each click wraps this activity in a new AhakidsHost for the page switch.
        findViewById(R.id.tv_setting_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonPageExchange.goFeedbackPage(new AhakidsHost(SettingActivity.this));
            }
        });
        findViewById(R.id.tv_setting_user_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonPageExchange.goUserAgreementPage(new AhakidsHost(SettingActivity.this));
            }
        });
    }
}

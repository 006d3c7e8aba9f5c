/*
 * Screen that reads a WebConfig from its intent extras, titles the bar with it and loads its url
 * in a BaseWebView. buildArguments and onViewReady share the key config.
 */
package com.bramevan.businesscard.module.web;

import android.os.Bundle;

import com.bramevan.businesscard.R;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;

import nucleus.presenter.Presenter;

/**
 * Shows the page of the WebConfig passed in the launch extras.
 */
public class SimpleWebActivity extends BaseActivity<Presenter> {

    private WebConfig config;
    private BaseWebView webView;

    public static Bundle buildArguments(WebConfig config) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("config", config);
        return bundle;
    }

    @Override
    public void onViewReady() {
        // configureTitleBar, initView and initData all dereference config, so each needs this line
        // to have run first. A missing extra leaves config null.
        config = (WebConfig) getIntent().getSerializableExtra("config");
    }

    @Override
    protected void configureTitleBar(TitleBarBuilder builder) {
        builder.setTitleBar(SimpleTitleBar.class).setTitle(config.title);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_simple_web;
    }

    @Override
    protected void initView() {
        webView = findView(R.id.web_view);
        webView.setConfig(config);
    }

    @Override
    protected void initData() {
        webView.loadUrl(config.url);
    }

    @Override
    protected void bindListeners() {
    }

}

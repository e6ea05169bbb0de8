package com.dravotec.world.view.common;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dravotec.world.R;
import com.dravotec.world.common.ui.activity.BaseActivity;

/**
 * 通用网页: shows the page of the "url" extra, with the "name" extra as title.
 */
public class CommonWebViewActivity extends BaseActivity {
    private WebView webView;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_common_web_view);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initWidget() {
        initTitleBar(getIntent().getStringExtra("name"));
        webView = (WebView) findViewById(R.id.wv_common_web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // links open inside this page instead of the browser
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void widgetClick(View v) {
    }
}

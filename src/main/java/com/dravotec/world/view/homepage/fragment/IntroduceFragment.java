/*
 * Loads the web page named by the fragment argument "url" into a WebView with JavaScript turned
 * on. initWidget loads the url that initData reads, so it relies on initData having run first.
 */
package com.dravotec.world.view.homepage.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dravotec.world.R;
import com.dravotec.world.common.ui.fragment.BaseFragment;

/**
 * 课程介绍: shows the course's introduction web page, given as the argument "url".
 */
public class IntroduceFragment extends BaseFragment {

    private WebView wv_introduce;
    private String url;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_introduce, container, false);
    }

    @Override
    protected void initData() {
        // The fragment must be created with an arguments Bundle; without one, getArguments()
        // returns null and this line throws.
        url = getArguments().getString("url");
    }

    @Override
    protected void initWidget(View parentView) {
        wv_introduce = (WebView) parentView.findViewById(R.id.wv_introduce);
        WebSettings settings = wv_introduce.getSettings();
        // Scripts are enabled so that pages built with JavaScript can render and respond inside
        // the view.
        settings.setJavaScriptEnabled(true);
        // Links open inside the page instead of an outside browser.
        wv_introduce.setWebViewClient(new WebViewClient());
        // The WebViewClient is set before loading starts, so even the first page's redirects stay
        // in the view.
        wv_introduce.loadUrl(url);
    }

    @Override
    protected void widgetClick(View v) {

    }
}

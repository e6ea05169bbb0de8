package com.dravotec.world.view.courses.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dravotec.world.R;
import com.dravotec.world.common.http.WebApi;
import com.dravotec.world.common.ui.activity.BaseActivity;

/**
 * 作业网页: opened from CoursesHomeworkFragment with the extras "url" (the homework page),
 * "postDate" (the form body, e.g. "jobId=12&timeName=...") and "coursesName" (the title).
 * The page is requested with a POST of postDate, with the app's session cookies.
 */
public class CoureseHomeWorkActivity extends BaseActivity {

    private TextView tv_left;
    private TextView tv_title;
    private WebView wv_courese_home_work;
    private String url;
    private String postDate;
    private String coursesName;

    @Override
    public void setRootView() {
        setContentView(R.layout.courese_home_work_activity);
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        url = bundle.getString("url");
        postDate = bundle.getString("postDate");
        coursesName = bundle.getString("coursesName");
    }

    @Override
    protected void initWidget() {
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_left.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(coursesName);

        wv_courese_home_work = (WebView) findViewById(R.id.wv_courese_home_work);
        WebSettings settings = wv_courese_home_work.getSettings();
        settings.setJavaScriptEnabled(true);
        // Links of the page open in this WebView.
        wv_courese_home_work.setWebViewClient(new WebViewClient());

        // The page knows the student by the session the app's requests carry.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        String cookies = WebApi.getCookies();
        if (cookies != null) {
            for (String cookie : cookies.split(";")) {
                if (cookie.trim().length() > 0) {
                    cookieManager.setCookie(url, cookie.trim());
                }
            }
        }

        wv_courese_home_work.postUrl(url, postDate.getBytes());
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        wv_courese_home_work.destroy();
        super.onDestroy();
    }
}

/*
 * Shows a course's cover image and hosts EvaluateFragment so the user can review a bought course.
 * initData takes buyId, courseId and imageUrl from the starting intent, and initWidget uses them
 * to build the image URL and the fragment's arguments before adding the fragment to
 * fl_info_tab_container.
 */
package com.dravotec.world.view.personage.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravotec.world.R;
import com.dravotec.world.common.ui.activity.BaseActivity;
import com.dravotec.world.common.utils.GlideUrlUtils;
import com.dravotec.world.common.utils.SavedSharedPreferences;
import com.dravotec.world.view.homepage.fragment.EvaluateFragment;

public class ExamsEvaluateActivity extends BaseActivity {

    private TextView tv_left;
    private TextView tv_title;
    private String courseId;
    private String userId;
    private String imageUrl;
    private ImageView iv_ex_top;
    private Long buyId;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_exams_evaluate);
    }

    @Override
    protected void initData() {
        userId = SavedSharedPreferences.getInstance().getStringValue("userId");
        // The starting intent must carry extras, because getExtras is used without a null check; a
        // missing buyId reads as 0 through Bundle.getLong.
        Bundle bundle = getIntent().getExtras();
        buyId = bundle.getLong("buyId");
        courseId = bundle.getString("courseId");
        imageUrl = bundle.getString("imageUrl");
    }

    @Override
    protected void initWidget() {
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_left.setOnClickListener(this);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("课程评价");

        iv_ex_top = (ImageView) findViewById(R.id.iv_ex_top);
        // imageUrl is treated as a path appended to the fixed host prefix, and the full URL is
        // loaded into iv_ex_top.
        String url = "http://www.learnhub.example" + imageUrl;
        GlideUrlUtils.loadImage(this, iv_ex_top, url);

        // A bought course, so the write box shows as on the course tab.
        SavedSharedPreferences.getInstance().setIntValue("isShowComment", 1);
        //获取要显示主体的fragment
        EvaluateFragment evaluateFragment = new EvaluateFragment();
        //传递参数
        Bundle bEvaluate = new Bundle();
        bEvaluate.putString("courseId", courseId);
        // The fragment receives the same courseId and buyId that this screen was started with.
        bEvaluate.putLong("buyId", buyId);
        //设置参数给EvaluateFragment
        evaluateFragment.setArguments(bEvaluate);
        //初始化fragment管理器
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        //添加fragment到容器
        ft.add(R.id.fl_info_tab_container, evaluateFragment);
        //提交事务
        ft.commit();
    }

    @Override
    public void widgetClick(View v) {
        // Only the back label is handled; it closes the screen.
        switch (v.getId()) {
            case R.id.tv_left:
                finish();
                break;
        }
    }
}

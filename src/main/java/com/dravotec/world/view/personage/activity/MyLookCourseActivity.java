/*
 * Lists the lessons recorded for one purchased course and is opened from MyExamsActivity with
 * buyId and whetherAttend extras. Pull-to-refresh resets to page one and clears lookCourseBeen,
 * and load-more asks for the next page. queryStudyList posts buyId, whetherAttend and pageNo, then
 * appends the reply's recordList to the list shown by LookCourseAdapter. Returning to the screen
 * through onRestart reloads from page one. A header Type of "A_B_C_BZ0000" sends the user to
 * LoginActivity and closes the screen; other types other than "1" show the header Msg.
 */
package com.dravotec.world.view.personage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravotec.world.R;
import com.dravotec.world.common.ui.activity.BaseActivity;
import com.dravotec.world.common.utils.DownLoadAllTask;
import com.dravotec.world.common.utils.GsonUtil;
import com.dravotec.world.common.utils.LogUtil;
import com.dravotec.world.common.utils.RequestBase;
import com.dravotec.world.view.login.LoginActivity;
import com.dravotec.world.view.personage.adapter.LookCourseAdapter;
import com.dravotec.world.view.personage.model.LookCourseBean;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyLookCourseActivity extends BaseActivity {

    private TextView tv_left;
    private TextView tv_title;
    private XRecyclerView xrv_lookCourse;
    private String courseId;
    private Long buyId;
    private int whetherAttend;
    /**
     * Starts at 1, and each refresh and onRestart set it back to 1.
     */
    private int pageNo = 1;
    private RelativeLayout rl_no_data_view;

    private List<LookCourseBean> lookCourseBeen = new ArrayList<>();
    private LookCourseAdapter lookCourseAdapter;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_my_look_course);
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        courseId = bundle.getString("bundle");
        // getLong returns 0 when the key is absent. MyExamsActivity always puts a value, using -1
        // when the record had no buyId.
        buyId = bundle.getLong("buyId");
        // MyExamsActivity sends 1 for learned lessons and 0 for lessons still to learn. A missing
        // key reads as 0.
        whetherAttend = bundle.getInt("whetherAttend");
    }

    @Override
    protected void initWidget() {
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_left.setOnClickListener(this);
        rl_no_data_view = (RelativeLayout) findViewById(R.id.rl_no_data_view);


        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("已学课时");

        xrv_lookCourse = (XRecyclerView) findViewById(R.id.xrv_lookCourse);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);

        xrv_lookCourse.setLayoutManager(layoutManager);

        xrv_lookCourse.setRefreshProgressStyle(22);
        xrv_lookCourse.setLoadingMoreProgressStyle(7);
        xrv_lookCourse.setArrowImageView(R.drawable.iconfont_downgrey);
        xrv_lookCourse.setPullRefreshEnabled(true);
        xrv_lookCourse.setLoadingMoreEnabled(true);

        xrv_lookCourse.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                lookCourseBeen.clear();
                queryStudyList();
                lookCourseAdapter.notifyDataSetChanged();
                xrv_lookCourse.refreshComplete();
            }

            @Override
            public void onLoadMore() {

                pageNo++;
                queryStudyList();
                xrv_lookCourse.loadMoreComplete();

            }
        });

        // Built after initData has run, because it needs the whetherAttend value read from the
        // extras.
        lookCourseAdapter = new LookCourseAdapter(this, lookCourseBeen, whetherAttend);
        xrv_lookCourse.setAdapter(lookCourseAdapter);

        // Triggers onRefresh, which makes the first request with page 1.
        xrv_lookCourse.refresh();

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
    protected void onRestart() {
        super.onRestart();
        // Coming back to this screen reloads from page one, so the list is rebuilt rather than
        // appended to.
        pageNo = 1;
        lookCourseBeen.clear();
        queryStudyList();
        lookCourseAdapter.notifyDataSetChanged();
    }

    private void queryStudyList() {
        RequestBase mRequestBase;
        Map<String, Object> params = new HashMap<>();
        // May be -1 when the record opened in MyExamsActivity had no buyId.
        params.put("buyId", buyId);
        params.put("whetherAttend", whetherAttend);
        params.put("pageNo", pageNo);
        mRequestBase = new RequestBase();
        mRequestBase.setMap(params);
        mRequestBase.setMode(2);
        mRequestBase.setUrl("https://app.example:8443/appApi/record/queryStudyList.app");

        isNetworkAvailable(MyLookCourseActivity.this);
        new DownLoadAllTask(new DownLoadAllTask.DownLoadAllTaskCallBack2() {
            @Override
            public void getData(String s) {
                LogUtil.e("MyLookCourseActivity---" + s);

                try {
                    com.alibaba.fastjson.JSONObject jsonOBJ = com.alibaba.fastjson.JSONObject.parseObject(s);
                    com.alibaba.fastjson.JSONObject jsonObjectCode = jsonOBJ.getJSONObject("RSP_HEAD");
                    String code = jsonObjectCode.getString("Type");
                    if (code.equals("1")) {
                        com.alibaba.fastjson.JSONArray jsonArray = jsonOBJ.getJSONObject("RSP_BODY").getJSONArray("recordList");
                        // A non-empty page is converted with Gson into LookCourseBean objects and
                        // appended.
                        if (jsonArray.size() > 0) {
                            List<LookCourseBean> lookCourseBeen1 = GsonUtil.jsonToArrayListGson(jsonArray.toString(), LookCourseBean.class);
                            lookCourseBeen.addAll(lookCourseBeen1);
                            lookCourseAdapter.notifyDataSetChanged();
                        }

                        // An empty page stops further load-more requests.
                        if (jsonArray.size() == 0) {
                            xrv_lookCourse.setNoMore(true);
                        }
                        // The no-data view shows only when the accumulated list is empty, for
                        // example when page 1 returns no records.
                        if (lookCourseBeen.size() == 0) {
                            rl_no_data_view.setVisibility(View.VISIBLE);
                        } else if (lookCourseBeen.size() > 0) {
                            rl_no_data_view.setVisibility(View.GONE);
                        }
                    } else if (code.equals("A_B_C_BZ0000")) {
                        //限制登录
                        showToast("请先登录");
                        // The user is sent to the login screen with the "Gone" extra set, and this
                        // screen closes.
                        Intent intent = new Intent(MyLookCourseActivity.this, LoginActivity.class);
                        intent.putExtra("Gone", true);
                        startActivity(intent);
                        finish();
                    } else {
                        showToast(jsonObjectCode.getString("Msg"));
                    }
                } catch (Exception e) {
                    // Any failure while reading the reply is printed, and the list stays
                    // unchanged.
                    e.printStackTrace();
                }
            }
        }, this).execute(mRequestBase);
    }

}

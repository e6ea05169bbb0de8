/*
 * Shows the signed-in user's course records in a pull-to-refresh, load-more list. initData reads
 * the stored user id, and initWidget wires the list, its adapter and the row callbacks, then calls
 * refresh() to load page one. queryExams posts the user id and current page number. On a header
 * Type of "1" it appends that page's recordList to examsList, which the adapter displays, and an
 * empty page turns off further loading. A Type of "A_B_C_BZ0000" sends the user to LoginActivity
 * and closes this screen; other types show the header Msg. Row actions open ExamsEvaluateActivity
 * or MyLookCourseActivity with the row's buyId and courseId.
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
import com.dravotec.world.common.utils.SavedSharedPreferences;
import com.dravotec.world.view.login.LoginActivity;
import com.dravotec.world.view.personage.adapter.ExamsAdapter;
import com.dravotec.world.view.personage.model.MyExams;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyExamsActivity extends BaseActivity {

    private TextView tv_left;
    private TextView tv_title;
    private XRecyclerView xrv_exams;
    /**
     * Starts at 0 but is set to 1 by onRefresh before the first request. onLoadMore then adds 1
     * for each further page.
     */
    private int pageNo;
    private String userId;
    private RelativeLayout rl_no_data_view;

    private ExamsAdapter examsAdapter;

    /**
     * Handed to ExamsAdapter and never reassigned. It is only changed in place by clear and
     * addAll, each followed by notifyDataSetChanged.
     */
    private List<MyExams> examsList = new ArrayList<>();

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_my_exams);
    }

    @Override
    protected void initData() {
        userId = SavedSharedPreferences.getInstance().getStringValue("userId");
    }

    @Override
    protected void initWidget() {
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_left.setOnClickListener(this);
        rl_no_data_view = (RelativeLayout) findViewById(R.id.rl_no_data_view);


        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("学习记录");

        xrv_exams = (XRecyclerView) findViewById(R.id.xrv_exams);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);

        xrv_exams.setLayoutManager(layoutManager);

        xrv_exams.setRefreshProgressStyle(22);
        xrv_exams.setLoadingMoreProgressStyle(7);
        xrv_exams.setArrowImageView(R.drawable.iconfont_downgrey);
        xrv_exams.setPullRefreshEnabled(true);
        xrv_exams.setLoadingMoreEnabled(true);

        xrv_exams.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resets to page one and empties the list before querying, so a refresh replaces
                // the rows rather than adding to them. The reply callback appends the new page and
                // notifies the adapter itself.
                pageNo = 1;
                examsList.clear();
                queryExams();
                examsAdapter.notifyDataSetChanged();
                xrv_exams.refreshComplete();
            }

            @Override
            public void onLoadMore() {

                // Moves to the next page. Its records are appended after the ones already shown,
                // for example page 2 after page 1.
                pageNo++;
                queryExams();
                xrv_exams.loadMoreComplete();

            }
        });

        examsAdapter = new ExamsAdapter(this, examsList);
        examsAdapter.setOnExamsClick(new ExamsAdapter.OnExamsClick() {
            @Override
            public void gotoEvaluate(int position) {
                Intent intent = new Intent(MyExamsActivity.this, ExamsEvaluateActivity.class);
                Bundle bundle = new Bundle();
                // Bundle.putLong takes a primitive long, so a null buyId would throw when unboxed.
                // A missing id is sent as -1 instead.
                Long buyId = examsList.get(position).getBuyId();
                if (buyId == null) {
                    buyId = -1L;
                }
                bundle.putLong("buyId", buyId);
                bundle.putString("courseId", examsList.get(position).getCourseId());
                bundle.putString("imageUrl", examsList.get(position).getImageUrl());
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void gotoLearned(int position) {
                Intent intent = new Intent(MyExamsActivity.this, MyLookCourseActivity.class);
                Bundle bundle = new Bundle();
                Long buyId = examsList.get(position).getBuyId();
                if (buyId == null) {
                    buyId = -1L;
                }
                bundle.putLong("buyId", buyId);
                bundle.putString("courseId", examsList.get(position).getCourseId());
                // 1 marks this as the "learned" view. gotoLearn below sends 0 to the same
                // MyLookCourseActivity.
                bundle.putInt("whetherAttend", 1);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void gotoLearn(int position) {
                Intent intent = new Intent(MyExamsActivity.this, MyLookCourseActivity.class);
                Bundle bundle = new Bundle();
                Long buyId = examsList.get(position).getBuyId();
                if (buyId == null) {
                    buyId = -1L;
                }
                bundle.putLong("buyId", buyId);
                bundle.putString("courseId", examsList.get(position).getCourseId());
                bundle.putInt("whetherAttend", 0);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        xrv_exams.setAdapter(examsAdapter);

        // Triggers the loading listener's onRefresh, which makes the first request with page 1.
        xrv_exams.refresh();
    }

    private void queryExams() {
        RequestBase mRequestBase;
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("pageNo", pageNo);
        mRequestBase = new RequestBase();
        mRequestBase.setMap(params);
        mRequestBase.setMode(2);
        mRequestBase.setUrl("https://app.example:8443/appApi/record/queryRecordList.app");

        // Run before each request.
        isNetworkAvailable(MyExamsActivity.this);
        new DownLoadAllTask(new DownLoadAllTask.DownLoadAllTaskCallBack2() {
            @Override
            public void getData(String s) {
                LogUtil.e("MyExamsActivity---" + s);

                try {
                    com.alibaba.fastjson.JSONObject jsonOBJ = com.alibaba.fastjson.JSONObject.parseObject(s);
                    com.alibaba.fastjson.JSONObject jsonObjectCode = jsonOBJ.getJSONObject("RSP_HEAD");
                    String code = jsonObjectCode.getString("Type");
                    if (code.equals("1")) {
                        com.alibaba.fastjson.JSONArray jsonArray = jsonOBJ.getJSONObject("RSP_BODY").getJSONArray("recordList");
                        // Only a non-empty page is converted with Gson into MyExams objects and
                        // added.
                        if (jsonArray.size() > 0) {
                            List<MyExams> examsList1 = GsonUtil.jsonToArrayListGson(jsonArray.toString(), MyExams.class);
                            examsList.addAll(examsList1);
                            examsAdapter.notifyDataSetChanged();
                        }

                        // An empty page, for example page 3 after two full pages, tells the list
                        // there is nothing more to load.
                        if (jsonArray.size() == 0) {
                            xrv_exams.setNoMore(true);
                        }
                        // The no-data view depends on the whole accumulated list, so it shows only
                        // when no page has returned records, for example when page 1 is empty.
                        if (examsList.size() == 0) {
                            rl_no_data_view.setVisibility(View.VISIBLE);
                        } else if (examsList.size() > 0) {
                            rl_no_data_view.setVisibility(View.GONE);
                        }
                    } else if (code.equals("A_B_C_BZ0000")) {
                        //限制登录
                        showToast("请先登录");
                        // On this code the user is sent to the login screen with the "Gone" extra
                        // set, and this screen closes.
                        Intent intent = new Intent(MyExamsActivity.this, LoginActivity.class);
                        intent.putExtra("Gone", true);
                        startActivity(intent);
                        finish();
                    } else {
                        showToast(jsonObjectCode.getString("Msg"));
                    }
                } catch (Exception e) {
                    // Any failure while reading the reply, such as an unparsable body or a missing
                    // RSP_HEAD or RSP_BODY, is printed, and the list stays as it was.
                    e.printStackTrace();
                }
            }
        }, this).execute(mRequestBase);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                finish();
                break;
        }
    }
}

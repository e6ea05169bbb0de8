/*
 * Lists course demands for one student and course in a pull-to-refresh XRecyclerView, and lets a
 * row button order a class. Refresh and load-more both clear the list and call getNeedList. That
 * method posts courseid and studentid and, on a success reply, appends the parsed courses and
 * toggles an empty-data view. A row button calls orderClass with that row's arrangeclassid, and a
 * success reply closes the screen. Both replies read RSP_HEAD.Type: "1" means success,
 * "A_B_C_BZ0000" goes to login, and anything else toasts the Msg.
 */
package com.dravotec.world.view.curriculum.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dravotec.world.R;
import com.dravotec.world.common.ui.activity.BaseActivity;
import com.dravotec.world.common.utils.DownLoadAllTask;
import com.dravotec.world.common.utils.RequestBase;
import com.dravotec.world.view.curriculum.adapter.NeedListAdapter;
import com.dravotec.world.view.curriculum.modle.NeedList;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CourseNeedListActivity extends BaseActivity {

    private TextView tv_left, tv_title;
    private XRecyclerView xrv_need;
    private List<NeedList> lists = new ArrayList<>();
    /**
     * studentId and courseid come from the intent extras. Both are sent with every list request,
     * and studentId is also sent with every order.
     */
    private Long studentId;
    private int courseid;
    /** List requests sent; each clears the list, so only the answer to the latest one is shown. */
    private int requests;
    private NeedListAdapter adapter;
    private RelativeLayout rl_no_data_view;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_course_need_list);
    }

    @Override
    protected void initData() {
        // Both keys are read from the extras bundle. The activity expects the caller to supply
        // "studentId" as a long and "courseid" as an int.
        Bundle bundle = getIntent().getExtras();
        studentId = bundle.getLong("studentId");
        courseid = bundle.getInt("courseid");
    }

    @Override
    protected void initWidget() {
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_left.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("课程需求");

        rl_no_data_view = (RelativeLayout) findViewById(R.id.rl_no_data_view);
        initView();
    }

    private void initView() {
        xrv_need = (XRecyclerView) findViewById(R.id.xrv_need);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xrv_need.setLayoutManager(layoutManager);
        xrv_need.setRefreshProgressStyle(22);
        xrv_need.setLoadingMoreProgressStyle(7);
        xrv_need.setArrowImageView(R.drawable.iconfont_downgrey);
        xrv_need.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The list is cleared and the adapter notified before the asynchronous reply
                // arrives, so rows empty at once and refill in the callback. refreshComplete also
                // runs before the data comes back.
                lists.clear();
                getNeedList();
                adapter.notifyDataSetChanged();
                xrv_need.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // Load-more refetches the same full list rather than a next page, which is why the
                // list is cleared first.
                lists.clear();
                getNeedList();
                adapter.notifyDataSetChanged();
                // No-more is set after the first load-more, so the footer stops offering further
                // loads.
                xrv_need.setNoMore(true);
                xrv_need.loadMoreComplete();
            }
        });
        adapter = new NeedListAdapter(this, lists);
        xrv_need.setAdapter(adapter);
        // refresh() starts the first load through the onRefresh callback above.
        xrv_need.refresh();
        adapter.setButtonOnClick(new NeedListAdapter.courseButtonOnClick() {
            @Override
            public void onCourseButtonOnClick(int i) {
                // i indexes lists, the same list the adapter shows, so the button's row and the
                // ordered class match.
                orderClass(lists.get(i).getArrangeclassid(), studentId);
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                finish();
                break;
        }
    }

    private void getNeedList() {

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("courseid", courseid);
        params.put("studentid", studentId);

        RequestBase mRequestBase = new RequestBase();
        mRequestBase.setMap(params);
        mRequestBase.setMode(2);
        mRequestBase.setUrl("https://api.school.example:8443/appApi/erp/arrangeClass/demandQueryList.app");
        Log.e("calendarAdapter", "params" + params);
        isNetworkAvailable(this);

        // Numbers this request. For example, two quick refreshes get 1 and 2; if reply 1 arrives
        // when requests is already 2, it is dropped.
        final int request = ++requests;
        DownLoadAllTask downLoadAllTask = new DownLoadAllTask(new DownLoadAllTask.DownLoadAllTaskCallBack2() {
            @Override
            public void getData(String response) {
                if (request != requests) {
                    return;
                }
                // An empty response is skipped with no message and leaves the list unchanged.
                if (!"".equals(response)) {
                    Log.e("calendarAdapter", response);
                    JSONObject jsonObject;
                    JSONObject jsonObjectCode;
                    String code;
                    JSONArray jsonArray;
                    // A parse failure, a missing RSP_HEAD or RSP_BODY, or an item that is not a
                    // JSON object ends in the catch. The catch only prints the trace, so the list
                    // stays as it was.
                    try {
                        jsonObject = JSONObject.parseObject(response);
                        jsonObjectCode = jsonObject.getJSONObject("RSP_HEAD");
                        code = jsonObjectCode.getString("Type");
                        if (code.equals("1")) {

                            jsonArray = jsonObject.getJSONObject("RSP_BODY").getJSONArray("courseList");

                            // Items are collected into a new list first and then appended with one
                            // addAll, so lists gets a whole reply at a time.
                            List<NeedList> Needs = new ArrayList<>();

                            if (jsonArray.size() > 0) {
                                Iterator<Object> iteratorT = jsonArray.iterator();
                                while (iteratorT.hasNext()) {
                                    JSONObject jsonT = (JSONObject) iteratorT.next();
                                    NeedList need = new NeedList();
                                    need.setCurriculumid(jsonT.getInteger("curriculumid"));
                                    need.setCurriculumname(jsonT.getString("curriculumname"));
                                    need.setCurriculumtypeid(jsonT.getInteger("curriculumtypeid"));
                                    need.setCurriculumtypename(jsonT.getString("curriculumtypename"));
                                    need.setArrangeclassid(jsonT.getString("arrangeclassid"));
                                    need.setClassroomname(jsonT.getString("classroomname"));
                                    need.setStarttime(jsonT.getString("starttime"));
                                    Needs.add(need);
                                }
                            }
                            lists.addAll(Needs);
                            adapter.notifyDataSetChanged();
                            // The empty-data view changes only on a success reply. Failure and
                            // login replies leave it as it was.
                            if (lists.size() == 0) {
                                rl_no_data_view.setVisibility(View.VISIBLE);
                            } else {
                                rl_no_data_view.setVisibility(View.GONE);
                            }
                        } else if (code.equals("A_B_C_BZ0000")) { //重新登录
                            gotoLoginActivity(CourseNeedListActivity.this);
                        } else { //失败
                            showToast(jsonObjectCode.getString("Msg"));
                        }

                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }
                , this);
        downLoadAllTask.execute(mRequestBase);
    }

    public void orderClass(String arrangeClassId, Long studentId) {

        // Sends the student, the chosen arrangeClassId and a fixed demandid of "0".
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("studentid", studentId);
        params.put("arrangeClassId", arrangeClassId);
        params.put("demandid", "0");


        RequestBase mRequestBase = new RequestBase();
        mRequestBase.setMap(params);
        mRequestBase.setMode(2);
        mRequestBase.setUrl("https://api.school.example:8443/appApi/erp/arrangeClass/orderClass.app");
        Log.e("CourseNeedListActivity", "params" + params);
        isNetworkAvailable(this);

        // No request counter here: every order reply is handled, even if another order was sent
        // after it.
        DownLoadAllTask downLoadAllTask = new DownLoadAllTask(new DownLoadAllTask.DownLoadAllTaskCallBack2() {
            @Override
            public void getData(String response) {
                if (!"".equals(response)) {
                    Log.e("CourseNeedListActivity", response);
                    JSONObject jsonObject;
                    JSONObject jsonObjectCode;
                    String code;
                    try {
                        jsonObject = JSONObject.parseObject(response);

                        jsonObjectCode = jsonObject.getJSONObject("RSP_HEAD");
                        // The server's Msg is toasted for every reply that has a head, success
                        // included, before Type is checked.
                        showToast(jsonObjectCode.getString("Msg"));
                        code = jsonObjectCode.getString("Type");
                        if (code.equals("1")) {
                            // A successful order closes the screen without reloading the list.
                            finish();
                        } else if (code.equals("A_B_C_BZ0000")) { //重新登录
                            gotoLoginActivity(CourseNeedListActivity.this);
                        } else { //失败
                            showToast(jsonObjectCode.getString("Msg"));
                        }

                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }
                , this);
        downLoadAllTask.execute(mRequestBase);
    }
}

/*
 * Shows the student's homework as a paged, pull-to-refresh list with a not-done tab and a history
 * tab, and opens a task's question or answer page in a web view. initWidget binds the tabs and
 * calls initView, which builds the adapter and list listeners for the current state and starts a
 * refresh. onRefresh and onLoadMore call getTaskData, whose callback parses each page into the
 * shared taskLists and updates the adapter and the empty view. Tab clicks clear taskLists and
 * rebuild through initView, and the refreshes counter lets an older request's callback drop its
 * page. Adapter button clicks read the task at that index from taskLists to build the page
 * address.
 */
package com.dravotec.world.view.curriculum.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dravotec.world.R;
import com.dravotec.world.common.ui.fragment.BaseFragment;
import com.dravotec.world.common.utils.DownLoadAllTask;
import com.dravotec.world.common.utils.RequestBase;
import com.dravotec.world.common.utils.SavedSharedPreferences;
import com.dravotec.world.view.common.CommonWebViewActivity;
import com.dravotec.world.view.curriculum.adapter.TaskAdapter;
import com.dravotec.world.view.curriculum.modle.Task;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/*
* 作业
**/
public class TaskFragment extends BaseFragment{

    private View view;
    private TextView tv_reserve;
    private TextView tv_discuss;
    private TextView tv_history;
    private ImageView iv_reserve;
    private ImageView iv_discuss;
    private ImageView iv_history;
    private LinearLayout ll_reserve;
    private LinearLayout ll_discuss;
    private LinearLayout ll_history;
    private TextView tv_left;
    private TextView tv_title;
    private RelativeLayout rl_no_data_view;
    /**
     * Read from saved preferences in initData; studentId goes into every list request, and both
     * ids go into the web page address.
     */
    private Long studentId;
    private Long centerid;
    private XRecyclerView xrv_task;
    /**
     * Given to TaskAdapter through its constructor; the response callback appends pages to it, and
     * the tab and refresh paths clear it in place.
     */
    private List<Task> taskLists = new ArrayList<>();
    /**
     * Sent as the request's state parameter and passed to the adapter; the hidden middle tab never
     * changes it.
     */
    private int state = 0;//0:未做 1:历史
    private TaskAdapter taskAdapter;
    /**
     * Page last asked for: reset to 1 by onRefresh and raised by one on each load-more, so after a
     * refresh and two load-mores it is 3.
     */
    private int pageNo = 1;
    /** How often the list was cleared; a page asked for before the last clear is dropped. */
    private int refreshes;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        view = inflater.inflate(R.layout.fragment_reserve, container,false);
        return view;
    }

    @Override
    protected void initWidget(View parentView) {
        //无数据提示
        rl_no_data_view = (RelativeLayout) view.findViewById(R.id.rl_no_data_view);

        //tab切换
        ll_reserve = (LinearLayout) view.findViewById(R.id.ll_reserve);
        ll_reserve.setOnClickListener(this);
        ll_discuss = (LinearLayout) view.findViewById(R.id.ll_discuss);
        ll_discuss.setOnClickListener(this);
        // The middle tab is hidden, so its click case below only recolors the labels.
        ll_discuss.setVisibility(View.GONE);
        ll_history = (LinearLayout) view.findViewById(R.id.ll_history);
        ll_history.setOnClickListener(this);

        tv_reserve = (TextView) view.findViewById(R.id.tv_reserve);
        tv_reserve.setText("未做");
        tv_discuss = (TextView) view.findViewById(R.id.tv_discuss);
        tv_discuss.setText("待评价");
        tv_history = (TextView) view.findViewById(R.id.tv_history);
        tv_history.setText("历史");

        iv_reserve = (ImageView) view.findViewById(R.id.iv_reserve);
        iv_discuss = (ImageView) view.findViewById(R.id.iv_discuss);
        iv_history = (ImageView) view.findViewById(R.id.iv_history);

        tv_left = (TextView) view.findViewById(R.id.tv_left);
        tv_left.setVisibility(View.GONE);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText("我的作业");

        xrv_task = (XRecyclerView) view.findViewById(R.id.xrv_task);

        // Builds the list for the starting state 0 and starts its first load.
        initView(state);
    }

    @Override
    protected void initData() {
        // getTaskData sends studentId, so these must be read before the first list request.
        studentId = SavedSharedPreferences.getInstance().getLongValue("studentid");
        centerid = SavedSharedPreferences.getInstance().getLongValue("centerid");
    }



    @Override
    protected void widgetClick(View v) {
        switch(v.getId()){
            case R.id.ll_reserve:
                cleanTabView();
                // State is set and the list emptied before initView, so the new adapter and
                // listener are built with the new state and start from an empty list.
                state = 0;
                taskLists.clear();
                initView(state);
                tv_reserve.setTextColor(ContextCompat.getColor(getActivity(), R.color.textColor_rad2));
                iv_reserve.setVisibility(View.VISIBLE);
                tv_discuss.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey));
                iv_discuss.setVisibility(View.GONE);
                tv_history.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey));
                iv_history.setVisibility(View.GONE);
                break;
            case R.id.ll_discuss:
                // Changes only the tab colors; state and the list stay as they were.
                cleanTabView();
                tv_reserve.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey));
                iv_reserve.setVisibility(View.GONE);
                tv_discuss.setTextColor(ContextCompat.getColor(getActivity(), R.color.textColor_rad2));
                iv_discuss.setVisibility(View.VISIBLE);
                tv_history.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey));
                iv_history.setVisibility(View.GONE);
                break;
            case R.id.ll_history:
                cleanTabView();
                state = 1;
                taskLists.clear();
                initView(state);
                tv_reserve.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey));
                iv_reserve.setVisibility(View.GONE);
                tv_discuss.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey));
                iv_discuss.setVisibility(View.GONE);
                tv_history.setTextColor(ContextCompat.getColor(getActivity(), R.color.textColor_rad2));
                iv_history.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * 获取作业列表
     */
    private void getTaskData(int state, int pageNo){
        Map<String, Object> params = new HashMap<>();
        params.put("studentid",studentId);
        params.put("state",state);
        params.put("pageNo",pageNo);
        RequestBase mRequestBase = new RequestBase();
        mRequestBase.setMap(params);
        mRequestBase.setMode(2);
        mRequestBase.setUrl("https://www.school-portal.example:8443/appApi/erp/homework/membQuest.app");
        Log.e("TaskFragment", "params"+params.toString());
        isNetworkAvailable(getActivity());
        // Captures the refresh count at request time: a page-2 request made at count 3 whose reply
        // arrives after a pull-to-refresh raised the count to 4 is dropped, so old rows never mix
        // into the new list.
        final int refresh = refreshes;
        DownLoadAllTask downLoadAllTask = new DownLoadAllTask(new DownLoadAllTask.DownLoadAllTaskCallBack2(){
            @Override
            public void getData(String response) {
                if (refresh != refreshes) {
                    return;
                }
                // An empty reply is ignored and leaves the list as it is.
                if (!"".equals(response)){
                    Log.e("TaskFragment",response);
                    try {
                        JSONObject jsonObject = JSONObject.parseObject(response);
                        JSONObject jsonObjectCode = jsonObject.getJSONObject("RSP_HEAD");
                        String code = jsonObjectCode.getString("Type");
                        // Type "1" in RSP_HEAD marks success; one other code sends the user to
                        // login, and any other code shows the header's Msg.
                        if (code.equals("1")){
                            JSONObject jsonObjectData = jsonObject.getJSONObject("RSP_BODY");//数据
                            JSONArray jsonArray = jsonObjectData.getJSONArray("list");
                            List<Task> tasks = new ArrayList<>();
                            if (jsonArray.size()>0){
                                for (Iterator iteratorT = jsonArray.iterator();iteratorT.hasNext();){
                                    JSONObject jsonT = (JSONObject) iteratorT.next();
                                    Task task = new Task();
                                    task.setActivityid(jsonT.getString("activityid"));//活动ID
                                    task.setArrangeclassid(jsonT.getString("arrangeclassid"));//排课id
                                    task.setName(jsonT.getString("name"));//课程名称
                                    task.setModifydate(jsonT.getString("modifydate"));//修改日期
                                    task.setBeforeid(jsonT.getString("beforeid"));
                                    task.setSid(jsonT.getString("sid"));
                                    // Both page paths come from RSP_BODY, not from the item, so
                                    // every task in a page gets the same two paths.
                                    task.setQuesDetailWebView(jsonObjectData.getString("quesDetailWebView"));//答题页面
                                    task.setQuesAnswerDetailWebView(jsonObjectData.getString("quesAnswerDetailWebView"));//答题结果页面
                                    tasks.add(task);
                                }

                                taskLists.addAll(tasks);
                            }

                            //本页无数据时不再加载更多
                            if (tasks.size() == 0){
                                xrv_task.setNoMore(true);
                            }

                            taskAdapter.notifyDataSetChanged();//刷新适配器
                            // The empty view depends on the whole accumulated list, so an empty
                            // later page keeps the earlier rows visible.
                            if (taskLists.size() == 0) {
                                rl_no_data_view.setVisibility(View.VISIBLE);
                            }else{
                                rl_no_data_view.setVisibility(View.GONE);
                            }
                        }else if (code.equals("A_B_C_BZ0000")){//跳转登录
                            gotoLoginActivity(getContext());
                        }else{
                            showToast(jsonObjectCode.getString("Msg"));
                        }
                    }catch (Exception e1){
                        // Any parse failure, such as a missing RSP_HEAD, is only printed.
                        e1.printStackTrace();
                    }
                }
            }
        }, getActivity());
        downLoadAllTask.execute(mRequestBase);
    }

    /**
     * The listener below captures this parameter, not the field, so a tab switch must call this
     * again for later refreshes and load-mores to ask for the new state.
     */
    private void initView(int state) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xrv_task.setLayoutManager(layoutManager);
        xrv_task.setRefreshProgressStyle(22);
        xrv_task.setLoadingMoreProgressStyle(7);
        xrv_task.setArrowImageView(R.drawable.iconfont_downgrey);
        xrv_task.setPullRefreshEnabled(true);
        xrv_task.setLoadingMoreEnabled(true);
        xrv_task.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                // A refresh restarts at page 1, empties the list and bumps refreshes before
                // requesting, so replies to requests made earlier are dropped.
                pageNo = 1;
                taskLists.clear();
                refreshes++;
                getTaskData(state, pageNo);
                taskAdapter.notifyDataSetChanged();
                xrv_task.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // pageNo is raised before the request but refreshes is not, so a load-more reply
                // is kept unless a refresh happens first.
                pageNo++;
                getTaskData(state, pageNo);
                xrv_task.loadMoreComplete();
            }
        });
        // A new adapter is made on every call, over the same taskLists and with the state it
        // shows.
        taskAdapter = new TaskAdapter(getContext(), taskLists, state);
        xrv_task.setAdapter(taskAdapter);
        // Starts a pull-to-refresh on the list, which reaches onRefresh above and loads page 1.
        xrv_task.refresh();
        taskAdapter.setOnButtonClick(new TaskAdapter.OnButtonClick() {
            @Override
            public void onClickNotDone(int i) {//未做
                Intent intent = new Intent(getActivity(), CommonWebViewActivity.class);
                intent.putExtra("name","开始答题");
                // i is the clicked row's index into taskLists. The address is the list request's
                // host plus the task's question page path, then studentid and centerid as plain
                // numbers and sid, beforeid and the course name through encodeParam; e.g. path /q,
                // studentId 5, centerid 2 and sid "a b" give /q?studentid=5&centerid=2&sid=a+b and
                // so on.
                String url = "https://www.school-portal.example:8443" + taskLists.get(i).getQuesDetailWebView() + "?studentid=" + String.valueOf(studentId)
                        + "&centerid=" + String.valueOf(centerid) + "&sid=" + encodeParam(taskLists.get(i).getSid()) + "&beforeid=" + encodeParam(taskLists.get(i).getBeforeid())
                        + "&coursename=" + encodeParam(taskLists.get(i).getName());
                intent.putExtra("url",url);
                getActivity().startActivity(intent);
            }

            @Override
            public void onClickDone(int i) {//答案
                Intent intent = new Intent(getActivity(), CommonWebViewActivity.class);
                intent.putExtra("name","答题结果");
                // Same query as the question page but on the answer page path; the two ids are
                // also passed as extras.
                String url = "https://www.school-portal.example:8443" + taskLists.get(i).getQuesAnswerDetailWebView() + "?studentid=" + String.valueOf(studentId)
                        + "&centerid=" + String.valueOf(centerid) + "&sid=" + encodeParam(taskLists.get(i).getSid()) + "&beforeid=" + encodeParam(taskLists.get(i).getBeforeid())
                        + "&coursename=" + encodeParam(taskLists.get(i).getName());
                intent.putExtra("url",url);
                intent.putExtra("studentId",studentId);
                intent.putExtra("centerid",centerid);
                getActivity().startActivity(intent);
            }
        });
    }

    /**
     * Percent-encodes a value as UTF-8 for a query string, e.g. "Math & Art" becomes
     * "Math+%26+Art". A null value becomes the text null through String.valueOf, and if UTF-8 is
     * reported unsupported the raw text is returned.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    /**
     * Greys all three tab labels; each click case then sets the chosen tab's color.
     */
    private void cleanTabView() {
        tv_reserve.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey));
        tv_discuss.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey));
        tv_history.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey));
    }

}

/*
 * Shows the evaluations for one lesson in a pull-to-refresh list that loads more pages, and offers
 * a button that opens CommentActivity. Each page comes from the recordQuesAndEvaluate endpoint
 * through DownLoadAllTask. The fastjson callback appends that page's evaluateList to the list the
 * adapter shares, and turns the comment button on or off from hasComment. The lesson id comes from
 * the "timeId" preference in initData. When the fragment is shown again after being hidden, it
 * comes from "CollectionTimeId" instead, and the list is rebuilt each time. evaluatePageNo is the
 * only paging state: refresh resets it to 1 and load-more increments it.
 */
package com.dravotec.world.view.demand.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dravotec.world.R;
import com.dravotec.world.common.ui.fragment.BaseFragment;
import com.dravotec.world.common.utils.DownLoadAllTask;
import com.dravotec.world.common.utils.GsonUtil;
import com.dravotec.world.common.utils.RequestBase;
import com.dravotec.world.common.utils.SavedSharedPreferences;
import com.dravotec.world.view.demand.activity.CommentActivity;
import com.dravotec.world.view.demand.adapter.CommentAdapter;
import com.dravotec.world.view.demand.modle.EvaluateListBean;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Description: 独行课程的评论
 */
public class CommentFragment extends BaseFragment {

    private XRecyclerView vedio_comment;
    private TextView tv_comments;
    private View rootView;
    private CommentAdapter commentAdapter;
    /**
     * Shared with the adapter: refresh empties it, and each response callback appends one page to
     * it.
     */
    private ArrayList<EvaluateListBean> evaluateListBeens = new ArrayList<>();
    private String timeId;
    private String userId;
    /**
     * The next evaluation page to request; onRefresh sets it to 1 and onLoadMore adds 1 before
     * each request.
     */
    private int evaluatePageNo = 1;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle bundle) {
        rootView = inflater.inflate(R.layout.fragment_comment, container, false);
        return rootView;
    }

    @Override
    protected void initWidget(View parentView) {

        tv_comments = (TextView) rootView.findViewById(R.id.tv_comments);
        tv_comments.setOnClickListener(this);
        vedio_comment = (XRecyclerView) rootView.findViewById(R.id.vedio_comment);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so each return builds a new adapter and listener and reloads from
        // page 1.
        initXrvView();
    }

    private void initXrvView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        vedio_comment.setLayoutManager(layoutManager);
        vedio_comment.setRefreshProgressStyle(22);
        vedio_comment.setLoadingMoreProgressStyle(7);
        vedio_comment.setArrowImageView(R.drawable.iconfont_downgrey);
        vedio_comment.setPullRefreshEnabled(true);
        vedio_comment.setLoadingMoreEnabled(true);
        vedio_comment.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The list is emptied first and refilled only in the response callback, so the
                // view shows nothing until page 1 arrives.
                if (evaluateListBeens != null) {
                    evaluatePageNo = 1;
                    evaluateListBeens.clear();
                    quesAndEvaluate(evaluatePageNo);
                    commentAdapter.notifyDataSetChanged();
                    vedio_comment.refreshComplete();
                }
            }

            @Override
            public void onLoadMore() {
                // The counter moves before the request, e.g. from 1 to 2 on the first load-more
                // after a refresh.
                evaluatePageNo++;
                quesAndEvaluate(evaluatePageNo);
                vedio_comment.loadMoreComplete();
                commentAdapter.notifyDataSetChanged();
            }
        });
        // The adapter gets the same list object that refresh clears and the callback appends to.
        commentAdapter = new CommentAdapter(getActivity(), evaluateListBeens);
        vedio_comment.setAdapter(commentAdapter);
        // Starts a pull-to-refresh, which goes through onRefresh and loads page 1.
        vedio_comment.refresh();
    }


    /**
     * 获取评论
     *
     * @param evaluatePageNo
     */
    private void quesAndEvaluate(final int evaluatePageNo) {
        // The user id is read from preferences on every call, not from the userId field.
        String loginUserId = SavedSharedPreferences.getInstance().getStringValue("userId");
        Map<String, Object> params = new HashMap<>();
        params.put("timeId", timeId);
        params.put("loginUserId", loginUserId);
        params.put("evaluatePageNo", evaluatePageNo);
        // The question page is fixed at 1 here because this fragment reads only evaluateList from
        // the response.
        params.put("qaPageNo", 1);
        RequestBase mRequestBase = new RequestBase();
        mRequestBase.setMap(params);
        mRequestBase.setMode(2);
        mRequestBase.setUrl("https://www.campus.example:8443/appApi/course/recordQuesAndEvaluate.app");
        Log.e("CommentFragment", "" + params);
        DownLoadAllTask mDownLoadAllTask = new DownLoadAllTask(new DownLoadAllTask.DownLoadAllTaskCallBack2() {
            @Override
            public void getData(String response) {
                Log.e("CommentFragment" + response, response);
                String typeId = "";
                // An empty response is ignored, leaving the list and the button as they were.
                if (!"".equals(response)) {
                    JSONObject jsonObject = JSONObject.parseObject(response);
                    JSONObject jsonObjectType = jsonObject.getJSONObject("RSP_HEAD");
                    typeId = jsonObjectType.getString("Type");
                    // Only a RSP_HEAD Type of "1" leads to the body being read; any other type
                    // changes nothing.
                    if (typeId.equals("1")) {
                        JSONObject jsonObjectData = jsonObject.getJSONObject("RSP_BODY");
                        JSONArray jsonArrayEvalua = jsonObjectData.getJSONArray("evaluateList");
                        // An empty page turns off further load-more; the addAll below then adds
                        // nothing.
                        if (jsonArrayEvalua.size() == 0) {
                            vedio_comment.setNoMore(true);
                        }
                        evaluateListBeens.addAll(GsonUtil.jsonToArrayListGson(jsonArrayEvalua.toString(), EvaluateListBean.class));
                        commentAdapter.notifyDataSetChanged();

                        /**
                         * 根据hasComment判断评论按钮是否显示
                         */
                        String hasComment = jsonObjectData.getString("hasComment");
                        // hasComment "0" shows the button and "1" hides it; any other value leaves
                        // its visibility unchanged.
                        if (tv_comments != null) {
                            if ("0".equals(hasComment)) {
                                tv_comments.setVisibility(View.VISIBLE);
                            } else if ("1".equals(hasComment)) {
                                tv_comments.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        }, getActivity());
        mDownLoadAllTask.execute(mRequestBase);
    }


    @Override
    protected void initData() {
        timeId = SavedSharedPreferences.getInstance().getStringValue("timeId");
        userId = SavedSharedPreferences.getInstance().getStringValue("userId");
        Log.d("timeId..........", timeId + "");
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_comments:
                // Passes the current lesson and user ids to CommentActivity.
                Intent intent = new Intent(getActivity(), CommentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("timeId", timeId);
                bundle.putString("userId", userId);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }

    }

    /**
     *  隐藏后再显示时刷新
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // A re-shown fragment takes its lesson id from the "CollectionTimeId" key, not the
            // "timeId" key that initData reads.
            timeId = SavedSharedPreferences.getInstance().getStringValue("CollectionTimeId");
            Log.d("onHiddenChanged....",timeId+"");
            initXrvView();
        }
    }
}

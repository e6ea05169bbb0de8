/*
 * Shows the questions asked about one lesson in a pull-to-refresh list that loads more pages, and
 * opens QuestionDetailsActivity for a tapped question. It posts to the same recordQuesAndEvaluate
 * endpoint used for evaluations, but reads only quesList. Each entry is copied field by field into
 * a QuestionBean and appended to beanList, which the adapter shares. Two page counters move in
 * step: both reset to 1 on refresh and both rise by 1 on load-more. The lesson id is read from the
 * "CollectionTimeId" preference both at start and whenever the fragment is shown again. An
 * empty-data view is shown when a page holds no questions and the list is still empty.
 */
package com.dravotec.world.view.demand.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dravotec.world.R;
import com.dravotec.world.common.ui.fragment.BaseFragment;
import com.dravotec.world.common.utils.DownLoadAllTask;
import com.dravotec.world.common.utils.RequestBase;
import com.dravotec.world.common.utils.SavedSharedPreferences;
import com.dravotec.world.view.demand.activity.QuestionDetailsActivity;
import com.dravotec.world.view.personage.adapter.QuestionAdapter;
import com.dravotec.world.view.personage.model.QuestionBean;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Description: 独行课程的问答
 */
public class QaFragment extends BaseFragment {

    private XRecyclerView xrv_f_question;
    private RelativeLayout rl_no_data_view;
    private QuestionAdapter adapter;
    /**
     * Reused as a scratch object while parsing; each entry gets a new instance assigned here
     * before being added.
     */
    private QuestionBean questionBean;
    private List<QuestionBean> beanList = new ArrayList<>();
    /**
     * Always equal to qaPageNo, because refresh and load-more change both counters together.
     */
    private int evaluatePageNo = 1;
    private int qaPageNo = 1;
    private String userId;
    private String timeId;
    /**
     * These fields hold the last tapped question and are copied into the detail screen's extras.
     */
    private long qaId;
    private String content;
    private String title;
    private String stuName;
    private String createTime;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle bundle) {
        return inflater.inflate(R.layout.fragment_qa, container, false);
    }

    @Override
    protected void initWidget(View parentView) {
        xrv_f_question = (XRecyclerView) parentView.findViewById(R.id.xrv_f_question);
        rl_no_data_view = (RelativeLayout) parentView.findViewById(R.id.rl_no_data_view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume rebuilds the adapter, its listeners and the list, and reloads from page 1.
        loadingRefresh();

    }


    private void loadingRefresh() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xrv_f_question.setLayoutManager(layoutManager);
        xrv_f_question.setRefreshProgressStyle(22);
        xrv_f_question.setLoadingMoreProgressStyle(7);
        xrv_f_question.setArrowImageView(R.drawable.iconfont_downgrey);
        xrv_f_question.setPullRefreshEnabled(true);
        xrv_f_question.setLoadingMoreEnabled(true);
        xrv_f_question.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Both counters go back to 1 and the list is emptied; it is refilled only once the
                // response has been parsed.
                if (beanList != null) {
                    qaPageNo = 1;
                    evaluatePageNo = 1;
                    beanList.clear();
                    getData(qaPageNo, evaluatePageNo);
                    adapter.notifyDataSetChanged();
                    xrv_f_question.refreshComplete();
                }
            }

            @Override
            public void onLoadMore() {
                // Both counters advance together, e.g. a first load-more after a refresh requests
                // page 2 for both questions and evaluations.
                evaluatePageNo++;
                qaPageNo++;
                getData(qaPageNo, evaluatePageNo);
                xrv_f_question.loadMoreComplete();
                adapter.notifyDataSetChanged();

            }
        });
        adapter = new QuestionAdapter(getActivity(), beanList);
        xrv_f_question.setAdapter(adapter);
        // Starts a pull-to-refresh, which goes through onRefresh and requests page 1.
        xrv_f_question.refresh();

        /**
         * 独行问答列表的点击事件
         */
        adapter.setOnRecycleViewItemClick(new QuestionAdapter.OnRecycleViewItemClick() {
            @Override
            public void itemClick(int position) {
                Intent intent = new Intent(getActivity(), QuestionDetailsActivity.class);
                Bundle bundle = new Bundle();
                // The clicked position is used directly as an index into beanList.
                QuestionBean questionBeans = beanList.get(position);
                qaId = questionBeans.getQaId();
                content = questionBeans.getContent();
                title = questionBeans.getTitle();
                stuName = questionBeans.getStuName();
                createTime = questionBeans.getCreateTime();
                // qaId is passed as a long and the other details as strings, so the detail screen
                // must read them with the matching types.
                bundle.putLong("qaId", qaId);
                bundle.putString("content", content);
                bundle.putString("title", title);
                bundle.putString("stuName", stuName);
                bundle.putString("createTime", createTime);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    private void getData(final int qaPageNo, final int evaluatePageNo) {
        Map<String, Object> params = new HashMap<>();
        params.put("timeId", timeId);
        params.put("loginUserId", userId);
        params.put("evaluatePageNo", evaluatePageNo);
        params.put("qaPageNo", qaPageNo);
        RequestBase mRequestBase = new RequestBase();
        mRequestBase.setMap(params);
        mRequestBase.setMode(2);
        mRequestBase.setUrl("https://www.campus.example:8443/appApi/course/recordQuesAndEvaluate.app");
        DownLoadAllTask mDownLoadAllTask = new DownLoadAllTask(new DownLoadAllTask.DownLoadAllTaskCallBack2() {
            @Override
            public void getData(String response) {
                Log.e("QuestionData", "QuestionData:" + response);
                getJSONOData(response);
            }

        }, getActivity());
        mDownLoadAllTask.execute(mRequestBase);
    }

    private void getJSONOData(String response) {
        // A response that parses to null is skipped entirely, leaving the list unchanged.
        JSONObject jsonObject = JSONObject.parseObject(response);
        if (jsonObject != null) {
            // A failure while reading the response, such as a missing RSP_HEAD or RSP_BODY, is
            // caught below and shown as a toast.
            try {
                JSONObject jsonObjectType = jsonObject.getJSONObject("RSP_HEAD");
                String typeCode = jsonObjectType.getString("Type");
                // Only a RSP_HEAD Type of "1" leads to the question list being read.
                if (typeCode.equals("1")) {
                    JSONObject jsonObjectData = jsonObject.getJSONObject("RSP_BODY");
                    JSONArray quesArray = jsonObjectData.getJSONArray("quesList");
                    // The page is collected into its own list first and then added to beanList in
                    // one addAll.
                    List<QuestionBean> list = new ArrayList<>();
                    if (quesArray.size() > 0) {
                        Iterator<Object> iteratorT = quesArray.iterator();
                        while (iteratorT.hasNext()) {
                            JSONObject jsonT = (JSONObject) iteratorT.next();
                            questionBean = new QuestionBean();
                            questionBean.setStu(2);//独行问答
                            questionBean.setCourseName(jsonT.getString("courseName"));
                            questionBean.setStuName(jsonT.getString("stuName"));
                            questionBean.setTitle(jsonT.getString("title"));
                            questionBean.setCreateTime(jsonT.getString("createTime"));
                            questionBean.setAnswerCount(jsonT.getLong("answerCount"));
                            questionBean.setQaId(jsonT.getLong("qaId"));
                            questionBean.setContent(jsonT.getString("content"));
                            list.add(questionBean);
                        }
                        beanList.addAll(list);
                        adapter.notifyDataSetChanged();

                        // This branch has just added at least one question, so the list is never
                        // empty here and the empty-data view ends up hidden.
                        if (beanList.size() == 0) {
                            rl_no_data_view.setVisibility(View.VISIBLE);
                        } else {
                            rl_no_data_view.setVisibility(View.GONE);
                        }

                    } else if (quesArray.size() == 0) {
                        // An empty page stops load-more, and shows the empty-data view when the
                        // list holds nothing.
                        xrv_f_question.setNoMore(true);
                        if (beanList.size() == 0) {
                            rl_no_data_view.setVisibility(View.VISIBLE);
                        }
                    }
                }

            } catch (Exception e) {
                showToast("获取数据异常");
            }
        }
    }

    @Override
    protected void initData() {
        userId = SavedSharedPreferences.getInstance().getStringValue("userId");
        // Both ids come from preferences; the lesson id uses the "CollectionTimeId" key.
        timeId = SavedSharedPreferences.getInstance().getStringValue("CollectionTimeId");

    }

    @Override
    protected void widgetClick(View v) {

    }

    /**
     *  隐藏后再显示时刷新
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // The lesson id is read again on re-show, so switching lessons while the fragment was
            // hidden reloads the new lesson's questions.
            timeId = SavedSharedPreferences.getInstance().getStringValue("CollectionTimeId");
            loadingRefresh();
        }
    }
}

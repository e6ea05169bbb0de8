/*
 * Shows a course's evaluations in a paged pull-to-refresh list and lets the user submit a star
 * mark with a short comment. Widget setup installs the refresh listener and starts the first load.
 * Each load posts courseId, userId and page to the list endpoint, and getJSONOData appends the
 * parsed page to evaluateBeens, the list the adapter reads. The course average returned with each
 * page decides whether the read-only star bar or the clickable star icon is shown. The icon opens
 * a popup built once by getPopWindowView; its submit button posts the mark and text, then replaces
 * the list with the one returned.
 */
package com.dravotec.world.view.homepage.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dravotec.world.R;
import com.dravotec.world.common.ui.fragment.BaseFragment;
import com.dravotec.world.common.utils.DownLoadAllTask;
import com.dravotec.world.common.utils.GsonUtil;
import com.dravotec.world.common.utils.LogUtil;
import com.dravotec.world.common.utils.RequestBase;
import com.dravotec.world.common.utils.SavedSharedPreferences;
import com.dravotec.world.model.homepage.EvaluateBean;
import com.dravotec.world.view.demand.view.StarBar;
import com.dravotec.world.view.homepage.adapter.EvaluateAdapter;
import com.dravotec.world.view.homepage.content.view.ContentPopWindow;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class EvaluateFragment extends BaseFragment{

    private StarBar course_rb,f_course_rb;
    private TextView course_fen;
    private ContentPopWindow contentPopWindow;
    private EditText course_et;
    /**
     * evaluateContent is taken from the trimmed popup text at submit time; eva_time is formatted
     * when the popup view is built.
     */
    private String evaluateContent,eva_time,userId;
    /**
     * Latest mark from the popup's star bar; it stays 0 until the user moves the bar, and submit
     * treats any value below 1 as no rating.
     */
    private float starMark;
    private XRecyclerView mRecyclerView;
    private RelativeLayout rl_no_data_view;
    private TextView text_ing;
    private EvaluateAdapter evaluateAdapter;
    private ImageView iv_starBar;
    private EvaluateBean evaluateBean;
    /**
     * Filled in initData from the fragment argument "buyId" and sent with each evaluation.
     */
    private Long buyId;
    private LinearLayout ll_com;
    private int size,isShowComment;
    private String courseId;
    private ScrollView sv_container;

    private View rootView;
    /**
     * Backing list shared with evaluateAdapter: it is cleared and appended in place, then the
     * adapter is notified, so it must never be reassigned.
     */
    private ArrayList<EvaluateBean> evaluateBeens=new ArrayList<EvaluateBean>();
    /**
     * Page last requested: reset to 1 on refresh and incremented before each load-more request,
     * then sent with that request.
     */
    private int pageNo=1;
    private RatingBar room_ratingbar;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        rootView =inflater.inflate(R.layout.fragment_evaluate,container,false);
        return rootView;
    }

    @Override
    protected void initWidget(View parentView) {
        sv_container = ((ScrollView) rootView.findViewById(R.id.sv_container));
        sv_container.smoothScrollTo(0,20);
        rl_no_data_view = (RelativeLayout) rootView.findViewById(R.id.rl_no_data_view);
        f_course_rb = (StarBar) rootView.findViewById(R.id.f_course_rb);
        iv_starBar = ((ImageView) rootView.findViewById(R.id.iv_starBar));
        ll_com = (LinearLayout) rootView.findViewById(R.id.ll_com);
        // Only 0 and 1 are handled, so any other stored value leaves ll_com with the visibility
        // set in the layout.
        isShowComment = SavedSharedPreferences.getInstance().getIntValue("isShowComment");
        if (isShowComment==0){
            ll_com.setVisibility(View.GONE);
        }else if (isShowComment==1){
            ll_com.setVisibility(View.VISIBLE);
        }
        mRecyclerView = (XRecyclerView) rootView.findViewById(R.id.course_list);
        mRecyclerView.setFocusable(false);
        initratingbar();
        initRefreshRecyclerView();
    }

    @Override
    protected void initData() {
        // courseId comes from the hosting activity's intent and buyId from this fragment's
        // arguments; Bundle.getLong yields 0 when the key is absent.
        courseId = getActivity().getIntent().getStringExtra("courseId");
        buyId = getArguments().getLong("buyId");
        userId=SavedSharedPreferences.getInstance().getStringValue("userId");
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()){

        }
    }

    private void initratingbar() {

        iv_starBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buyId == null) {
                    Toast.makeText(getActivity(), "小主，你还没购买课程！", Toast.LENGTH_SHORT).show();
                } else {
                    // The popup and its views are built once and reused, so course_rb, course_et
                    // and starMark keep their state between openings.
                    if (contentPopWindow == null) {
                        contentPopWindow = new ContentPopWindow(getActivity(), R.id.iv_starBar);
                        contentPopWindow.setView(getPopWindowView(), 0.8f, 0.5f);
                        contentPopWindow.backgroundAlpha(0.7f);
                    }
                    // The same popup instance is shown each time, anchored to the star icon.
                    contentPopWindow.showPopupWindow(iv_starBar);
                }
            }
        });
    }

    private void initRefreshRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // 设置刷新样式
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);
        // 刷新监听
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1 and empties the list first, so the reply is not
                // appended after stale rows.
                pageNo=1;
                evaluateBeens.clear();
                obtainCourse(pageNo); //获取数据
                // Notifying here shows the cleared list straight away; the new rows arrive later
                // through getJSONOData, which notifies again.
                evaluateAdapter.notifyDataSetChanged();
                // The refresh indicator is closed as soon as obtainCourse returns, not from the
                // response callback.
                mRecyclerView.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // The page number is raised before the request, so the next page is sent and its
                // rows are appended to the current list.
                pageNo++;
                obtainCourse(pageNo); //获取数据
                mRecyclerView.loadMoreComplete();
            }
        });

        // The adapter must be set before refresh() below, because onRefresh calls
        // evaluateAdapter.notifyDataSetChanged().
        evaluateAdapter = new EvaluateAdapter(getActivity(),evaluateBeens);

        mRecyclerView.setAdapter(evaluateAdapter);

        // Starts the first load through the listener above, so page 1 is fetched once the list is
        // set up.
        mRecyclerView.refresh();
    }


    /*评论弹框*/
    public View getPopWindowView() {

        // Called once per fragment from the star icon's click handler; the views found here are
        // kept in fields that the listeners and getcourseObtain read later.
        View view=getActivity().getLayoutInflater().inflate(R.layout.pop_itme,null);
        course_rb = (StarBar) view.findViewById(R.id.course_rb);
        course_fen= (TextView) view.findViewById(R.id.course_fen);
        course_et = (EditText) view.findViewById(R.id.course_et);
        text_ing= (TextView) view.findViewById(R.id.text_ing);

        course_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Input is capped at 30 characters: pasting 35 keeps the first 30 and puts the
                // cursor at the end. The setText call fires this listener again with length 30,
                // which does nothing, so there is no loop.
                if (s.length() > 30) {
                    course_et.setText(s.toString().substring(0, 30));
                    course_et.setSelection(30);
                    Toast.makeText(getContext(), "输入字数已达上限", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The time is taken once, when the popup view is built, and only logged.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd    HH:mm");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        eva_time = formatter.format(curDate);
        LogUtil.w("EvaluateFragment ++ str ++" + eva_time);

        course_rb.setOnStarChangeListener(new StarBar.OnStarChangeListener() {
            @Override
            public void onStarChange(float mark, StarBar starBar) {
                 // The mark is kept in a field so the submit handler and getcourseObtain can read
                 // it; the label shows the same value followed by "分".
                 starMark =mark ;
                course_fen.setText(mark+"分");  //多少分
            }
        });
        text_ing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                evaluateContent=course_et.getText().toString().trim();
                // starMark starts at 0, so submitting without touching the star bar shows the
                // rating prompt and sends nothing.
                if (starMark<1) {
                    Toast.makeText(getActivity(),"小主,请打分!", Toast.LENGTH_SHORT).show();
                } else {
                    getcourseObtain();
                    // The popup closes right after the request is started; the list and star bar
                    // update later in the request's callback.
                    contentPopWindow.dismiss();
                }
            }
        });

        return view;
    }

    /*课程评论获取*/
    private void obtainCourse(int pageNo) {

        // pageNo goes in as a boxed Integer; the map is handed to RequestBase with mode 2.
        Map map = new HashMap();
        map.put("courseId", courseId);
        map.put("userId", userId);
        map.put("pageNo", pageNo);

        RequestBase mRequestBase = new RequestBase();
        mRequestBase.setMap(map);
        mRequestBase.setMode(2);
        mRequestBase.setUrl("https://www.learning.example:8443/appApi/course/courseEvaluateQuotaList.app");
        isNetworkAvailable(getContext());
        new DownLoadAllTask(new DownLoadAllTask.DownLoadAllTaskCallBack2() {
            @Override
            public void getData(String response) {
                LogUtil.e("EvaluateFragment ++ response ++" + response);
                    // Every response, including an empty one, is passed on; getJSONOData ignores
                    // an empty string.
                    getJSONOData(response);
            }
        }, getActivity()).execute(mRequestBase);

    }

    private void getJSONOData(String response) {

        // An empty response leaves the list and views unchanged.
        boolean equals1 = "".equals(response);
        try {
            if (!equals1) {
                JSONObject jsonObject = JSONObject.parseObject(response);
                JSONObject jsonObjectCode = jsonObject.getJSONObject("RSP_HEAD");
                String code = jsonObjectCode.getString("Type");
                // In RSP_HEAD, Type "1" means success and "A_B_C_BZ0000" sends the user to login;
                // any other type shows the server's Msg text.
                if (code.equals("1")) {

                    JSONObject jsonObjectData = jsonObject.getJSONObject("RSP_BODY");
                    // The average is read as a long and widened to float, so only whole units
                    // survive. It is also saved to preferences under "score".
                    float score = jsonObjectData.getLongValue("score");//课程平均几分
                    SavedSharedPreferences.getInstance().setFloatValue("score",score);
                   // The star bar shows the score divided by 10: 45 shows as 4.5. A score of 0
                   // hides the bar and shows the clickable icon instead.
                   if (score>0){
                       f_course_rb.setStyle(1);
                       f_course_rb.setStarMarkEnabled(score / 10);
                       f_course_rb.setVisibility(View.VISIBLE);
                       iv_starBar.setVisibility(View.GONE);
                   }else {
                       iv_starBar.setVisibility(View.VISIBLE);
                       f_course_rb.setVisibility(View.GONE);
                   }

                   ArrayList<EvaluateBean> beanArrayList=new ArrayList<>();
                    JSONArray jarArrMyCourse = jsonObjectData.getJSONArray("evaluateList");
                   // An empty evaluateList marks the list as having no more pages, so load-more
                   // stops; a non-empty one is mapped with Gson and appended.
                   if (jarArrMyCourse.size()!=0){
                       beanArrayList.addAll(GsonUtil.jsonToArrayListGson(jarArrMyCourse.toString(),EvaluateBean.class));
                   }else if (jarArrMyCourse.size()==0){
                       mRecyclerView.setNoMore(true);
                   }

                    evaluateBeens.addAll(beanArrayList);
                    evaluateAdapter.notifyDataSetChanged();
                    // The empty view is chosen from the whole accumulated list, not this page, so
                    // an empty later page keeps earlier rows visible.
                    if (evaluateBeens.size()==0){
                        rl_no_data_view.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                    }else {
                        rl_no_data_view.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                    }

                } else if (code.equals("A_B_C_BZ0000")) {
                    gotoLoginActivity(getContext());
                } else {
                    showToast(jsonObjectCode.getString("Msg"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /*课程评论*/
    private void getcourseObtain() {

        // Sends the user's text and star mark with buyId and the current pageNo; starMark goes in
        // as a boxed Float.
        Map map=new HashMap();
                map.put("courseId",courseId);
                map.put("userId",userId);
                map.put("evaluateContent",evaluateContent);
                map.put("pageNo",pageNo);
                // score is the user's star mark.
                map.put("score",starMark);
                map.put("buyId",buyId);

        RequestBase mRequestBase = new RequestBase();
        mRequestBase.setMap(map);
        mRequestBase.setMode(2);
        mRequestBase.setUrl("https://www.learning.example:8443/appApi/course/courseEvaluate.app");
        LogUtil.e("EvaluateFragment++params ++"+map);
        isNetworkAvailable(getContext());
        new DownLoadAllTask(new DownLoadAllTask.DownLoadAllTaskCallBack2() {
            @Override
            public void getData(String response) {
                LogUtil.e("EvaluateFragment+response:"+response);
                if (!"".equals(response)) {
                    try {
                        JSONObject jsonObject = JSONObject.parseObject(response);
                        JSONObject jsonObjectCode = jsonObject.getJSONObject("RSP_HEAD");
                        String code = jsonObjectCode.getString("Type");
                        if (code.equals("1")) {
                            JSONObject jsonObjectData = jsonObject.getJSONObject("RSP_BODY");

                            JSONArray jarArrMyCourse = jsonObjectData.getJSONArray("evaluateList");
                            // On success the returned evaluateList replaces the whole list rather
                            // than being appended, so earlier pages are dropped.
                            evaluateBeens.clear();
                            evaluateBeens.addAll(GsonUtil.jsonToArrayListGson(jarArrMyCourse.toString(),EvaluateBean.class));
                            evaluateAdapter.notifyDataSetChanged();
                            if (evaluateBeens.size()==0){
                                rl_no_data_view.setVisibility(View.VISIBLE);
                                mRecyclerView.setVisibility(View.GONE);
                            }else {
                                rl_no_data_view.setVisibility(View.GONE);
                                mRecyclerView.setVisibility(View.VISIBLE);
                            }
                            f_course_rb.setStyle(1);
                            f_course_rb.setVisibility(View.VISIBLE);
                            // The user's own mark is shown with the same divide-by-10 scaling used
                            // for the server score, and the star icon is hidden, so the popup
                            // cannot be opened from it again.
                            f_course_rb.setStarMark(starMark / 10);
                            iv_starBar.setVisibility(View.GONE);

                        } else if (code.equals("A_B_C_BZ0000")) {
                            gotoLoginActivity(getContext());
                        } else {
                            showToast(jsonObjectCode.getString("Msg"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Unlike the list loader, which ignores an empty response, an empty response
                    // to a submission sends the user to login.
                    gotoLoginActivity(getContext());
                }
            }
        }, getActivity()).execute(mRequestBase);

    }




}

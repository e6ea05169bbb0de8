/*
 * Shows the student's course list in three tabs (courses to review, reservations, history), loads
 * it page by page from a server, and lets the student cancel a reservation or write or read a
 * course review. onResume and each tab click call initView, which builds a fresh list and adapter
 * and asks the XRecyclerView to refresh. onRefresh and onLoadMore then call getCurriculum, whose
 * callback appends parsed Curriculum rows to curriculumAdapterList. The shared fields state,
 * pageNo and refreshes hold the tab sent to the server, the last page asked for, and how often the
 * list was reset. Row clicks go to doCancelOrder or initPopupView, and a successful cancel or
 * review reloads the current tab through initView.
 */
package com.dravotec.world.view.curriculum.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dravotec.world.R;
import com.dravotec.world.common.ui.fragment.BaseFragment;
import com.dravotec.world.common.utils.DownLoadAllTask;
import com.dravotec.world.common.utils.RequestBase;
import com.dravotec.world.common.utils.SavedSharedPreferences;
import com.dravotec.world.view.curriculum.activity.CalendarActivity;
import com.dravotec.world.view.curriculum.adapter.CurriculumAdapter;
import com.dravotec.world.view.curriculum.modle.Curriculum;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CurriculumFragment extends BaseFragment {
    private LinearLayout ll_reserve,ll_discuss,ll_history,ll_calendar;
    private TextView tv_reserve,tv_discuss,tv_history,tv_right;
    private ImageView iv_reserve,iv_discuss,iv_history,iv_calendar;
    /**
     * view holds the root inflated in inflaterView; bt1 and bt2 are the submit and cancel buttons
     * of the newest review popup.
     */
    private View view,bt1,bt2;
    private XRecyclerView xrv_curriculum;
    private CurriculumAdapter curriculumAdapter;
    /**
     * Backing list handed to the adapter; initView replaces it on each call, and the row handlers
     * index whichever list is current, so positions match the adapter's rows.
     */
    private ArrayList<Curriculum> curriculumAdapterList;
    /**
     * Replaced on every initPopupView call; the button listeners read this field when clicked, so
     * they act on the newest popup.
     */
    private PopupWindow pop;
    /**
     * Widgets of the newest popup, reassigned by initPopupView; the evaluation callback writes
     * into whatever these fields hold when its reply arrives.
     */
    private TextView tv_date, tv_title, tv_teacher, tv_classroom,tv_ratedcourse;
    private RatingBar ratingBar1,ratingBar2,ratingBar3,ratingBar4,ratingBar5;
    private EditText editText;
    /**
     * Boxed Long that stays null until initData assigns it; every request built here sends it as
     * studentid.
     */
    private Long studentId;
    /**
     * Sent as the state parameter and passed to the adapter; onResume reloads whichever tab this
     * names, starting with 1.
     */
    private int state = 1;//状态,0:点评页面，1:预约页面,2:历史课
    /**
     * Last page number requested: onRefresh resets it to 1, onLoadMore raises it before asking,
     * and a failed later page lowers it back.
     */
    private int pageNo = 1;
    /** How often the list was cleared; a page asked for before the last clear is dropped. */
    private int refreshes;
    private RelativeLayout rl_no_data_view;
    /**
     * Keeps the inflated root in the view field, which initWidget reads from instead of its
     * parentView argument.
     */
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        view = inflater.inflate(R.layout.fragment_curriculum, container, false);
        return view;
    }

    @Override
    protected void initWidget(View parentView) {
        // Each tab row, including the calendar row, registers this fragment as its click listener;
        // the clicks are handled by the switch in widgetClick.
        rl_no_data_view = (RelativeLayout)view.findViewById(R.id.rl_no_data_view);
        ll_reserve = (LinearLayout) view.findViewById(R.id.ll_reserve);
        ll_reserve.setOnClickListener(this);
        ll_discuss = (LinearLayout) view.findViewById(R.id.ll_discuss);
        ll_discuss.setOnClickListener(this);
        ll_history = (LinearLayout) view.findViewById(R.id.ll_history);
        ll_history.setOnClickListener(this);
        ll_calendar = (LinearLayout) view.findViewById(R.id.ll_calendar);
        ll_calendar.setOnClickListener(this);
        tv_reserve = (TextView) view.findViewById(R.id.tv_reserve);
        tv_discuss = (TextView) view.findViewById(R.id.tv_discuss);
        tv_history = (TextView) view.findViewById(R.id.tv_history);
        iv_reserve = (ImageView) view.findViewById(R.id.iv_reserve);
        iv_discuss = (ImageView) view.findViewById(R.id.iv_discuss);
        iv_history = (ImageView) view.findViewById(R.id.iv_history);
        xrv_curriculum = (XRecyclerView) view.findViewById(R.id.xrv_curriculum);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Every resume rebuilds the list and reloads the current tab from page 1, so coming back
        // from CalendarActivity shows fresh data for the same tab.
        initView(state);
    }
    @Override
    protected void initData() {
        // The stored student id read here is what getCurriculum, the review requests and
        // doCancelOrder send as studentid.
        studentId = SavedSharedPreferences.getInstance().getLongValue("studentid");
    }

    @Override
    protected void widgetClick(View v) {
        // The three tab cases share one pattern: grey the labels, set state, clear the shown list,
        // rebuild through initView, then colour the chosen label and show only its indicator
        // image.
        switch (v.getId()) {
            case R.id.ll_reserve:
                cleanTabView();
                state = 1;
                // Empties the list the current adapter still shows, so the previous tab's rows are
                // gone before initView swaps in a new list and adapter.
                curriculumAdapterList.clear();//防止数据重复
                initView(state);//调用刷新
                tv_reserve.setTextColor(ContextCompat.getColor(getActivity(), R.color.textColor_rad2));
                iv_reserve.setVisibility(View.VISIBLE);
                tv_discuss.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey));
                iv_discuss.setVisibility(View.GONE);
                tv_history.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey));
                iv_history.setVisibility(View.GONE);
                break;
            case R.id.ll_discuss:
                cleanTabView();
                state = 0;
                curriculumAdapterList.clear();
                initView(state);
                tv_reserve.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey));
                iv_reserve.setVisibility(View.GONE);
                tv_discuss.setTextColor(ContextCompat.getColor(getActivity(), R.color.textColor_rad2));
                iv_discuss.setVisibility(View.VISIBLE);
                tv_history.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey));
                iv_history.setVisibility(View.GONE);
                break;
            case R.id.ll_history:
                cleanTabView();
                state = 2;
                curriculumAdapterList.clear();
                initView(state);
                tv_reserve.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey));
                iv_reserve.setVisibility(View.GONE);
                tv_discuss.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey));
                iv_discuss.setVisibility(View.GONE);
                tv_history.setTextColor(ContextCompat.getColor(getActivity(), R.color.textColor_rad2));
                iv_history.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_calendar:
                // Opens the calendar screen without touching state or the list; onResume reloads
                // the same tab when the fragment resumes.
                Intent intent = new Intent(getActivity(), CalendarActivity.class);
                getActivity().startActivity(intent);
                break;

        }
    }

    /**
     * 获取课程
     */
    public void getCurriculum(int state, int no){

        // Requests one page of one tab and handles the reply in a callback. On Type 1 each item of
        // RSP_BODY.list becomes a Curriculum and is appended; on A_B_C_BZ0000 the user is sent to
        // login; otherwise the server's Msg is shown. For example, state 2 with no 3 asks for the
        // third page of history courses.
        Map<String, Object> params = new HashMap<>();
        params.put("studentid", studentId);
        params.put("state", state);//状态,0:点评页面，1:预约页面,2:历史课
        params.put("pageNo", no);//页号
        RequestBase mRequestBase = new RequestBase();
        mRequestBase.setMap(params);
        mRequestBase.setMode(2);
        mRequestBase.setUrl("https://www.courses.example:8443/appApi/erp/orderClass/queryCourseList.app");
        Log.e("CurriculumFragment", "params" + params);
        isNetworkAvailable(getActivity());
        // Captured at send time. For example, a page-2 load sent while refreshes is 4 is ignored
        // if a pull-to-refresh has raised it to 5 before the reply arrives.
        final int refresh = refreshes;
        new DownLoadAllTask(new DownLoadAllTask.DownLoadAllTaskCallBack2() {
            @Override
            public void getData(String results) {
                if (refresh != refreshes) {
                    return;
                }
                // An empty result string leaves the list as it was, with no toast and no empty
                // view; a later page that failed is asked for again by the next load-more.
                if ("".equals(results) && no > 1) {
                    // Example: onLoadMore raised pageNo from 2 to 3 and page 3 came back as an
                    // empty string; pageNo drops to 2, so the next onLoadMore asks for 3 again.
                    // Page 1 is never stepped back, because onRefresh always restarts at 1.
                    pageNo--;
                }
                if (!"".equals(results)) {
                    try {
                        // Any parse failure or missing key below, such as a null RSP_HEAD or Type,
                        // throws and ends in the catch, which leaves the list and the views as
                        // they were.
                        JSONObject jsonObject = JSONObject.parseObject(results);
                        JSONObject jsonObjectCode = jsonObject.getJSONObject("RSP_HEAD");
                        String code = jsonObjectCode.getString("Type");
                        if (code.equals("1")) {
                            JSONObject jsonObjectBody = jsonObject.getJSONObject("RSP_BODY");
                            JSONArray jsonArray = jsonObjectBody.getJSONArray("list");
                            ArrayList<Curriculum> curriculumList = new ArrayList<>();
                            // A non-empty page adds rows; an empty page tells the list there is no
                            // more data, so load-more stops asking for further pages.
                            if (jsonArray.size()>0){
                                Iterator<Object> iteratorT = jsonArray.iterator();
                                while (iteratorT.hasNext()) {
                                    JSONObject jsonT = (JSONObject)iteratorT.next();
                                    Curriculum curriculum = new Curriculum();
                                    curriculum.setArrangeclassid(jsonT.getInteger("arrangeclassid"));//课程id
                                    curriculum.setCurriculumid(jsonT.getInteger("curriculumid"));
                                    curriculum.setCurriculumname(jsonT.getString("curriculumname"));
                                    curriculum.setSchooltime(jsonT.getString("schooltime"));
                                    curriculum.setClassroomname(jsonT.getString("classroomname"));
                                    curriculum.setTeachname(jsonT.getString("teachname"));

                                    curriculumList.add(curriculum);

                                }
                            }else if (jsonArray.size()==0){
                                xrv_curriculum.setNoMore(true);
                            }
                            // Pages are appended in the order their responses arrive, which is the
                            // order they were asked for (the requests run one after another).
                            curriculumAdapterList.addAll(curriculumList);
                            Log.e("CurriculumFragment",curriculumAdapterList.size()+"");
                            Log.e("CurriculumFragment","curriculumList"+curriculumList.size());
                            // Notifies after every successful page, including an empty one, so the
                            // adapter redraws from the shared list.
                            curriculumAdapter.notifyDataSetChanged();
                            // The empty view depends on the whole list, not on this page: page 1
                            // with zero items shows it, while an empty page 4 after 30 rows hides
                            // it.
                            if (curriculumAdapterList.size() == 0){
                                rl_no_data_view.setVisibility(View.VISIBLE);

                            }else {
                                rl_no_data_view.setVisibility(View.GONE);
                            }
                        }else if (code.equals("A_B_C_BZ0000")) {
                            // Sends the user to login when the server answers with this code, and
                            // leaves the list unchanged.
                            gotoLoginActivity(getContext());
                        } else {
                            showToast(jsonObjectCode.getString("Msg"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, getActivity()).execute(mRequestBase);
    }
    /**
     * 初始化课程列表
     */
    private void initView(int state) {
        // Resets the list widget for the given tab. It sets a new layout manager, a fresh loading
        // listener, and a new backing list and adapter, then triggers a refresh that starts the
        // first page load. The row click handlers are attached to the new adapter last.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xrv_curriculum.setLayoutManager(mLayoutManager);

        xrv_curriculum.setRefreshProgressStyle(22);
        xrv_curriculum.setLoadingMoreProgressStyle(7);
        xrv_curriculum.setArrowImageView(R.drawable.iconfont_downgrey);
        xrv_curriculum.setPullRefreshEnabled(true);//允许下拉刷新
        xrv_curriculum.setLoadingMoreEnabled(true);//允许上滑加载
        /**
         * 设置刷新监听
         */
        xrv_curriculum.setLoadingListener(new XRecyclerView.LoadingListener() {
            /**
             * 下拉刷新
             */
            @Override
            public void onRefresh() {
                // The listener reads curriculumAdapterList when it fires, not when it is set, so
                // it works on the list assigned further down in initView.
                if(curriculumAdapterList!=null) {
                    pageNo = 1;
                    curriculumAdapterList.clear();
                    // Raised before the new request, so that request captures the new value while
                    // any page still in flight carries the old one and is dropped.
                    refreshes++;
                    getCurriculum(state,pageNo);//有数据时重新加载新数据
                    // Redraws the now empty list at once, before any reply arrives.
                    curriculumAdapter.notifyDataSetChanged();
                    // Ends the refresh indicator as soon as the request is started, independent of
                    // the reply handled in getData.
                    xrv_curriculum.refreshComplete();//刷新完成
                }
            }

            /**
             * 上滑加载更多
             */
            @Override
            public void onLoadMore() {
               // Raised before the request: after page 1, the first load-more asks for page 2, and
               // getCurriculum lowers it again if that page comes back empty.
               pageNo++;
               getCurriculum(state,pageNo);
               xrv_curriculum.loadMoreComplete();//完成加载更多
            }
        });
        // Created after the listener is set; the listener and the row handlers reach it through
        // the field, so they see this list.
        curriculumAdapterList = new ArrayList<>();
        curriculumAdapter = new CurriculumAdapter(getActivity(),curriculumAdapterList,state);
        xrv_curriculum.setAdapter(curriculumAdapter);
        // Triggers the list's refresh, which runs onRefresh above and so loads page 1 of the tab
        // named by state.
        xrv_curriculum.refresh();
        // The row actions index curriculumAdapterList with the adapter position i, which lines up
        // because the adapter was built on this same list.
        curriculumAdapter.setOrderClick(new CurriculumAdapter.OncancelOrderClick() {
            @Override
            public void onCancelOrderClick(int i) {
                // Cancelling sends the row's arrangeclassid; on success doCancelOrder reloads the
                // whole tab rather than removing row i.
                Curriculum curriculum = curriculumAdapterList.get(i);
                int arrangeClassId = curriculum.getArrangeclassid();
                doCancelOrder(arrangeClassId,studentId, i);
            }

            @Override
            public void goToComment(int i) {
                Curriculum curriculum = curriculumAdapterList.get(i);
                int arrangeClassId = curriculum.getArrangeclassid();
                String curriculumname = curriculum.getCurriculumname();
                String schooltime = curriculum.getSchooltime();
                String teachname = curriculum.getTeachname();
                String classroomname = curriculum.getClassroomname();
                // Mode 1 opens an editable popup for writing a review of this course.
                initPopupView(arrangeClassId,studentId, 1, i, curriculumname,schooltime,teachname,classroomname);
                // initPopupView must run first because it creates the pop instance shown here.
                pop.showAtLocation(xrv_curriculum, Gravity.CENTER, 0, 0);
            }

            @Override
            public void findComment(int i) {
                Curriculum curriculum = curriculumAdapterList.get(i);
                int arrangeClassId = curriculum.getArrangeclassid();
                String curriculumname = curriculum.getCurriculumname();
                String schooltime = curriculum.getSchooltime();
                String teachname = curriculum.getTeachname();
                String classroomname = curriculum.getClassroomname();
                // Mode 2 opens the popup read-only and loads the saved review from the server into
                // it.
                initPopupView(arrangeClassId,studentId, 2, i, curriculumname,schooltime,teachname,classroomname);
                pop.showAtLocation(xrv_curriculum, Gravity.CENTER, 0, 0);
            }
        });
    }

    /**
     * 显示点评和查看点评码的页面
     */
    public void initPopupView(final int arrangeClassId,final Long studentId,int mode,int i,String curriculumname,String schooltime,String teachname,String classroomname){
        //设置弹窗内容
        pop =new PopupWindow(getActivity());
        // Builds a full-screen popup for one course: mode 1 lets the student rate five aspects and
        // write a comment, and mode 2 shows a saved review fetched by arrangeClassId. Each call
        // replaces pop and all popup widget fields, and the caller shows pop afterwards.
        View view =getActivity().getLayoutInflater().inflate(R.layout.popupwindow_ratedcourse,null);

        pop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        pop.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        pop.setBackgroundDrawable(new BitmapDrawable());
        // The popup takes focus so its EditText can receive typing.
        pop.setFocusable(true);
        pop.setOutsideTouchable(false);
        pop.setContentView(view);

//        日期
        tv_date  =(TextView) view.findViewById(R.id.popupwindow_ratedcourse_date);
        // The header fields are filled from the tapped row's values, not from the server.
        tv_date.setText(schooltime);
//        课程题目
        tv_title =(TextView)view.findViewById(R.id.popupwindow_ratedcourse_title);
        tv_title.setText(curriculumname);
//        老师名字
        tv_teacher =(TextView)view.findViewById(R.id.popupwindow_ratedcourse_teacher);
        tv_teacher.setText(teachname);
//        教室
        tv_classroom =(TextView)view.findViewById(R.id.popupwindow_ratedcourse_classroom);
        tv_classroom.setText(classroomname);
//        显示评论
        tv_ratedcourse = (TextView) view.findViewById(R.id.popupwindow_ratedcourse_tv1);
//        星级评价
        ratingBar1 =(RatingBar)view.findViewById(R.id.popupwindow_ratedcourse_ratingbar1);
        ratingBar2 =(RatingBar)view.findViewById(R.id.popupwindow_ratedcourse_ratingbar2);
        ratingBar3 =(RatingBar)view.findViewById(R.id.popupwindow_ratedcourse_ratingbar3);
        ratingBar4 =(RatingBar)view.findViewById(R.id.popupwindow_ratedcourse_ratingbar4);
        ratingBar5 =(RatingBar)view.findViewById(R.id.popupwindow_ratedcourse_ratingbar5);
//        评论语
        editText =(EditText)view.findViewById(R.id.popupwindow_ratedcourse_ed1);
//        提交点评和取消点评
        bt1 =view.findViewById(R.id.popupwindow_ratedcourse_bt1);
        bt2 =view.findViewById(R.id.popupwindow_ratedcourse_bt2);

//        点评时可编辑，查看时不可编辑
        if (mode == 1) {
            bt1.setVisibility(View.VISIBLE);
            tv_ratedcourse.setVisibility(View.GONE);
            editText.setVisibility(View.VISIBLE);
            // setIsIndicator(false) lets the student change the stars; mode 2 sets it to true so
            // they only display.
            ratingBar1.setIsIndicator(false);
            ratingBar2.setIsIndicator(false);
            ratingBar3.setIsIndicator(false);
            ratingBar4.setIsIndicator(false);
            ratingBar5.setIsIndicator(false);
        } else if (mode == 2) {
            bt1.setVisibility(View.GONE);
            tv_ratedcourse.setVisibility(View.VISIBLE);
            editText.setVisibility(View.GONE);
            ratingBar1.setIsIndicator(true);
            ratingBar2.setIsIndicator(true);
            ratingBar3.setIsIndicator(true);
            ratingBar4.setIsIndicator(true);
            ratingBar5.setIsIndicator(true);
            //查看点评码评论
            Map<String, Object> params = new HashMap<>();
            params.put("studentid", studentId);
            params.put("arrangeClassId", arrangeClassId);
            RequestBase mRequestBase = new RequestBase();
            mRequestBase.setMap(params);
            mRequestBase.setMode(2);
            mRequestBase.setUrl("https://www.courses.example:8443/appApi/erp/orderClass/viewEvaluate.app");
            Log.e("doViewEvaluate", "params" + params);
            isNetworkAvailable(getActivity());
            new DownLoadAllTask(new DownLoadAllTask.DownLoadAllTaskCallBack2() {

                @Override
                public void getData(String results) {
                    // An empty reply leaves the review text and the stars untouched.
                    if (!"".equals(results)) {
                        Log.e("doViewEvaluate", results);
                        try {
                            JSONObject jsonObject = JSONObject.parseObject(results);
                            JSONObject jsonObjectCode = jsonObject.getJSONObject("RSP_HEAD");
                            // code is the response Type here, not the popup's 1/2 mode.
                            String code = jsonObjectCode.getString("Type");
                            if (code.equals("1")) {
                                JSONObject jsonObjectBody = jsonObject.getJSONObject("RSP_BODY");
                                JSONObject jsonEvaluate = jsonObjectBody.getJSONObject("evaluate");
                                String content = jsonEvaluate.getString("content");//课堂点评
                                tv_ratedcourse.setText(content);

                                String interaction = jsonEvaluate.getString("interaction");//课堂互动
                                // Each score arrives as a string and goes through Float.valueOf,
                                // so "4" shows four stars. A missing or non-numeric value throws,
                                // and the catch stops the filling, so the later bars stay unset
                                // while the text is already shown.
                                ratingBar1.setRating(Float.valueOf(interaction));
                                String spokenlevel = jsonEvaluate.getString("spokenlevel");//口语水平
                                ratingBar2.setRating(Float.valueOf(spokenlevel));
                                String attitudes = jsonEvaluate.getString("attitudes");//课堂表现
                                ratingBar3.setRating(Float.valueOf(attitudes));
                                String learning = jsonEvaluate.getString("learning");//学习质量
                                ratingBar4.setRating(Float.valueOf(learning));
                                String interest = jsonEvaluate.getString("interest");//学习兴趣
                                ratingBar5.setRating(Float.valueOf(interest));

                            }else if (code.equals("A_B_C_BZ0000")) {
                                gotoLoginActivity(getContext());
                            } else {
                                showToast(jsonObjectCode.getString("Msg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, getActivity()).execute(mRequestBase);


        }

        /**
         * 课程评论
         */
        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击提交之后
                String content =editText.getText().toString();

                // Star values are truncated to whole numbers, so 3.5 is sent as 3.
                int interaction = (int) ratingBar1.getRating();
                int spokenlevel =(int) ratingBar2.getRating();
                int attitudes = (int) ratingBar3.getRating();
                // interest comes from the fifth bar and learning from the fourth, the same pairing
                // used when a saved review is displayed.
                int interest = (int) ratingBar5.getRating();
                int learning = (int) ratingBar4.getRating();

                // An empty comment only shows a hint and keeps the popup open, so ratings are
                // never sent without text.
                if (!content.equals("")){
                    // The popup closes before the request is sent; a failed submit shows at most
                    // the server's Msg, and the typed text is not carried into the next popup.
                    pop.dismiss();
                    Map<String, Object> params = new HashMap<>();
                    params.put("studentid", studentId);
                    params.put("arrangeClassId",arrangeClassId);
                    params.put("interaction",interaction);
                    params.put("spokenlevel",spokenlevel);
                    params.put("attitudes",attitudes);
                    params.put("interest",interest);
                    params.put("learning",learning);
                    params.put("content",content);
                    RequestBase mRequestBase = new RequestBase();
                    mRequestBase.setMap(params);
                    mRequestBase.setMode(2);
                    mRequestBase.setUrl("https://www.courses.example:8443/appApi/erp/orderClass/writeEvaluate.app");
                    Log.e("writeEvaluate", "params" + params);
                    isNetworkAvailable(getActivity());
                    new DownLoadAllTask(new DownLoadAllTask.DownLoadAllTaskCallBack2() {

                        @Override
                        public void getData(String results) {
                            if (!"".equals(results)) {
                                Log.e("writeEvaluate", results);

                                try {
                                    JSONObject jsonObject = JSONObject.parseObject(results);
                                    JSONObject jsonObjectCode = jsonObject.getJSONObject("RSP_HEAD");
                                    String code = jsonObjectCode.getString("Type");
                                    if (code.equals("1")) {
                                        showToast(jsonObjectCode.getString("Msg"));

                                        // A saved review reloads the current tab from page 1
                                        // through a fresh initView.
                                        curriculumAdapterList.clear();
                                        initView(state);

                                    }else if (code.equals("A_B_C_BZ0000")) {
                                        gotoLoginActivity(getContext());
                                    } else {
                                        showToast(jsonObjectCode.getString("Msg"));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }, getActivity()).execute(mRequestBase);


                }else {
                    showToast("请输入课堂评价");
                }
            }
        });

        /**
         * 取消评论
         */
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击取消之后
                pop.dismiss();
            }
        });
    }
    /**
     * 取消预约
     */
    private void doCancelOrder(int arrangeClassId,Long studentId, int i) {
        // Asks the server to cancel one reservation, identified by arrangeClassId, for this
        // student. On Type 1 it shows the server's message and reloads the current tab; on
        // A_B_C_BZ0000 it goes to login; otherwise it shows the Msg.
        Map<String, Object> params = new HashMap<>();
        params.put("studentid", studentId);
        params.put("arrangeClassId",arrangeClassId);
        // demandid is always sent as 0 from this screen.
        params.put("demandid",0);
        RequestBase mRequestBase = new RequestBase();
        mRequestBase.setMap(params);
        mRequestBase.setMode(2);
        mRequestBase.setUrl("https://www.courses.example:8443/appApi/erp/orderClass/cancelOrder.app");
        Log.e("doCancelOrder", "params" + params);
        isNetworkAvailable(getActivity());
        new DownLoadAllTask(new DownLoadAllTask.DownLoadAllTaskCallBack2() {

            @Override
            public void getData(String results) {
                if (!"".equals(results)) {
                    Log.e("doCancelOrder", results);

                    try {
                        JSONObject jsonObject = JSONObject.parseObject(results);
                        JSONObject jsonObjectCode = jsonObject.getJSONObject("RSP_HEAD");
                        String code = jsonObjectCode.getString("Type");
                        if (code.equals("1")){
                            showToast( jsonObjectCode.getString("Msg"));

                            // Reloads instead of removing the cancelled row, so the list is
                            // rebuilt from the server's answer.
                            curriculumAdapterList.clear();
                            initView(state);

                        }else if (code.equals("A_B_C_BZ0000")) {
                            gotoLoginActivity(getContext());
                        } else {
                            showToast(jsonObjectCode.getString("Msg"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, getActivity()).execute(mRequestBase);
    }

    /**
     * Greys all three tab labels and leaves the indicator images alone; widgetClick calls it
     * before colouring the selected label.
     */
    private  void cleanTabView(){
        tv_reserve.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey));
        tv_discuss.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey));
        tv_history.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey));
    }
}

/*
 * Shows a course's units and their lessons in an ExpandableListView and lets the student book or
 * cancel a lesson. Arguments from the host supply the unit list and the course flags. A child tap
 * records the lesson's ids in fields and checks purchase and package status. It then opens a
 * cancel dialog for a booked lesson, starts a booking, or shows a blocking notice. Booking and
 * cancelling post requests through DownLoadAllTask. When a reply reports success, the callback
 * clears unitListBeanList, refills it from the response's unitList, resets the scheduleNum,
 * groupPosition and childPosition preference entries, and refreshes the adapter. The stored
 * scheduleNum decides whether a new booking may start.
 */
package com.dravotec.world.view.homepage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dravotec.world.R;
import com.dravotec.world.common.ui.fragment.BaseFragment;
import com.dravotec.world.common.utils.DownLoadAllTask;
import com.dravotec.world.common.utils.GsonUtil;
import com.dravotec.world.common.utils.RequestBase;
import com.dravotec.world.common.utils.SavedSharedPreferences;
import com.dravotec.world.model.homepage.TimeListBean;
import com.dravotec.world.model.homepage.TimeScheduleListBean;
import com.dravotec.world.model.homepage.UnitListBean;
import com.dravotec.world.view.homepage.activity.AboutCourseActivity;
import com.dravotec.world.view.homepage.adapter.AppointmentContentAdapter;
import com.dravotec.world.view.homepage.adapter.FragmentContentDialongAdapter;
import com.mylhyl.circledialog.CircleDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppointmentContentFragment extends BaseFragment{

    /**
     * Filled from the arguments in initWidget and refilled in place by each successful request, so
     * the list instance passed to the adapter stays the same.
     */
    private ArrayList<UnitListBean> unitListBeanList = new ArrayList<UnitListBean>();
    private List<TimeScheduleListBean> timeScheduleListBeanList = new ArrayList<>();
    private List<String> monthDates = new ArrayList<>();
    private List<String> timeLists = new ArrayList<>();
    private AppointmentContentAdapter adapter;
    private FragmentContentDialongAdapter dialogAdapter;
    private RelativeLayout rlParent;
    //课程ID
    private String courseId;
    //课时ID
    private String subdId;
    //计划时间
    private String timeId;
    //时长
    private String duration;
    //预约课程ID(取消预约用)
    private long stuScheduleId;
    //日期选用
    private String courseDate,endDate, monthDate,date;
    private boolean isCheduleNum;
    //排课ID
    private String scheduleId;
    //是否付款
    private String buyAlready;
    //是直播还是录播
    private String liveType;
    //课程类型
    private String courseType;
    private String teachStyle;
    //状态通知
    private int statusNum;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_content, container, false);
    }

    @Override
    protected void initWidget(View parentView) {
        //课程时间列表
        unitListBeanList = getArguments().getParcelableArrayList("unitListBeanList");
        //课时id
        subdId = getArguments().getString("subdId");
        //时长
        duration = getArguments().getString("duration");
        //是否付款
        buyAlready = getArguments().getString("BuyAlready");
        //课程id
        courseId = getArguments().getString("courseId");
        //时长
        duration = getArguments().getString("duration");
        //课程类型
        courseType = getArguments().getString("courseType");
        //授课方式
        teachStyle = getArguments().getString("teachStyle");
        // A statusNum of 0 blocks booking for teachStyle 05 lessons; Bundle.getInt returns 0 when
        // the key is absent.
        statusNum =  getArguments().getInt("statusNum");

        // Both position entries are written before the adapter is built; successful requests later
        // write -1 to the same keys.
        SavedSharedPreferences.getInstance().setIntValue("groupPosition",99999);
        SavedSharedPreferences.getInstance().setIntValue("childPosition",99999);
        ExpandableListView mExpandableListView = (ExpandableListView)parentView.findViewById(R.id.expand_lv_main);
        adapter = new AppointmentContentAdapter(getActivity(),unitListBeanList,courseType,teachStyle,buyAlready);
        rlParent = (RelativeLayout)parentView.findViewById(R.id.rl_fragment_content_parent);
        mExpandableListView.setAdapter(adapter);

        // The child click listener is installed only for courseType 1 or teachStyle 04, so for
        // other courses a child tap does nothing here. equals is called on both fields, so neither
        // argument may be null.
        if(courseType.equals("1") || teachStyle.equals("04")){

            mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                    //设置子列表的属性值
                    TimeListBean mTimeListBean = unitListBeanList.get(groupPosition).getTimeListBeanList().get(childPosition);
                    //子列表被关注的预约课程id
                    stuScheduleId = mTimeListBean.getStuScheduleId();
                    //子列表被关注的课时id
                    timeId = mTimeListBean.getTimeId() + "";
                    //判断是否是直播课程
                    liveType = mTimeListBean.getLiveType();
                    // These fields are set from the tapped lesson before any branch runs, because
                    // gotoStuSchedule, the cancel dialog and the requests read the fields rather
                    // than parameters.
                    scheduleId = mTimeListBean.getScheduleId();
                    //判断是否关注
                    boolean b = mTimeListBean.isAbout();
                    // Gates by teachStyle: 05 needs a nonzero statusNum, 04 needs a buyAlready
                    // other than 0, and any other style needs a buyAlready other than 0 and 1. For
                    // example, with courseType 1 and teachStyle 02, buyAlready 2 goes on to
                    // gotoStuSchedule, while buyAlready 1 only shows a toast.
                    if (teachStyle.equals("05")){
                        //判断是否 有套餐课
                        if(statusNum == 0){
                            showToast("套餐课未购买或已过期");
                        }else {
                            gotoStuSchedule(b,groupPosition,childPosition);
                        }
                    }else if(teachStyle.equals("04")) {

                        if("0".equals(buyAlready)){
                            showToast("如需预约试听课请联系你的星辰课程顾问或者咨询附近的星辰中心。");
                        }else {
                            gotoStuSchedule(b,groupPosition,childPosition);
                        }

                    }else {
                        if("0".equals(buyAlready)){
                            showToast("请先购买课程");
                        }else if ("1".equals(buyAlready)){
                            showToast("订单待确认");
                        }else {
                            gotoStuSchedule(b,groupPosition,childPosition);
                        }
                    }
                    // Returning false reports the click to the ExpandableListView as not handled.
                    return false;
                }
            });
        }


    }

    /**
     * A booked lesson (b true) saves its stuScheduleId to shared preferences and opens the cancel
     * dialog. An unbooked lesson may be booked only when the stored scheduleNum is 0. In that case
     * teachStyle 04 books a trial directly through gotoDemoScheduleAdd, and any other style opens
     * AboutCourseActivity. A nonzero scheduleNum shows showAboutDialog instead. Each successful
     * request writes 0 back, so after a cancel the next tap on a free lesson proceeds to booking.
     */
    private void gotoStuSchedule(Boolean b,int groupPosition,int childPosition){
        if(b){
            //设置stuScheduleId
            SavedSharedPreferences.getInstance().setStringValue("stuScheduleId",stuScheduleId+"");
            cleanAppointmentTimeDialog(teachStyle,stuScheduleId);

        }else{
            int scheduleNum = SavedSharedPreferences.getInstance().getIntValue("scheduleNum");
            if(scheduleNum == 0){
                if (teachStyle.equals("04")){
                    //预约试听课
                    gotoDemoScheduleAdd(scheduleId);

                }else {
                    //跳转到预约详情页面
                    gotoAboutCourseActivity(groupPosition,childPosition);
                }

            }else{
                showAboutDialog();
            }
        }
    }

    @Override
    protected void initData() {
    }
    //跳转到关注课时Activity
    private void gotoAboutCourseActivity(int groupPosition,int childPosition){
        // Passes the course, lesson and duration values plus the tapped positions. timeId and
        // liveType come from the fields set by the last child tap.
        Intent intent = new Intent(getActivity(), AboutCourseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("courseId", courseId);
        bundle.putString("subdId", subdId);
        bundle.putString("timeId", timeId);
        bundle.putString("duration", duration);
        bundle.putString("liveType", liveType);
        bundle.putInt("groupPosition",groupPosition);
        bundle.putInt("childPosition",childPosition);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    /**
     * Informational only: the single button has an empty handler, so the dialog just closes.
     */
    private void showAboutDialog() {
        new CircleDialog.Builder(getActivity())
                .setTitle("提示")
                .setText("请学习完已预约课时后再继续预约")
                .setNegative("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .setWidth(0.8f)
                .setTitleColor(ContextCompat.getColor(getContext(), R.color.textColor_rad))
                .setRadius(20)
                .show();
    }

    /**
     * The confirm button picks the request by teachStyle. 04 removes a trial booking through
     * demoScheduleDel with the passed id. Any other style calls subAppointmentTimeData, which
     * reads the stuScheduleId field instead. The cancel button has no listener.
     */
    private void cleanAppointmentTimeDialog(final String teachStyle, final Long stuScheduleId) {
        new CircleDialog.Builder(getActivity())
                .setTitle("提示")
                .setText("确定要取消预约吗？")
                .setNegative("取消", null)
                .setWidth(0.8f)
                .setPositive("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (teachStyle.equals("04")){
                            demoScheduleDel(stuScheduleId);
                        }else {
                            //网络加载取消预约
                            subAppointmentTimeData();
                        }

                    }
                })
                .setTitleColor(ContextCompat.getColor(getContext(), R.color.textColor_rad))
                .setRadius(20)
                .show();
    }

    /**
     * Posts the cancel request with the userId from shared preferences and the current teachStyle,
     * courseId and stuScheduleId fields.
     */
    private void subAppointmentTimeData(){
        RequestBase mRequestBase = new RequestBase();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", SavedSharedPreferences.getInstance().getStringValue("userId"));
        params.put("teachStyle",teachStyle);
        params.put("courseId",courseId);
        params.put("stuScheduleId",stuScheduleId);

        mRequestBase.setUrl("https://www.school-app.example:8443/appApi/bespeak/teacher/cancleStuSchedule.app");
        mRequestBase.setMap(params);
        mRequestBase.setMode(2);
        isNetworkAvailable(getContext());
        new DownLoadAllTask(new DownLoadAllTask.DownLoadAllTaskCallBack2() {

            @Override
            public void getData(String response) {
                // The reply's RSP_HEAD Type decides the outcome. 1 refreshes the list from
                // RSP_BODY unitList, A_B_C_BZ0000 sends the user to login, and anything else shows
                // RSP_HEAD Msg. Any exception while parsing is caught and printed here.
                try {
                    JSONObject jsonOBJ = JSONObject.parseObject(response);
                    // A null parse result is skipped without any toast or refresh.
                    if(jsonOBJ != null){
                        JSONObject jsonObjectCode = jsonOBJ.getJSONObject("RSP_HEAD");
                         String code = jsonObjectCode.getString("Type");
                        if(code.equals("1")){
                            JSONObject jsonObjectData = jsonOBJ.getJSONObject("RSP_BODY");
                            //重新请求完毕后  清空原有数据源
                            unitListBeanList.clear();
                            showToast(jsonObjectCode.getString("Msg"));
                           // Resetting scheduleNum to 0 reopens booking in gotoStuSchedule.
                           SavedSharedPreferences.getInstance().setIntValue("scheduleNum",0);

                            SavedSharedPreferences.getInstance().setIntValue("groupPosition",-1);
                            SavedSharedPreferences.getInstance().setIntValue("childPosition",-1);

                            JSONArray jsonArray = jsonObjectData.getJSONArray("unitList");

                          // clear followed by addAll keeps the same list object that initWidget
                          // gave the adapter, and notifyDataSetChanged then redraws the rows from
                          // it.
                          unitListBeanList.addAll(GsonUtil.jsonToArrayListGson(jsonArray.toString(), UnitListBean.class));
                          adapter.notifyDataSetChanged();

                           } else if(code.equals("A_B_C_BZ0000")){
                               gotoLoginActivity(getContext());
                           }else {
                               showToast(jsonObjectCode.getString("Msg"));
                           }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        },getActivity()).execute(mRequestBase);
    }


    @Override
    protected void widgetClick(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the rows whenever the fragment resumes, for example on return from
        // AboutCourseActivity.
        adapter.notifyDataSetChanged();
    }

    /**
     * Books a trial lesson for the given scheduleId. Reply handling matches
     * subAppointmentTimeData, except that no login code is checked: any Type other than 1 only
     * shows the message.
     */
    private void gotoDemoScheduleAdd(String scheduleId){
        RequestBase mRequest = new RequestBase();
        Map<String, Object> param = new HashMap<>();
        param.put("userId", SavedSharedPreferences.getInstance().getStringValue("userId"));
        param.put("courseId",courseId);
        param.put("teachStyle",teachStyle);
        param.put("scheduleId",scheduleId);
        mRequest.setMap(param);
        mRequest.setMode(2);
        mRequest.setUrl("https://www.school-app.example:8443/appApi/bespeak/teacher/demoScheduleAdd.app");
        Log.e("demoScheduleAdd", "param" + param);
        new DownLoadAllTask(new DownLoadAllTask.DownLoadAllTaskCallBack2() {
            @Override
            public void getData(String response) {

                Log.e("demoScheduleAdd", "response" + response);
                try {
                    JSONObject jsonObject = JSONObject.parseObject(response);
                    JSONObject jsonObjectCode = jsonObject.getJSONObject("RSP_HEAD");
                    String code = jsonObjectCode.getString("Type");
                    if (code.equals("1")) {
                        JSONObject jsonObjectData = jsonObject.getJSONObject("RSP_BODY");
                        unitListBeanList.clear();
                        showToast(jsonObjectCode.getString("Msg"));

                        SavedSharedPreferences.getInstance().setIntValue("scheduleNum",0);

                        SavedSharedPreferences.getInstance().setIntValue("groupPosition",-1);
                        SavedSharedPreferences.getInstance().setIntValue("childPosition",-1);
                        JSONArray jsonArray = jsonObjectData.getJSONArray("unitList");

                        unitListBeanList.addAll(GsonUtil.jsonToArrayListGson(jsonArray.toString(), UnitListBean.class));
                        adapter.notifyDataSetChanged();

                    } else {
                        showToast(jsonObjectCode.getString("Msg"));
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

            }
        }, getContext()).execute(mRequest);

    }


    //取消试听课
    private void demoScheduleDel(Long stuScheduleId){
        // Cancels a trial booking using the id passed from the dialog, which shadows the field of
        // the same name. Reply handling matches gotoDemoScheduleAdd.
        RequestBase mRequest = new RequestBase();
        Map<String, Object> param = new HashMap<>();
        param.put("userId", SavedSharedPreferences.getInstance().getStringValue("userId"));
        param.put("courseId",courseId);
        param.put("teachStyle",teachStyle);
        param.put("stuScheduleId",stuScheduleId);
        mRequest.setMap(param);
        mRequest.setMode(2);
        mRequest.setUrl("https://www.school-app.example:8443/appApi/bespeak/teacher/demoScheduleDel.app");
        Log.e("demoScheduleDel", "param" + param);
        new DownLoadAllTask(new DownLoadAllTask.DownLoadAllTaskCallBack2() {
            @Override
            public void getData(String response) {

                Log.e("demoScheduleDel", "response" + response);
                try {
                    JSONObject jsonObject = JSONObject.parseObject(response);
                    JSONObject jsonObjectCode = jsonObject.getJSONObject("RSP_HEAD");
                    String code = jsonObjectCode.getString("Type");
                    if (code.equals("1")) {
                        JSONObject jsonObjectData = jsonObject.getJSONObject("RSP_BODY");
                        unitListBeanList.clear();
                        showToast(jsonObjectCode.getString("Msg"));

                        SavedSharedPreferences.getInstance().setIntValue("scheduleNum",0);

                        SavedSharedPreferences.getInstance().setIntValue("groupPosition",-1);
                        SavedSharedPreferences.getInstance().setIntValue("childPosition",-1);
                        JSONArray jsonArray = jsonObjectData.getJSONArray("unitList");

                        unitListBeanList.addAll(GsonUtil.jsonToArrayListGson(jsonArray.toString(), UnitListBean.class));
                        adapter.notifyDataSetChanged();

                    } else {
                        showToast(jsonObjectCode.getString("Msg"));
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

            }
        }, getContext()).execute(mRequest);

    }
}

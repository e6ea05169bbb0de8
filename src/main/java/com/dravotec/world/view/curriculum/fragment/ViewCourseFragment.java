/*
 * Shows the student's courses grouped by course type, and lets the student book, cancel or
 * evaluate each course. onResume calls getCalendarData, which posts the student id read in
 * initData, parses the reply into CourseTypeList objects and binds them to a LvCalendarAdapter.
 * The adapter's click callbacks then lead to a cancel request, a booking screen or the evaluation
 * popup built by initPopupView. Successful cancel and evaluation replies call getCalendarData
 * again, so the list is reloaded from the server after each change. Every request goes through
 * RequestBase and DownLoadAllTask, and each reply is judged by the Type field of its RSP_HEAD
 * object, where "1" means success.
 */
package com.dravotec.world.view.curriculum.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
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
import com.dravotec.world.view.curriculum.activity.CourseNeedListActivity;
import com.dravotec.world.view.curriculum.adapter.LvCalendarAdapter;
import com.dravotec.world.view.curriculum.modle.CourseTypeList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/*所有课程*/
public class ViewCourseFragment extends BaseFragment {

    /**
     * Root layout from inflaterView; getCalendarData finds the list and the no-data view through
     * it, so it must be set before the first load.
     */
    private View view;
    private ListView lv_course;
    private LvCalendarAdapter lvCalendarAdapter;
    private RelativeLayout rl_no_data_view;
    /**
     * Read once in initData and sent with every request made here, and with the booking screen's
     * extras.
     */
    private Long studentId;
    /**
     * The list object handed to each new LvCalendarAdapter; it is cleared and refilled in place on
     * each load, so the adapter sees the new contents without a new list.
     */
    private List<CourseTypeList> courseTypeListes = new ArrayList<CourseTypeList>();
    /**
     * The progress dialog of the latest getCalendarData call; each call replaces it, so the
     * handler only ever dismisses the newest one.
     */
    private Dialog dialog;

    private TextView tv_title;
    private TextView tv_date;
    private TextView tv_teacher;
    private TextView tv_classroom;
    private TextView tv_ratedcourse;
    private RatingBar ratingBar1;
    private RatingBar ratingBar2;
    private RatingBar ratingBar3;
    private RatingBar ratingBar4;
    private RatingBar ratingBar5;
    private EditText editText;
    /**
     * Rebuilt by every initPopupView call; the click handlers call showAtLocation on it right
     * after building it, so it must not be shown before initPopupView runs.
     */
    private PopupWindow pop;
    private View bt1;
    private View bt2;
    private Object oCourseNeedListActivity;

    /**
     * Created without a Looper argument, so it is bound to the thread that creates the fragment,
     * and dismissing the progress dialog runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // What 0 is the only message handled: it closes the loading dialog once a successful
            // course list reply has been applied.
            if (msg.what == 0) {
                dialog.dismiss();
            }
        }
    };


    /**
     * Keeps the inflated root in the field as well as returning it, because later lookups use the
     * field.
     */
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        view = inflater.inflate(R.layout.fragment_view_course, container, false);
        return view;
    }

    @Override
    protected void initWidget(View parentView) {

    }

    @Override
    protected void initData() {
        // Read from shared preferences under the key "studentid"; onResume passes this value
        // straight to getCalendarData.
        studentId = SavedSharedPreferences.getInstance().getLongValue("studentid");
    }

    @Override
    public void onResume() {
        // Loading in onResume rather than once at setup means the list is refetched each time the
        // fragment comes back, for example after returning from the booking screen.
        super.onResume();
        //排课日历展示数据

        getCalendarData(studentId);


    }

    /**
     * 排课日历展示数据
     */
    private void getCalendarData(Long studentId) {
        // Looked up on every call; the reply handler below needs it to switch between the list and
        // the empty-state view.
        rl_no_data_view = (RelativeLayout) view.findViewById(R.id.rl_no_data_view);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("studentid", studentId);
        RequestBase mRequestBase = new RequestBase();
        mRequestBase.setMap(params);
        // Every request in this class uses mode 2 with a map of parameters; only the URL and the
        // keys differ.
        mRequestBase.setMode(2);
        mRequestBase.setUrl("https://api.school.example:8443/appApi/erp/arrangeClass/viewCourse.app");
        Log.e("viewCourse", "params" + params);
        isNetworkAvailable(getContext());
        // The dialog is cancelable, so the back key can close it; only the Type "1" branches below
        // send message 0, so on other replies or parse errors it stays until the user cancels it.
        dialog = ProgressDialog.show(getContext(), "请稍等", "加載中...");
        dialog.setCancelable(true);
        // The request is started from a new thread; the reply comes back through the getData
        // callback defined inside it.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                DownLoadAllTask.DownLoadAllTaskCallBack2 hcb = new DownLoadAllTask.DownLoadAllTaskCallBack2() {
                    @Override
                    public void getData(String response) {
                        // An empty reply is ignored entirely: the list, the empty-state view and
                        // the progress dialog are left as they are.
                        if (!"".equals(response)) {
                            Log.e("viewCourse", response);
                            try {
                                JSONObject jsonObject = JSONObject.parseObject(response);
                                JSONObject jsonObjectCode = jsonObject.getJSONObject("RSP_HEAD");
                                String code = jsonObjectCode.getString("Type");
                                // "1" is success; "A_B_C_BZ0000" sends the user to the login
                                // screen; any other Type shows the server's Msg text as a toast.
                                if (code.equals("1")) {
                                    JSONObject jsonObjectData = jsonObject.getJSONObject("RSP_BODY");
                                    JSONArray jsonArray = jsonObjectData.getJSONArray("courseTypeList");
                                    // Parsed into a fresh local list first, and copied into the
                                    // adapter's list only after every entry has been read, so a
                                    // parse error partway through leaves the shown list unchanged.
                                    List<CourseTypeList> courseTypeLists = new ArrayList<CourseTypeList>();
                                    courseTypeLists.clear();
                                    // An empty courseTypeList array takes the else branch below,
                                    // which clears the shown list instead of building a new
                                    // adapter.
                                    if (jsonArray.size() > 0) {
                                        Iterator<Object> iteratorT = jsonArray.iterator();
                                        while (iteratorT.hasNext()) {
                                            JSONObject jsonT = (JSONObject) iteratorT.next();
                                            CourseTypeList courseTypeList = new CourseTypeList();
                                            courseTypeList.setCurriculumtypeid(jsonT.getInteger("curriculumtypeid"));
                                            courseTypeList.setCurriculumtypename(jsonT.getString("curriculumtypename"));
                                            // Each course type holds its own courseList array; the
                                            // entries are read in server order, so the adapter's
                                            // (position, i) pairs match the order of the JSON
                                            // arrays.
                                            JSONArray courseList = jsonT.getJSONArray("courseList");
                                            List<CourseTypeList.CourseEntity> courseEntityList = new ArrayList<CourseTypeList.CourseEntity>();
                                            // When a type has no courses, setCourseEntityList is
                                            // not called and the type is still added to the list.
                                            if (courseList.size() > 0) {
                                                Iterator<Object> course = courseList.iterator();
                                                while (course.hasNext()) {
                                                    JSONObject jsonN = (JSONObject) course.next();
                                                    CourseTypeList.CourseEntity entity = new CourseTypeList.CourseEntity();
                                                    entity.setCourseid(jsonN.getInteger("courseid"));
                                                    entity.setCoursename(jsonN.getString("coursename"));
                                                    // State is kept as an integer; the adapter uses it
                                                    // to choose which click callback a course fires.
                                                    entity.setState(jsonN.getInteger("state"));
                                                    entity.setDemandid(jsonN.getString("demandid"));
                                                    entity.setArrangeClassId(jsonN.getString("arrangeClassId"));
                                                    entity.setSchooltime(jsonN.getString("schooltime"));
                                                    entity.setTeachname(jsonN.getString("teachname"));
                                                    entity.setClassroomname(jsonN.getString("classroomname"));
                                                    courseEntityList.add(entity);
                                                }
                                                courseTypeList.setCourseEntityList(courseEntityList);
                                            }
                                            courseTypeLists.add(courseTypeList);
                                        }
                                        courseTypeListes.clear();
                                        courseTypeListes.addAll(courseTypeLists);
                                        // This branch only runs when the array had at least one
                                        // entry, and each entry adds one type, so the list is
                                        // non-empty here and the no-data view is hidden.
                                        if (courseTypeListes.size() == 0) {
                                            rl_no_data_view.setVisibility(View.VISIBLE);
                                        } else {
                                            rl_no_data_view.setVisibility(View.GONE);
                                        }
                                        lv_course = (ListView) view.findViewById(R.id.lv_course);

                                        // A new adapter is made on every successful load and
                                        // replaces the old one on the ListView.
                                        lvCalendarAdapter = new LvCalendarAdapter(getContext(), courseTypeListes);
                                        lv_course.setAdapter(lvCalendarAdapter);

                                        // Sent after the adapter is set, so the loading dialog
                                        // closes only once the list is filled.
                                        Message message = new Message();
                                        message.what = 0;
                                        handler.sendMessage(message);

                                        // The callbacks below read courses from the local
                                        // courseTypeLists of this load, indexed by type position
                                        // and then course index within that type; for example,
                                        // position 1 and i 0 is the first course of the second
                                        // type.
                                        lvCalendarAdapter.setViewClick(new LvCalendarAdapter.ViewClick() {
                                            @Override
                                            public void viewOverClick(int position, int i) {
                                                // All five fields are copied out of the same course
                                                // entry so the popup's header shows that course.
                                                String arrangeClassId = courseTypeLists.get(position).getCourseEntityList().get(i).getArrangeClassId();
                                                String coursename = courseTypeLists.get(position).getCourseEntityList().get(i).getCoursename();
                                                String schooltime = courseTypeLists.get(position).getCourseEntityList().get(i).getSchooltime();
                                                String teachname = courseTypeLists.get(position).getCourseEntityList().get(i).getTeachname();
                                                String classroomname = courseTypeLists.get(position).getCourseEntityList().get(i).getClassroomname();
                                                // State 0 (ended): mode 1 opens the popup for
                                                // writing a new evaluation.
                                                initPopupView(arrangeClassId, studentId, 1, coursename, schooltime, teachname, classroomname);
                                                pop.showAtLocation(lv_course, Gravity.CENTER, 0, 0);
                                            }

                                            @Override
                                            public void viewEvaluatedClick(int position, int i) {
                                                String arrangeClassId = courseTypeLists.get(position).getCourseEntityList().get(i).getArrangeClassId();
                                                String coursename = courseTypeLists.get(position).getCourseEntityList().get(i).getCoursename();
                                                String schooltime = courseTypeLists.get(position).getCourseEntityList().get(i).getSchooltime();
                                                String teachname = courseTypeLists.get(position).getCourseEntityList().get(i).getTeachname();
                                                String classroomname = courseTypeLists.get(position).getCourseEntityList().get(i).getClassroomname();
                                                // State 1 (evaluated): mode 2 opens the popup
                                                // read-only and shows the saved evaluation.
                                                initPopupView(arrangeClassId, studentId, 2, coursename, schooltime, teachname, classroomname);
                                                pop.showAtLocation(lv_course, Gravity.CENTER, 0, 0);
                                            }

                                            @Override
                                            public void viewAlreadyClick(int position, int i) {
                                                // Final because the dialog's click listener below
                                                // uses it after this method returns.
                                                final String arrangeClassId = courseTypeLists.get(position).getCourseEntityList().get(i).getArrangeClassId();
                                                new AlertDialog.Builder(getContext())
                                                        .setTitle("提示")
                                                        .setMessage("您确定要取消预约吗？")
                                                        .setIcon(R.drawable.q_tips)
                                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                doCancelOrder(arrangeClassId, studentId);

                                                            }
                                                        })
                                                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {

                                                            }
                                                        })
                                                        .create()
                                                        .show();
                                            }

                                            @Override
                                            public void viewBookClick(int position, int i) {
                                                // The arrangeClassId read here is passed on, but
                                                // gotoCourseNeedListActivity only puts courseid and
                                                // studentId into the intent.
                                                String arrangeClassId = courseTypeLists.get(position).getCourseEntityList().get(i).getArrangeClassId();
                                                int courseid = courseTypeLists.get(position).getCourseEntityList().get(i).getCourseid();
                                                // This handler and viewRebookClick below both open the
                                                // booking screen with the same arguments.
                                                gotoCourseNeedListActivity(arrangeClassId, courseid);
                                            }

                                            @Override
                                            public void viewRebookClick(int position, int i) {
                                                String arrangeClassId = courseTypeLists.get(position).getCourseEntityList().get(i).getArrangeClassId();
                                                int courseid = courseTypeLists.get(position).getCourseEntityList().get(i).getCourseid();
                                                gotoCourseNeedListActivity(arrangeClassId, courseid);
                                            }

                                            @Override
                                            public void viewUnableClick() {
                                                // Fired by the adapter for courses the student may
                                                // not book; nothing is requested from the server.
                                                showToast("无权预约");
                                            }
                                        });
                                    } else {
                                        // The server answered with an empty type list: the shown
                                        // list is cleared and the old adapter, if any, is
                                        // refreshed so the rows disappear.
                                        courseTypeListes.clear();
                                        if (lvCalendarAdapter != null) {
                                            lvCalendarAdapter.notifyDataSetChanged();
                                        }
                                        rl_no_data_view.setVisibility(View.VISIBLE);
                                        // Same effect as the message sent in the non-empty branch:
                                        // closes the loading dialog.
                                        handler.sendEmptyMessage(0);
                                    }

                                } else if (code.equals("A_B_C_BZ0000")) {
                                    // This Type code leads to the login screen, with no toast and
                                    // the list left as it was.
                                    gotoLoginActivity(getContext());
                                } else {
                                    showToast(jsonObjectCode.getString("Msg"));

                                }

                            } catch (Exception e) {
                                // A malformed reply, or a missing RSP_HEAD, RSP_BODY or array,
                                // ends up here; the stack trace is printed and the screen is left
                                // as it was.
                                e.printStackTrace();
                            }
                        }
                    }
                };
                new DownLoadAllTask(hcb, getContext()).execute(mRequestBase);
            }

        });
        thread.start();
    }

    /**
     * 取消预约
     *
     * @param arrangeClassId
     * @param studentId
     */
    private void doCancelOrder(String arrangeClassId, Long studentId) {
        // Cancels one booking; the server gets the student, the arranged class and a fixed
        // demandid of 0.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("studentid", studentId);
        params.put("arrangeClassId", arrangeClassId);
        params.put("demandid", 0);

        RequestBase mRequestBase = new RequestBase();
        mRequestBase.setMap(params);
        mRequestBase.setMode(2);
        mRequestBase.setUrl("https://api.school.example:8443/appApi/erp/orderClass/cancelOrder.app");
        Log.e("doCancelOrder", "params" + params);
        // Unlike getCalendarData, no progress dialog is shown and the task is run from the calling
        // thread.
        isNetworkAvailable(getActivity());
        DownLoadAllTask.DownLoadAllTaskCallBack2 hcb = new DownLoadAllTask.DownLoadAllTaskCallBack2() {
            @Override
            public void getData(String response) {
                if (!"".equals(response)) {
                    Log.e("doCancelOrder", response);
                    try {
                        JSONObject jsonObject = JSONObject.parseObject(response);
                        JSONObject jsonObjectCode = jsonObject.getJSONObject("RSP_HEAD");
                        String code = jsonObjectCode.getString("Type");
                        // On success the server's message is shown and the whole list is reloaded,
                        // so the cancelled course's new state comes from the server, not from a
                        // local edit.
                        if (code.equals("1")) {
                            showToast(jsonObjectCode.getString("Msg"));
                            getCalendarData(studentId);
                        } else {
                            showToast(jsonObjectCode.getString("Msg"));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            }
        };
        (new DownLoadAllTask(hcb, getActivity())).execute(mRequestBase);
    }

    /**
     * 评价
     *
     * @param arrangeClassId
     * @param studentId
     * @param mode
     */
    private void initPopupView(final String arrangeClassId, final Long studentId, int mode, String coursename,
                              String schooltime, String teachname, String classroomname) {
        // A new PopupWindow and view tree are built for each click; the widget fields below are
        // reassigned to the new views, so they always refer to the most recently opened popup.
        pop = new PopupWindow(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.popupwindow_ratedcourse, null);
        // Full-screen in both directions, so the popup covers the list behind it.
        pop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        pop.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        pop.setBackgroundDrawable(new BitmapDrawable());
        // Focusable so the evaluation text box can receive keyboard input; touches outside are not
        // sent through, so the popup closes through its own buttons.
        pop.setFocusable(true);
        pop.setOutsideTouchable(false);
        pop.setContentView(view);

        tv_title = (TextView) view.findViewById(R.id.popupwindow_ratedcourse_title);
        tv_title.setText(coursename);

        tv_date = (TextView) view.findViewById(R.id.popupwindow_ratedcourse_date);
        tv_date.setText(schooltime);

        tv_teacher = (TextView) view.findViewById(R.id.popupwindow_ratedcourse_teacher);
        tv_teacher.setText(teachname);

        tv_classroom = (TextView) view.findViewById(R.id.popupwindow_ratedcourse_classroom);
        tv_classroom.setText(classroomname);

        tv_ratedcourse = (TextView) view.findViewById(R.id.popupwindow_ratedcourse_tv1);
        ratingBar1 = (RatingBar) view.findViewById(R.id.popupwindow_ratedcourse_ratingbar1);
        ratingBar2 = (RatingBar) view.findViewById(R.id.popupwindow_ratedcourse_ratingbar2);
        ratingBar3 = (RatingBar) view.findViewById(R.id.popupwindow_ratedcourse_ratingbar3);
        ratingBar4 = (RatingBar) view.findViewById(R.id.popupwindow_ratedcourse_ratingbar4);
        ratingBar5 = (RatingBar) view.findViewById(R.id.popupwindow_ratedcourse_ratingbar5);
        editText = (EditText) view.findViewById(R.id.popupwindow_ratedcourse_ed1);
        bt1 = view.findViewById(R.id.popupwindow_ratedcourse_bt1);
        bt2 = view.findViewById(R.id.popupwindow_ratedcourse_bt2);
        // Mode 1 is write mode: the rating bars can be changed, and the text box and submit button
        // are shown. Mode 2 is read-only: the bars only display, and the saved evaluation is
        // fetched from the server. Any other mode leaves the layout's defaults and fetches
        // nothing.
        if (mode == 1) {
            bt1.setVisibility(View.VISIBLE);
            tv_ratedcourse.setVisibility(View.GONE);//隐藏
            editText.setVisibility(View.VISIBLE);//显示
            ratingBar1.setIsIndicator(false);
            ratingBar2.setIsIndicator(false);
            ratingBar3.setIsIndicator(false);
            ratingBar4.setIsIndicator(false);
            ratingBar5.setIsIndicator(false);
        } else if (mode == 2) {
            // Hiding the submit button is what keeps mode 2 read-only; its click listener is still
            // attached below.
            bt1.setVisibility(View.GONE);
            tv_ratedcourse.setVisibility(View.VISIBLE);//显示
            editText.setVisibility(View.GONE);//隐藏
            ratingBar1.setIsIndicator(true);
            ratingBar2.setIsIndicator(true);
            ratingBar3.setIsIndicator(true);
            ratingBar4.setIsIndicator(true);
            ratingBar5.setIsIndicator(true);

            // Fetches the stored evaluation for this student and arranged class, and fills the
            // popup once the reply arrives, which can be after the popup is already shown.
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("studentid", studentId);
            params.put("arrangeClassId", arrangeClassId);
            RequestBase mRequestBase = new RequestBase();
            mRequestBase.setMap(params);
            mRequestBase.setMode(2);
            mRequestBase.setUrl("https://api.school.example:8443/appApi/erp/orderClass/viewEvaluate.app");
            Log.e("doViewEvaluate", "params" + params);
            isNetworkAvailable(getActivity());
            DownLoadAllTask.DownLoadAllTaskCallBack2 hcb = new DownLoadAllTask.DownLoadAllTaskCallBack2() {
                @Override
                public void getData(String response) {
                    if (!"".equals(response)) {
                        Log.e("doViewEvaluate", response);
                        try {
                            JSONObject jsonObject = JSONObject.parseObject(response);
                            JSONObject jsonObjectCode = jsonObject.getJSONObject("RSP_HEAD");
                            String code = jsonObjectCode.getString("Type");
                            if (code.equals("1")) {
                                JSONObject jsonObjectData = jsonObject.getJSONObject("RSP_BODY");
                                // The saved text goes into the read-only TextView, and the five
                                // scores go into the bars in the order interaction, spoken level,
                                // attitudes, learning and interest.
                                JSONObject evaluate = jsonObjectData.getJSONObject("evaluate");

                                String content = evaluate.getString("content");
                                tv_ratedcourse.setText(content);

                                String interaction = evaluate.getString("interaction");
                                // Scores arrive as strings and are parsed with Float.valueOf; a
                                // missing or non-numeric value throws, is caught below, and leaves
                                // the remaining bars at their layout values.
                                ratingBar1.setRating(Float.valueOf(interaction));

                                String spokenlevel = evaluate.getString("spokenlevel");
                                ratingBar2.setRating(Float.valueOf(spokenlevel));

                                String attitudes = evaluate.getString("attitudes");
                                ratingBar3.setRating(Float.valueOf(attitudes));

                                String learning = evaluate.getString("learning");
                                ratingBar4.setRating(Float.valueOf(learning));

                                String interest = evaluate.getString("interest");
                                ratingBar5.setRating(Float.valueOf(interest));

                            } else {
                                showToast(jsonObjectCode.getString("Msg"));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                }
            };
            (new DownLoadAllTask(hcb, getActivity())).execute(mRequestBase);
        }

        // Submits a new evaluation; it reads the current text and the five bar values when
        // pressed.
        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = editText.getText().toString();
                // Ratings are truncated to whole numbers before sending; a bar showing 3.5 is sent
                // as 3.
                int interaction = (int) ratingBar1.getRating();
                int spokenlevel = (int) ratingBar2.getRating();
                int attitudes = (int) ratingBar3.getRating();
                // Bar 5 is interest and bar 4 is learning, the same mapping used when an
                // evaluation is shown in mode 2.
                int interest = (int) ratingBar5.getRating();
                int learning = (int) ratingBar4.getRating();
                // An empty text blocks the submit: a toast asks for the evaluation and the popup
                // stays open with its ratings intact.
                if (!content.equals("")) {
                    // The popup is closed before the request is sent, so a failed submit shows
                    // only the server's message and the entered text is lost.
                    pop.dismiss();
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("studentid", studentId);
                    params.put("arrangeClassId", arrangeClassId);
                    params.put("interaction", interaction);
                    params.put("spokenlevel", spokenlevel);
                    params.put("attitudes", attitudes);
                    params.put("interest", interest);
                    params.put("learning", learning);
                    params.put("content", content);
                    RequestBase mRequestBase = new RequestBase();
                    mRequestBase.setMap(params);
                    mRequestBase.setMode(2);
                    mRequestBase.setUrl("https://api.school.example:8443/appApi/erp/orderClass/writeEvaluate.app");
                    Log.e("writeEvaluate", "params" + params);
                    isNetworkAvailable(getActivity());
                    DownLoadAllTask.DownLoadAllTaskCallBack2 hcb = new DownLoadAllTask.DownLoadAllTaskCallBack2() {
                        @Override
                        public void getData(String response) {
                            if (!"".equals(response)) {
                                Log.e("writeEvaluate", response);

                                try {
                                    JSONObject jsonObject = JSONObject.parseObject(response);
                                    JSONObject jsonObjectCode = jsonObject.getJSONObject("RSP_HEAD");
                                    String code = jsonObjectCode.getString("Type");
                                    // On success the list is reloaded, so the course's new state,
                                    // and with it which callback the adapter fires next, comes
                                    // from the server.
                                    if (code.equals("1")) {
                                        showToast(jsonObjectCode.getString("Msg"));
                                        getCalendarData(studentId);
                                    } else {
                                        showToast(jsonObjectCode.getString("Msg"));
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    };
                    (new DownLoadAllTask(hcb, getActivity())).execute(mRequestBase);
                } else {
                    showToast("请输入课堂评价");
                }

            }


        });

        // The second button only closes the popup; nothing is sent.
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
    }

    @Override
    protected void widgetClick(View v) {

    }

    /**
     * 预约
     *
     * @param arrangeClassId
     * @param courseid
     */
    public void gotoCourseNeedListActivity(String arrangeClassId, int courseid) {
        // Opens the booking screen; the target reads the course and student from the extras under
        // the keys "courseid" and "studentId".
        Intent intent = new Intent(getActivity(), CourseNeedListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("courseid", courseid);
        bundle.putLong("studentId", studentId);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}

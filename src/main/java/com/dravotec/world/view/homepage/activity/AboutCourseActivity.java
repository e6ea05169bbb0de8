/*
 * Lets the signed-in user book a time slot for a course on a month calendar, and cancel that
 * booking. initWidget reads the course identifiers from the intent extras, then requests the last
 * bookable date (endDate) and the current month's bookable days, which getscheduleInfo marks on
 * the MonthDateView. Tapping a day calls getTimeList, whose response builds and shows a popup of
 * start times; accepting a chosen time sends getSubmitAboutClassInfo, whose success shows the
 * booking row rl_about, and tapping that row asks for confirmation before getDelStuSchedule. Every
 * request runs through DownLoadAllTask and is handled in its callback, where Type "1" means
 * success and "A_B_C_BZ0000" opens the login screen.
 */
package com.dravotec.world.view.homepage.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dravotec.world.common.utils.interfaces.ItemClickListener;
import com.dravotec.world.R;
import com.dravotec.world.common.ui.activity.BaseActivity;
import com.dravotec.world.common.utils.DownLoadAllTask;
import com.dravotec.world.common.utils.RequestBase;
import com.dravotec.world.common.utils.SavedSharedPreferences;
import com.dravotec.world.common.utils.StringUtils;
import com.dravotec.world.model.homepage.TimeScheduleListBean;
import com.dravotec.world.view.homepage.adapter.FragmentContentDialongAdapter;
import com.dravotec.world.view.homepage.datepicker.MonthDateView;
import com.mylhyl.circledialog.CircleDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 约课时
 */
public class AboutCourseActivity extends BaseActivity {

    /**
     * Starts as the current month in "yyyy-MM" form and is later overwritten with the calendar's
     * selected day from getmSelDay, which each click handler reparses with its own pattern.
     */
    private String date;
    /**
     * Bookable date strings of the month last loaded successfully; while empty, tapping a day only
     * shows a toast and sends no request.
     */
    private List<String> monthDates = new ArrayList<>();
    /**
     * Start times for the tapped day from the last getTimeList response; initPopupWindow turns
     * each entry into one popup row.
     */
    private List<String> timeLists = new ArrayList<>();
    private List<TimeScheduleListBean> timeSchedules = new ArrayList<>();
    private MonthDateView ca_monthDateView;
    private ImageView iv_left;
    private ImageView iv_right;
    private TextView tv_date;
    private PopupWindow pop;
    private View popView;
    private ScrollView sv_about;
    private TextView tv_dialog_accept;
    private RecyclerView rv_about;
    /**
     * subdId, timeId, courseId, liveType and duration come from the intent extras and userId from
     * shared preferences; they are sent as request parameters. duration is a count of minutes,
     * since getEndTime adds it to the start time's minutes.
     */
    private String monthDate, timeId, subdId, userId, duration, liveType, courseId;
    private TextView tv_title;
    private TextView tv_left;
    private FragmentContentDialongAdapter dialogAdapter;
    /**
     * Raw endDate string from the dateRange response; null until that asynchronous reply arrives,
     * and only its leading "yyyy-MM" is used by the right arrow.
     */
    private String endDate;
    private RelativeLayout rl_about;
    private TextView tv_about;
    private TextView tv_aboutDate;
    /**
     * Both positions come from the extras and are written to preferences only after a successful
     * booking; a failed booking writes 99999 instead and a cancellation writes -1.
     */
    private int groupPosition;
    private int childPosition;
    /**
     * Last tapped day as zero-padded "yyyy-MM-dd"; sent both with the time list request and with
     * the booking.
     */
    private String courseDate;
    private String endTime;
    private TimeScheduleListBean timeScheduleListBean = new TimeScheduleListBean();
    /**
     * Backing list of the popup adapter; it is cleared and refilled in place, and a row whose
     * isSelected is 1 is the chosen time.
     */
    private List<TimeScheduleListBean> timeScheduleListBeanList = new ArrayList<>();
    private Object delStuSchedule;


    @Override
    public void setRootView() {
        setContentView(R.layout.activity_about_course);
    }

    @Override
    protected void initData() {
        // Read once here for getTimeList and getDelStuSchedule; getSubmitAboutClassInfo reads the
        // preference again on its own.
        userId = SavedSharedPreferences.getInstance().getStringValue("userId");
    }

    @Override
    protected void initWidget() {
        // The starting intent must carry extras, otherwise getExtras returns null and the next
        // line throws; a missing int extra reads as 0.
        Bundle bundle = getIntent().getExtras();
        subdId = bundle.getString("subdId");
        courseId = bundle.getString("courseId");
        timeId = bundle.getString("timeId");
        liveType = bundle.getString("liveType");
        duration = bundle.getString("duration");
        groupPosition = bundle.getInt("groupPosition");
        childPosition = bundle.getInt("childPosition");

        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_left.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("约课时间");
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_left.setOnClickListener(this);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_right.setOnClickListener(this);

        // Asynchronous; endDate stays null until the reply arrives, so the right arrow has no
        // effect during that time.
        getEndDate();

        tv_date = (TextView) findViewById(R.id.date_text);
        ca_monthDateView = (MonthDateView) findViewById(R.id.ca_monthDateView);
        ca_monthDateView.setTextView(tv_date);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        date = sdf.format(new Date());
        // Loads the bookable days of the current month so the calendar shows them before any arrow
        // is pressed.
        getscheduleInfo(date);

        sv_about = (ScrollView) findViewById(R.id.sv_about);
        sv_about.smoothScrollTo(0, 20);
        rl_about = (RelativeLayout) findViewById(R.id.rl_about);
        rl_about.setOnClickListener(this);
        // Hidden until a booking succeeds on this screen; getSubmitAboutClassInfo is the only code
        // that shows it.
        rl_about.setVisibility(View.GONE);
        tv_about = (TextView) findViewById(R.id.tv_about);
        tv_aboutDate = (TextView) findViewById(R.id.tv_aboutDate);
        ca_monthDateView.setDateClick(new MonthDateView.DateClick() {
            @Override
            public void onClickOnDate() {
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                date = ca_monthDateView.getmSelDay();
                timeSchedules.clear();
                // The check is on the whole month, not the tapped day: once the month has any
                // bookable date, a tap on any day fetches its time list.
                if (monthDates.size() == 0) {
                    showToast("暂无可预约课时");
                } else {
                    try {
                        // Parsing and reformatting rewrites the selected day as zero-padded
                        // "yyyy-MM-dd"; a value that does not parse is only logged and no request
                        // goes out.
                        Date date1 = df.parse(date);
                        courseDate = df.format(date1);
                        getTimeList(courseDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                // Both the current month and the selected day are parsed with "yyyy-MM", so the
                // day part is ignored and only year and month are compared. Date.getYear returns
                // the year minus 1900 on both sides, so the comparison holds.
                SimpleDateFormat dfss = new SimpleDateFormat("yyyy-MM");
                String day = new SimpleDateFormat("yyyy-MM").format(new Date());
                date = ca_monthDateView.getmSelDay();
                try {
                    Date date1 = dfss.parse(day);
                    Date date2 = dfss.parse(date);
                    // A shown month in a later year always steps back.
                    if (date2.getYear() > date1.getYear()) {
                        // The calendar is moved first and its new day reread; the schedule request
                        // is built from date2, the month shown before the move, moved back one
                        // month by getMDate.
                        ca_monthDateView.onLeftClick();
                        date = ca_monthDateView.getmSelDay();
                        getscheduleInfo(getMDate(dfss.format(date2), -1));
                    } else {
                        // getMonth is zero-based on both dates. The calendar steps back only while
                        // the shown month is later than the current month of the same year, so it
                        // never shows a month before the current one; an earlier year stays.
                        if (date2.getYear() == date1.getYear() && (date1.getMonth() + 1) <= date2.getMonth()) {
                            ca_monthDateView.onLeftClick();
                            date = ca_monthDateView.getmSelDay();
                            getscheduleInfo(getMDate(dfss.format(date2), -1));
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.iv_right:
                // `endDate` is set only by getEndDate's asynchronous response; until then the arrow
                // does nothing.
                if (endDate == null) {
                    break;
                }
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
                date = ca_monthDateView.getmSelDay();
                try {
                    // Only the leading "yyyy-MM" of endDate counts, so the whole final month is
                    // reachable.
                    Date date1 = sdf.parse(endDate);
                    Date date2 = sdf.parse(date);
                    if (date1.getYear() > date2.getYear()) {
                        ca_monthDateView.onRightClick();
                        date = ca_monthDateView.getmSelDay();
                        // Same order as the left arrow: move the calendar, reread the day, then
                        // load the month after date2 via getMDate with 1.
                        getscheduleInfo(getMDate(sdf.format(date2), 1));
                    } else {
                        // In the same year, a shown month number of 5 with an endDate month of 7
                        // steps forward; once the shown month reaches 7 the arrow stops.
                        if (date1.getMonth() > date2.getMonth()) {
                            ca_monthDateView.onRightClick();
                            date = ca_monthDateView.getmSelDay();
                            getscheduleInfo(getMDate(sdf.format(date2), 1));
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rl_about:
                // Only the positive button sends the cancellation; the negative one just closes
                // the dialog.
                new CircleDialog.Builder(this)
                        .setTitle("提示")
                        .setText("确定要取消预约吗？")
                        .setNegative("取消", null)
                        .setWidth(0.8f)
                        .setPositive("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getDelStuSchedule();
                            }
                        })
                        .setTitleColor(ContextCompat.getColor(this, R.color.textColor_rad))
                        .setRadius(20)
                        .show();
                break;
            case R.id.tv_left:
                finish();
                break;
        }

    }

    /**
     * Asks for the bookable date range of subdId and keeps only RSP_BODY.endDate; nothing on
     * screen changes here, and widgetClick reads the field later.
     */
    public void getEndDate() {
        RequestBase mRequestBase = new RequestBase();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("subdId", subdId);
        mRequestBase.setMap(params);
        mRequestBase.setMode(2);
        mRequestBase.setUrl("https://www.campus-portal.example:8443/appApi/bespeak/teacher/dateRange.app");
        Log.e("AppointPop", "params" + params);
        isNetworkAvailable(this);
        new DownLoadAllTask(new DownLoadAllTask.DownLoadAllTaskCallBack2() {
            @Override
            public void getData(String response) {
                try {
                    JSONObject jsonObject = JSONObject.parseObject(response);
                    JSONObject jsonObjectCode = jsonObject.getJSONObject("RSP_HEAD");
                    String code = jsonObjectCode.getString("Type");
                    if (code.equals("1")) {
                        JSONObject jsonObjectData = jsonObject.getJSONObject("RSP_BODY");
                        // Stored as the server's string; the right arrow parses it on each press.
                        endDate = jsonObjectData.getString("endDate");
                    } else if (code.equals("A_B_C_BZ0000")) {
                        gotoLoginActivity(AboutCourseActivity.this);
                    } else {
                        showToast(jsonObjectCode.getString("Msg"));
                    }
                } catch (Exception e) {
                    // Any failure in reading the reply, such as a missing RSP_HEAD, is only
                    // printed and endDate stays as it was.
                    e.printStackTrace();
                }
            }
        }, this).execute(mRequestBase);
    }

    private void showPopWindows() {
        // Shown centered in the window that holds the calendar; pop must already have been built
        // by initPopupWindow.
        pop.showAtLocation(ca_monthDateView, Gravity.CENTER, 0, 0);
    }

    /**
     * Creates a new full-screen popup each time a time list arrives, with one fresh bean per entry
     * of timeLists holding only its start time. It wires row taps for single selection, the close
     * icon for dismissal, and the accept button for booking.
     */
    private void initPopupWindow() {
        pop = new PopupWindow(this);
        popView = getLayoutInflater().inflate(R.layout.dialog_accept_order, null);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(popView);
        RecyclerView Xrv = (RecyclerView) popView.findViewById(R.id.recyclerview_dialog_accept_order);
        ImageView image_fiash = (ImageView) popView.findViewById(R.id.iv_dialog_accept_order_fish);
        tv_dialog_accept = (TextView) popView.findViewById(R.id.tv_dialog_accept);
        Xrv.setLayoutManager(new LinearLayoutManager(this));
        List<TimeScheduleListBean> BeanList = new ArrayList<>();
        // The list is cleared and refilled rather than replaced because the adapter below is built
        // on this same object and both click listeners read it.
        timeScheduleListBeanList.clear();
        for (String timeList : timeLists) {
            TimeScheduleListBean Bean = new TimeScheduleListBean();
            Bean.setCourseTime(timeList);
            BeanList.add(Bean);
        }
        timeScheduleListBeanList.addAll(BeanList);
        dialogAdapter = new FragmentContentDialongAdapter(AboutCourseActivity.this, timeScheduleListBeanList);
        Xrv.setAdapter(dialogAdapter);
        dialogAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // Single selection: the tapped row gets 1 and every other row, compared by
                // identity, gets 0, then the whole list is redrawn.
                timeScheduleListBeanList.get(i).setIsSelected(1);
                for (TimeScheduleListBean scheduleListBean : timeScheduleListBeanList) {
                    if (scheduleListBean != timeScheduleListBeanList.get(i)) {
                        scheduleListBean.setIsSelected(0);
                    }
                }
                dialogAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemLongClick(View view, int i) {

            }

            @Override
            public void onItemSubViewClick(View view, int i, boolean isViewTag) {

            }
        });
        image_fiash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        tv_dialog_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean b = false;
                // Sends one booking request per row flagged 1; after any row tap only that row is
                // flagged, so a single request goes out.
                for (TimeScheduleListBean scheduleListBean : timeScheduleListBeanList) {
                    if (scheduleListBean.getIsSelected() == 1) {
                        getSubmitAboutClassInfo(scheduleListBean.getCourseTime());
                        b = true;
                    }
                }
                // With no flagged row nothing is sent and the user is asked to pick a time.
                if (!b) {
                    showToast("请选择预约时间");
                }
            }
        });
    }

    /**
     * Takes a "yyyy-MM" month, fetches its bookable dates for timeId and subdId, replaces
     * monthDates with them, and marks their day numbers on the calendar.
     */
    private void getscheduleInfo(String month) {
        RequestBase mRequest = new RequestBase();
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("monthDate", month);
        param.put("timeId", timeId);
        param.put("subdId", subdId);
        mRequest.setMap(param);
        mRequest.setMode(2);
        mRequest.setUrl("https://www.campus-portal.example:8443/appApi/bespeak/teacher/scheduleInfo.app");
        Log.e("AppointMonthDate", "param" + param);
        new DownLoadAllTask(new DownLoadAllTask.DownLoadAllTaskCallBack2() {
            @Override
            public void getData(String response) {
                Log.e("AppointMonthDate", "response" + response);
                try {
                    JSONObject jsonObject = JSONObject.parseObject(response);
                    JSONObject jsonObjectCode = jsonObject.getJSONObject("RSP_HEAD");
                    String code = jsonObjectCode.getString("Type");
                    if (code.equals("1")) {
                        // Cleared only on a success reply; on an error reply the previous month's
                        // dates stay in place.
                        monthDates.clear();
                        JSONObject jsonObjectT = jsonObject.getJSONObject("RSP_BODY");
                        JSONArray jsonArray = jsonObjectT.getJSONArray("scheduleDateList");
                        List<String> strings = new ArrayList<>();
                        List<Integer> ints = new ArrayList<>();
                        Iterator<Object> iteratorT;
                        if (jsonArray.size() > 0) {
                            iteratorT = jsonArray.iterator();
                            while (iteratorT.hasNext()) {
                                String jsonT = iteratorT.next().toString();
                                // The day number is the last two characters of each date string,
                                // so an entry ending in "-07" marks day 7. An entry that is too
                                // short or not numeric throws, which the catch below swallows,
                                // leaving monthDates cleared and the calendar marks unchanged.
                                int day = Integer.parseInt(jsonT.substring(jsonT.length() - 2, jsonT.length()));
                                strings.add(jsonT);
                                ints.add(day);
                            }
                            monthDates.addAll(strings);
                        }
                        // Called even when the array is empty, in which case the calendar gets an
                        // empty list.
                        ca_monthDateView.setDaysHasThingList(ints);
                    } else if (code.equals("A_B_C_BZ0000")) {
                        gotoLoginActivity(AboutCourseActivity.this);
                    } else {
                        showToast(jsonObjectCode.getString("Msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, this).execute(mRequest);
    }

    /**
     * Fetches the free start times for one "yyyy-MM-dd" day, given the course, user, duration and
     * live type, and opens the selection popup when any are returned.
     */
    private void getTimeList(String date) {
        RequestBase mRequest = new RequestBase();
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("subdId", subdId);
        param.put("timeId", timeId);
        param.put("userId", userId);
        param.put("duration", duration);
        param.put("liveType", liveType);
        param.put("courseDate", date);
        mRequest.setMap(param);
        mRequest.setMode(2);
        mRequest.setUrl("https://www.campus-portal.example:8443/appApi/bespeak/teacher/timeList.app");
        Log.e("AppointTimeList", "param" + param);
        new DownLoadAllTask(new DownLoadAllTask.DownLoadAllTaskCallBack2() {
            @Override
            public void getData(String response) {
                Log.e("AppointTimeList", "response" + response);
                // Cleared before the reply is checked, so any reply, including an error, discards
                // the previous day's times.
                timeLists.clear();
                try {
                    JSONObject jsonObject = JSONObject.parseObject(response);
                    JSONObject jsonObjectCode = jsonObject.getJSONObject("RSP_HEAD");
                    String code = jsonObjectCode.getString("Type");
                    if (code.equals("1")) {
                        JSONObject jsonObjectT = jsonObject.getJSONObject("RSP_BODY");
                        JSONArray jsonArray = jsonObjectT.getJSONArray("timeList");
                        List<String> strings = new ArrayList<>();
                        Iterator<Object> iteratorT;
                        // With an empty time list no popup opens and no message is shown.
                        if (jsonArray.size() > 0) {
                            iteratorT = jsonArray.iterator();
                            while (iteratorT.hasNext()) {
                                String jsonT = iteratorT.next().toString();
                                strings.add(jsonT);
                            }
                            timeLists.addAll(strings);
                            // initPopupWindow must run first because it creates both pop and
                            // dialogAdapter, which the next two lines use.
                            initPopupWindow();
                            dialogAdapter.notifyDataSetChanged();
                            showPopWindows();
                        }
                    } else if (code.equals("A_B_C_BZ0000")) {
                        gotoLoginActivity(AboutCourseActivity.this);
                    } else {
                        showToast(jsonObjectCode.getString("Msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, this).execute(mRequest);
    }

    /**
     * Books the given "HH:mm" start time on courseDate, the last tapped day, and on success
     * records the booking in preferences and shows it in rl_about.
     */
    public void getSubmitAboutClassInfo(String startTime) {
        RequestBase mRequest = new RequestBase();
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("userId", SavedSharedPreferences.getInstance().getStringValue("userId"));
        param.put("subdId", subdId);
        param.put("timeId", timeId);
        param.put("duration", duration);
        param.put("liveType", liveType);
        param.put("courseId", courseId);
        param.put("courseDate", courseDate);
        param.put("startTime", startTime);
        // The end time is the start time plus `duration` minutes; see getEndTime.
        param.put("endTime", getEndTime(startTime));
        mRequest.setMap(param);
        mRequest.setMode(2);
        mRequest.setUrl("https://www.campus-portal.example:8443/appApi/bespeak/teacher/stuSchedule.app");
        new DownLoadAllTask(new DownLoadAllTask.DownLoadAllTaskCallBack2() {
            @Override
            public void getData(String response) {
                Log.e("AppointStuSchedule", "response" + response);
                try {
                    JSONObject jsonObject = JSONObject.parseObject(response);
                    JSONObject jsonObjectCode = jsonObject.getJSONObject("RSP_HEAD");
                    String code = jsonObjectCode.getString("Type");
                    if (code.equals("1")) {
                        // The popup is closed only on success; on an error it stays open so
                        // another time can be chosen.
                        pop.dismiss();
                        showToast(jsonObjectCode.getString("Msg"));
                        // A success stores scheduleNum 2 with the two positions; the error branch
                        // below stores 0 with 99999 instead.
                        SavedSharedPreferences.getInstance().setIntValue("scheduleNum", 2);
                        SavedSharedPreferences.getInstance().setIntValue("groupPosition", groupPosition);
                        SavedSharedPreferences.getInstance().setIntValue("childPosition", childPosition);
                        // The returned stuScheduleId goes both to preferences and onto tv_about's
                        // tag, which getDelStuSchedule later sends as the booking to cancel.
                        JSONObject scheduleList = jsonObject.getJSONObject("RSP_BODY").getJSONObject("scheduleList");
                        String startTime = scheduleList.getString("startTime");
                        String stuscheduleId = scheduleList.getString("stuScheduleId");
                        SavedSharedPreferences.getInstance().setStringValue("stuScheduleId", stuscheduleId);
                        // This local courseDate hides the field; the field keeps the tapped day.
                        String courseDate = scheduleList.getString("courseDate");
                        if (!StringUtils.isEmpty(startTime)) {
                            tv_about.setText(startTime);
                            tv_about.setTag(stuscheduleId);
                            // Keeps the first ten characters, the "yyyy-MM-dd" part; a shorter
                            // string throws and is only printed, leaving the row hidden.
                            tv_aboutDate.setText(courseDate.substring(0, 10));
                            rl_about.setVisibility(View.VISIBLE);
                        }
                    } else if (code.equals("A_B_C_BZ0000")) {
                        gotoLoginActivity(AboutCourseActivity.this);
                    } else {
                        SavedSharedPreferences.getInstance().setIntValue("groupPosition", 99999);
                        SavedSharedPreferences.getInstance().setIntValue("childPosition", 99999);
                        SavedSharedPreferences.getInstance().setIntValue("scheduleNum", 0);
                        showToast(jsonObjectCode.getString("Msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, this).execute(mRequest);
    }

    /**
     * Cancels the booking whose id sits on tv_about's tag. rl_about becomes clickable only after a
     * successful booking sets that tag, so the tag is always set when the dialog can lead here.
     */
    private void getDelStuSchedule() {
        RequestBase mRequest = new RequestBase();
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("userId", userId);
        param.put("courseId", courseId);
        param.put("stuScheduleId", tv_about.getTag());
        mRequest.setMap(param);
        mRequest.setMode(2);
        mRequest.setUrl("https://www.campus-portal.example:8443/appApi/bespeak/teacher/delStuSchedule.app");
        Log.e("DelStuSchedule", "param" + param);
        new DownLoadAllTask(new DownLoadAllTask.DownLoadAllTaskCallBack2() {
            @Override
            public void getData(String response) {
                Log.e("DelStuSchedule", "response" + response);
                try {
                    JSONObject jsonObjectCode = JSONObject.parseObject(response).getJSONObject("RSP_HEAD");
                    String code = jsonObjectCode.getString("Type");
                    if (code.equals("1")) {
                        showToast(jsonObjectCode.getString("Msg"));
                        // Resets the booking values that the booking wrote: scheduleNum 0 and both
                        // positions -1, then hides the row.
                        SavedSharedPreferences.getInstance().setIntValue("scheduleNum", 0);
                        SavedSharedPreferences.getInstance().setIntValue("groupPosition", -1);
                        SavedSharedPreferences.getInstance().setIntValue("childPosition", -1);
                        rl_about.setVisibility(View.GONE);
                    } else if (code.equals("A_B_C_BZ0000")) {
                        gotoLoginActivity(AboutCourseActivity.this);
                    } else {
                        showToast(jsonObjectCode.getString("Msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, this).execute(mRequest);
    }

    /**
     * Adds duration minutes to an "HH:mm" start time, reading hours at characters 0-1 and minutes
     * at 3-4; other formats or a non-numeric duration throw. Whole hours of the minute sum carry
     * into the hour: "09:45" with duration "30" gives e 75, f 1, hour 10, minute 15, so "10:15".
     * The hour is not reduced modulo 24.
     */
    private String getEndTime(String startTime) {
        String HH = startTime.substring(0, 2);
        int hi = Integer.valueOf(HH);
        String mm = startTime.substring(3, 5);
        int mi = Integer.valueOf(mm);
        int i = Integer.valueOf(duration);
        int e = i + mi;
        int f = e / 60;
        int newH = hi + f;
        String newHH;
        if (newH < 10) {
            newHH = "0" + newH;
        } else {
            newHH = String.valueOf(newH);
        }

        int newM = (e - f * 60);
        String newMM;
        if (newM < 10) {
            newMM = "0" + newM;
        } else {
            newMM = String.valueOf(newM);
        }
        return newHH + ":" + newMM;
    }

    /**
     * Moves a "yyyy-MM" string by `code` months; the callers pass 1 or -1. The year and month are
     * read by fixed positions. The month is zero-padded. A month above 12 moves into the next year
     * and one below 1 into the year before: "...-12" plus 1 becomes the next year with month "01",
     * "...-01" minus 1 the year before with "12", and "...-05" minus 1 gives "...-04".
     */
    private String getMDate(String startDate, int code) {
        // These fixed positions require zero-padded "yyyy-MM" input, as produced by the "yyyy-MM"
        // formatters in widgetClick.
        String yyyy = startDate.substring(0, 4);
        int year = Integer.valueOf(yyyy);
        String mm = startDate.substring(5, 7);
        int mi = Integer.valueOf(mm);
        String newMM;
        int i = mi + code;
        if (i > 12) {
            year = year + 1;
            i = i - 12;
            newMM = i < 10 ? "0" + i : String.valueOf(i);
        } else if (i < 1) {
            year = year - 1;
            i = i + 12;
            newMM = i < 10 ? "0" + i : String.valueOf(i);
        } else if (i < 10) {
            newMM = "0" + i;
        } else {
            newMM = String.valueOf(i);
        }
        String newYY = String.valueOf(year);
        return newYY + "-" + newMM;
    }
}

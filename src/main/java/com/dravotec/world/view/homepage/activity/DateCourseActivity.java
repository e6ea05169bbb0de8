/*
 * Shows a month calendar that marks the days on which the student has courses, and returns a
 * tapped day to the screen that opened it. For each shown month, StuMonthSchedule posts the userId
 * from shared preferences with the month's start and end dates. It then turns the returned
 * courseMonthList into day numbers for MonthDateView. The arrow buttons move the month, clear the
 * collected days and request again, and a request counter keeps a late answer for an earlier month
 * from marking the current one.
 */
package com.dravotec.world.view.homepage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dravotec.world.R;
import com.dravotec.world.common.ui.activity.BaseActivity;
import com.dravotec.world.common.utils.DownLoadAllTask;
import com.dravotec.world.common.utils.RequestBase;
import com.dravotec.world.common.utils.SavedSharedPreferences;
import com.dravotec.world.view.homepage.datepicker.MonthDateView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DateCourseActivity extends BaseActivity {

    private MonthDateView monthDateView;
    private ImageView iv_left,iv_right;
    private TextView tv_left;
    private TextView tv_title;

    private TextView tv_date;
    /**
     * Day numbers of the month being shown; cleared before every request and handed to
     * monthDateView when an answer arrives.
     */
    private List<Integer> list = new ArrayList<>();
    /** Month requests sent; only the answer to the latest one marks days. */
    private int requests;
    private String courseTimeStartDate,courseTimeEndDate;
    @Override
    protected void initData() {

    }

    @Override
    protected void initWidget() {
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_left.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("全部课表");
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        tv_date = (TextView) findViewById(R.id.date_text);
        //设置时间插件
        list.clear();
        // Must come before setDateClick and setOnlistener, since StuMonthSchedule is where
        // monthDateView is looked up.
        StuMonthSchedule();
        monthDateView.setDateClick(new MonthDateView.DateClick() {
            @Override
            public void onClickOnDate() {
                Intent intent = new Intent(DateCourseActivity.this,LookCourseActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("dataCourse",monthDateView.getmSelDay());
                intent.putExtras(bundle);
                // setResult hands the Intent back with result code 2 and starts nothing, so only
                // the "dataCourse" extra holding the selected day reaches the caller.
                setResult(2,intent);
                finish();
            }
        });

        setOnlistener();
    }

    private void StuMonthSchedule(){

        monthDateView = (MonthDateView) findViewById(R.id.monthDateView);
        monthDateView.setTextView(tv_date);


        Map<String, Object> params = new HashMap<String, Object>();
        SavedSharedPreferences preferences = SavedSharedPreferences.getInstance();
        String userId = preferences.getStringValue("userId");
        params.put("userId", userId);
        // The range comes from monthDateView's current month, so after an arrow tap it already
        // covers the new month.
        courseTimeStartDate = monthDateView.getmBingSelDay();
        courseTimeEndDate = monthDateView.getmEndSelDay();
        params.put("courseTimeStartDate", courseTimeStartDate);
        params.put("courseTimeEndDate", courseTimeEndDate);
        RequestBase mRequestBase = new RequestBase();
        mRequestBase.setMap(params);
        mRequestBase.setMode(2);
        mRequestBase.setUrl("https://www.school-app.example:8443/appApi/stuSchedule/stuMonthSchedule.app");

        Log.e("123","params:" + params);
        // Example: two quick arrow taps send requests 1 and 2. If the answer to 1 arrives last,
        // request no longer equals requests, so that answer is ignored.
        final int request = ++requests;
        new DownLoadAllTask(new DownLoadAllTask.DownLoadAllTaskCallBack2() {
            @Override
            public void getData(String response) {
                Log.e("123","response:" + response);
                if (request != requests) {
                    return;
                }
                try {
                    if (!"".equals(response)) {

                        JSONObject jsonObject = JSONObject.parseObject(response);
                        /*status状态解析*/
                        JSONObject jsonObjectCode = jsonObject.getJSONObject("RSP_HEAD");
                        if (jsonObjectCode.getString("Type").equals("1")) {

                            JSONArray jarArrMyCourse = jsonObject.getJSONObject("RSP_BODY").getJSONArray("courseMonthList");
                            if(jarArrMyCourse.size() > 0){
                                for (int i = 0; i < jarArrMyCourse.size(); i++) {
                                    String courseMonth = String.valueOf(jarArrMyCourse.get(i));
                                    // The last two characters of each entry give the day, so an
                                    // entry ending in "07" adds 7. An entry shorter than two
                                    // characters throws and shows the error toast.
                                    int day = Integer.parseInt(courseMonth.substring(courseMonth.length() - 2, courseMonth.length()));
                                    list.add(day);
                                }
                                monthDateView.setDaysHasThingList(list);
                            }
                        } else {
                            Toast.makeText(DateCourseActivity.this,jsonObjectCode.getString("Msg"),Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    Toast.makeText(DateCourseActivity.this,"获取数据异常",Toast.LENGTH_SHORT).show();
                }
            }
        }, this).execute(mRequestBase);

    }
    private void setOnlistener() {
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view moves to the previous month before the days are cleared and requested
                // again, so the new range is the one sent.
                monthDateView.onLeftClick();
                list.clear();
                StuMonthSchedule();
            }
        });
        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monthDateView.onRightClick();
                list.clear();
                StuMonthSchedule();

            }
        });
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.tv_left:
                finish();
                break;
        }

    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_date);
    }
}

/*
 * Lets the user pick a time slot and enter a note, then sends both for the course passed in the
 * fragment arguments. When the view is created, getPickerData fills three parallel picker lists:
 * five day labels, start hours 9 to 21, and for each start hour the later end hours up to 22.
 * Tapping the time row opens the picker, which writes the chosen day index, start hour and end
 * hour into fields and shows them in tv_time. Tapping submit checks the note and tv_time, then
 * getDemandInfo turns the day index into a date and posts everything, clearing both inputs once a
 * response arrives.
 */
package com.dravotec.world.view.homepage.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.dravotec.world.R;
import com.dravotec.world.common.ui.fragment.BaseFragment;
import com.dravotec.world.common.utils.DownLoadAllTask;
import com.dravotec.world.common.utils.RequestBase;
import com.dravotec.world.view.homepage.utils.OptionsPickerView;
import com.dravotec.world.view.homepage.utils.ProvinceBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 提交需求
 */
public class DemandFragment extends BaseFragment {

    private RelativeLayout rl_demand_time;
    private TextView tv_demands,tv_time;
    private EditText tv_demand_text;
    private View demandview;
    private OptionsPickerView timePicker;
    /**
     * Holds the five day choices; each entry's id (0 to 4) is the day offset from today that
     * getDemandInfo later adds.
     */
    private ArrayList<ProvinceBean> dayItems = new ArrayList<>();
    /**
     * Has a single entry at index 0, so every day offers the same start hours.
     */
    private ArrayList<ArrayList<String>> startHourItems = new ArrayList<>();
    /**
     * Also has a single entry at index 0; its inner list at position i holds the end hours for the
     * i-th start hour.
     */
    private ArrayList<ArrayList<ArrayList<String>>> endHourItems = new ArrayList<>();
    private int dayIndex;
    private String day,startHour,endHour;
    private String weekDay,courseId,content;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Widgets are looked up on demandview, the root that inflaterView keeps, not on the view
        // parameter.
        tv_demands = (TextView) demandview.findViewById(R.id.tv_demands);
        tv_time = (TextView) demandview.findViewById(R.id.tv_time);
        tv_demand_text = (EditText) demandview.findViewById(R.id.tv_demand_text);
        rl_demand_time = (RelativeLayout) demandview.findViewById(R.id.rl_demand_time);
        rl_demand_time.setOnClickListener(this);
        tv_demands.setOnClickListener(this);
        // Appends to the picker lists, so they are filled once for each time the view is created.
        getPickerData();
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {//inflater填充
        demandview = inflater.inflate(R.layout.fragment_demand, container, false);//填写fragment
        return demandview;
    }

    @Override
    protected void initWidget(View parentView) {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()){
            case R.id.rl_demand_time: //时间选择控件
                try {
                    initTimePicker();
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case R.id.tv_demands:
                // content is kept in a field so getDemandInfo can send it after this check passes.
                content = tv_demand_text.getText().toString();
                // An empty note or no chosen time is rejected; any other text, including spaces, is
                // submitted.
                if(content.equals("")){
                    Toast.makeText(getActivity(),"请添加备注",Toast.LENGTH_SHORT).show();
                }else if(tv_time.getText().toString().equals("")){
                    Toast.makeText(getActivity(),"请选择时间",Toast.LENGTH_SHORT).show();
                }else {
                    getDemandInfo();
                }
                break;
        }
    }

    //根据当前时间构建时间选择器的数据
    private void getPickerData(){
        Calendar calendar1= Calendar.getInstance();
        calendar1.setTime(new Date());
        int year = calendar1.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to get the month as people write it.
        int month = calendar1.get(Calendar.MONTH)+1;
        int day = calendar1.get(Calendar.DAY_OF_MONTH);
        int week = calendar1.get(Calendar.DAY_OF_WEEK);
        Log.e("time++++++",""+year+month+day+week);
        // calendar1 is moved forward three days, so month1/day1 label the fourth entry; a month
        // end is handled, e.g. 30 April becomes 5月3日.
        calendar1.add(Calendar.DAY_OF_MONTH,3);
        int day1 = calendar1.get(Calendar.DAY_OF_MONTH);
        int month1 = calendar1.get(Calendar.MONTH) + 1;
        Log.e("time1++++++",""+month1+day1);
        Calendar calendar2= Calendar.getInstance();
        calendar1.setTime(new Date());
        // calendar2 is a separate instance based on the current time, so the fifth entry is four
        // days ahead.
        calendar2.add(Calendar.DAY_OF_MONTH,4);
        int day2 = calendar2.get(Calendar.DAY_OF_MONTH);
        int month2 = calendar2.get(Calendar.MONTH) + 1;
        Log.e("time2++++++",""+month2+day2);

        //选项1
        dayItems.add(new ProvinceBean(0, "今天("+onWeekDay(week)+")", "描述部分", "其他数据"));
        // week+1 and week+2 may be 8 or 9; onWeekDay wraps them back into 1 to 7.
        dayItems.add(new ProvinceBean(1, "明天("+onWeekDay(week+1)+")", "描述部分", "其他数据"));
        dayItems.add(new ProvinceBean(2, "后天("+onWeekDay(week+2)+")", "描述部分", "其他数据"));
        dayItems.add(new ProvinceBean(3, month1+"月"+day1+"日", "描述部分", "其他数据"));
        dayItems.add(new ProvinceBean(4, month2+"月"+day2+"日", "描述部分", "其他数据"));
        //选项2
        ArrayList<String> options2Items_01,options2Items_02,options2Items_03,options2Items_04,
                options2Items_05,options2Items_06,options2Items_07,options2Items_08,options2Items_09;
        ArrayList<String> options2Items_10,options2Items_11,options2Items_12,options2Items_13,options2Items_14;
        options2Items_01 = new ArrayList<>();  //起始小时
        // Start hours run from 9 to 21 inclusive, 13 values; 22 is left out because it is only
        // ever an end hour.
        for(int i=9;i<22;i++){
            options2Items_01.add(i+"");
        }
        //以下为各起始小时对应的结束小时
        options2Items_02 = new ArrayList<>();
        // Each following list starts one hour after its matching start hour and ends at 22, so an
        // end hour is always later than the start.
        for(int i=10;i<23;i++){
            options2Items_02.add(i+"");
        }
        options2Items_03 = new ArrayList<>();
        for(int i=11;i<23;i++){
            options2Items_03.add(i+"");
        }
        options2Items_04 = new ArrayList<>();
        for(int i=12;i<23;i++){
            options2Items_04.add(i+"");
        }
        options2Items_05 = new ArrayList<>();
        for(int i=13;i<23;i++){
            options2Items_05.add(i+"");
        }
        options2Items_06 = new ArrayList<>();
        for(int i=14;i<23;i++){
            options2Items_06.add(i+"");
        }
        options2Items_07 = new ArrayList<>();
        for(int i=15;i<23;i++){
            options2Items_07.add(i+"");
        }
        options2Items_08 = new ArrayList<>();
        for(int i=16;i<23;i++){
            options2Items_08.add(i+"");
        }
        options2Items_09 = new ArrayList<>();
        for(int i=17;i<23;i++){
            options2Items_09.add(i+"");
        }
        options2Items_10 = new ArrayList<>();
        options2Items_10.add("18");
        options2Items_10.add("19");
        options2Items_10.add("20");
        options2Items_10.add("21");
        options2Items_10.add("22");
        options2Items_11 = new ArrayList<>();
        options2Items_11.add("19");
        options2Items_11.add("20");
        options2Items_11.add("21");
        options2Items_11.add("22");
        options2Items_12 = new ArrayList<>();
        options2Items_12.add("20");
        options2Items_12.add("21");
        options2Items_12.add("22");
        options2Items_13 = new ArrayList<>();
        options2Items_13.add("21");
        options2Items_13.add("22");
        options2Items_14 = new ArrayList<>();
        options2Items_14.add("22");
        //选项3
        ArrayList<ArrayList<String>> options3Items_09 = new ArrayList<>();
        options3Items_09.add(options2Items_02);
        options3Items_09.add(options2Items_03);
        options3Items_09.add(options2Items_04);
        options3Items_09.add(options2Items_05);
        options3Items_09.add(options2Items_06);
        options3Items_09.add(options2Items_07);
        options3Items_09.add(options2Items_08);
        options3Items_09.add(options2Items_09);
        options3Items_09.add(options2Items_10);
        options3Items_09.add(options2Items_11);
        options3Items_09.add(options2Items_12);
        options3Items_09.add(options2Items_13);
        options3Items_09.add(options2Items_14);

        startHourItems.add(options2Items_01);
        endHourItems.add(options3Items_09);
    }

    //根据当前时间，转换为周几
    private String onWeekDay(int week){
        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday); e.g. Saturday+2 = 9 becomes
        // 2, giving 周一.
        if(week>7){
            week = week - 7;
        }
        switch (week){
            case 1:
                weekDay = "周日";
                break;
            case 2:
                weekDay = "周一";
                break;
            case 3:
                weekDay = "周二";
                break;
            case 4:
                weekDay = "周三";
                break;
            case 5:
                weekDay = "周四";
                break;
            case 6:
                weekDay = "周五";
                break;
            case 7:
                weekDay = "周六";
                break;
        }
        // The label goes into the weekDay field and is returned; a value outside 1 to 9 matches no
        // case and returns whatever label was stored last.
        return weekDay;
    }
    //弹出时间选择器
    private void initTimePicker() {//条件选择器初始化
        //选项选择器
         timePicker = new OptionsPickerView.Builder(getActivity(),
                new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // options1 indexes dayItems; its id is saved so getDemandInfo can rebuild
                        // the actual date.
                        dayIndex = (int) dayItems.get(options1).getId();
                        day = dayItems.get(options1).getPickerViewText();
                        // Always reads list 0, whatever day was picked; options2 chooses the start
                        // hour.
                        startHour = startHourItems.get(0).get(options2);
                        // options3 indexes the end-hour list that belongs to the chosen start;
                        // e.g. options2=3, options3=0 gives 12 to 13.
                        endHour = endHourItems.get(0).get(options2).get(options3);
                        tv_time.setText(day+startHour+"时 — "+endHour+"时");
                    }
                })
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .setOutSideCancelable(false)
                .build();
        //三级联动效果
        timePicker.setPicker(dayItems, startHourItems, endHourItems);
        timePicker.show();
    }

    //发送我的需求
    public void getDemandInfo() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式
        String date = null;
        Calendar calendars = Calendar.getInstance();
        // Adds dayIndex days to today, from 0 to 4; any other value leaves the date as today.
        // Calendar.add rolls over month and year ends.
        if (dayIndex==0){
            calendars.add(Calendar.DAY_OF_MONTH,0);
        }else if (dayIndex==1){
            calendars.add(Calendar.DAY_OF_MONTH,1);
        }else if (dayIndex==2){
            calendars.add(Calendar.DAY_OF_MONTH,2);
        }else if (dayIndex==3){
            calendars.add(Calendar.DAY_OF_MONTH,3);
        }else if (dayIndex==4){
            calendars.add(Calendar.DAY_OF_MONTH,4);
        }
        // This local Date hides the String field day, which is only used for display.
        Date day = calendars.getTime();
        date = df.format(day);//把日期转换为字符串

        // The fragment must have been created with arguments containing "courseId"; getArguments()
        // returns null when no bundle was set, and then this call throws.
        courseId = getArguments().getString("courseId");
        Map<String, Object> params = new HashMap<>();
        params.put("courseId", courseId);  //课程id
        params.put("courseDate", date);    //需求日期
        // startHour and endHour are the plain hour strings from the picker, e.g. "12" and "13",
        // with no minutes added.
        params.put("startTime", startHour);   //起始时间
        params.put("endTime",endHour);     //结束时间
        params.put("content",content);     //备注
        Log.e("DemandFragment",	"demand:" +params);
        RequestBase mRequestBase = new RequestBase();
        mRequestBase.setMap(params);
        mRequestBase.setMode(2);
        mRequestBase.setUrl("https://api.campus-demo.example:8443/appApi/course/addCourseDemand.app");
        new DownLoadAllTask(new DownLoadAllTask.DownLoadAllTaskCallBack2() {
            @Override
            public void getData(String response) {
                Log.e("DemandFragment++++++",	"response:" +response);
                JSONObject jsonObjectCode = null;
                try {
                    // Reads the message from the RSP_HEAD object of the JSON reply; if the reply
                    // cannot be parsed or lacks RSP_HEAD, the exception is printed and no toast
                    // appears.
                    jsonObjectCode = JSONObject.parseObject(response).getJSONObject("RSP_HEAD");
                    showToast(jsonObjectCode.getString("Msg"));

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Both inputs are cleared whether or not the reply could be read, so the user has
                // to enter a new note and time before submitting again.
                tv_demand_text.setText("");
                tv_time.setText("");
            }
        }, getActivity())
                .execute(mRequestBase);
    }


}

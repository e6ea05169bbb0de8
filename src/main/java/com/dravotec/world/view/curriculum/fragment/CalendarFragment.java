/*
 * Shows, for one student, the courses open on a day picked from a month calendar, and lets each
 * course be ordered. Picking a day on or after today, or stepping the month, calls initView, which
 * rebuilds the list's listener and adapter around the shared curriculumList and starts a refresh.
 * The refresh clears the list and fetches page 1 for that day, load-more fetches the following
 * pages, and getCalendarData appends each response. The refreshes counter ties every response to
 * the clear that came before it. Ordering an item posts its arrangeclassid and, on success, marks
 * that item with state 1.
 */
package com.dravotec.world.view.curriculum.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dravotec.world.R;
import com.dravotec.world.common.ui.fragment.BaseFragment;
import com.dravotec.world.common.utils.DownLoadAllTask;
import com.dravotec.world.common.utils.RequestBase;
import com.dravotec.world.common.utils.SavedSharedPreferences;
import com.dravotec.world.view.curriculum.adapter.CalendarAdapter;
import com.dravotec.world.view.curriculum.modle.Curriculum;
import com.dravotec.world.view.homepage.datepicker.MonthDateView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * studentId is read when each request is built, so initData has to set it before initWidget starts
 * the first load.
 */
public class CalendarFragment extends BaseFragment
{

    private View                    view;
    private RelativeLayout          rl_no_data_view;
    /**
     * Single list behind every adapter made in initView: a refresh clears it, each successful page
     * appends to it, and order clicks index into it by position.
     */
    private List<Curriculum>        curriculumList     = new ArrayList<>();
    /**
     * 1-based page number sent as pageNo; set back to 1 on refresh and raised by one on each
     * load-more.
     */
    private int                     pageNo             = 1;
    /** How often the list was cleared; a page asked for before the last clear is dropped. */
    private int refreshes;
    private XRecyclerView           xrv_calendar;
    private CalendarAdapter         calendarAdapter;
    private Long                    studentId;
    private MonthDateView           ca_monthDateView;                                                  // 月视图
    private ImageView               iv_left, iv_right;                                                 // 上个月、下个月
    private TextView                tv_date;                                                           // 显示时间
    /**
     * Selected day as yyyy-MM-dd; it starts as today and is overwritten from the month view on
     * each day tap and month step, even when the tap is then refused.
     */
    private String                  date;                                                              // 点击显示的时间

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
    {
        // initWidget finds its widgets in this stored view, not in its parentView argument, so
        // this must have run first.
        view = inflater.inflate(R.layout.fragment_calendar, container, false);
        return view;
    }

    @Override
    protected void initData()
    {
        studentId = SavedSharedPreferences.getInstance().getLongValue("studentid");
    }

    @Override
    protected void initWidget(View parentView)
    {
        rl_no_data_view = (RelativeLayout) view.findViewById(R.id.rl_no_data_view);
        xrv_calendar = (XRecyclerView) view.findViewById(R.id.xrv_calendar);

        tv_date = (TextView) view.findViewById(R.id.date_text);
        iv_left = (ImageView) view.findViewById(R.id.iv_left);
        iv_right = (ImageView) view.findViewById(R.id.iv_right);
        iv_left.setOnClickListener(this);
        iv_right.setOnClickListener(this);
        ca_monthDateView = (MonthDateView) view.findViewById(R.id.ca_monthDateView);
        ca_monthDateView.setTextView(tv_date);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        // The list opens on today's date, so today's courses load before any tap.
        date = df.format(new Date());
        initView(date);
        ca_monthDateView.setDateClick(new MonthDateView.DateClick()
        {

            @Override
            public void onClickOnDate()
            {
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd");
                // Today is formatted and parsed back so both dates sit at midnight and only the
                // day is compared; a tap on today passes because equal times satisfy <=.
                String day = df.format(new Date());
                // date changes before the check, so a refused earlier day stays in the field while
                // the list keeps the previous day's courses, since initView is not called.
                date = ca_monthDateView.getmSelDay();
                try
                {
                    Date today = df2.parse(day);
                    Date selectedDay = df2.parse(date);
                    if (today.getTime() <= selectedDay.getTime())
                    {
                        initView(date);
                    } else
                    {
                        // An earlier day only shows a notice; its button does nothing beyond
                        // closing the dialog.
                        new AlertDialog.Builder(getContext()).setTitle("提示").setMessage("不能选择以前的课程").setIcon(R.drawable.q_tips)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener()
                                {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {

                                    }
                                }).create().show();
                    }
                } catch (ParseException e)
                {
                    // An unparsable selected day is only printed and the list stays as it was.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches one page of courses for the student and day; results arrive only through the
     * callback, which appends them to curriculumList and redraws, so callers return before any
     * data exists.
     */
    private void getCalendarData(Long studentId, String date, int pageNo)
    {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("studentid", studentId);
        params.put("date", date);
        params.put("pageNo", pageNo);
        RequestBase mRequestBase = new RequestBase();
        mRequestBase.setMap(params);
        mRequestBase.setMode(2);
        mRequestBase.setUrl("https://www.campus-app.example:8443/appApi/erp/arrangeClass/availableCourse.app");
        Log.e("AvailableCourse", "params" + params);
        isNetworkAvailable(getActivity());
        // Captures the clear count at request time. Example: page 2 is asked for with refreshes at
        // 3, a new day triggers a refresh that makes it 4, so when page 2 returns 3 != 4 and it is
        // dropped instead of mixing into the new day's list.
        final int refresh = refreshes;
        new DownLoadAllTask(new DownLoadAllTask.DownLoadAllTaskCallBack2()
        {
            @Override
            public void getData(String response)
            {
                if (refresh != refreshes) {
                    return;
                }
                // An empty response body changes nothing, not even the no-data view.
                if (!"".equals(response) )
                {
                    Log.e("AvailableCourse", response);
                    try
                    {
                        JSONObject jsonObject = JSONObject.parseObject(response);
                        JSONObject jsonObjectCode = jsonObject.getJSONObject("RSP_HEAD");
                        String code =  jsonObjectCode.getString("Type");
                        // Type "1" is success; A_B_C_BZ0000 sends the user to login, and any other
                        // type shows the server's Msg as a toast.
                        if(code.equals("1")){
                            JSONArray jsonArray = jsonObject.getJSONObject("RSP_BODY").getJSONArray("list");
                            // Items collect in a local list and are appended after the loop, so a
                            // failure partway through a page adds none of it.
                            List<Curriculum> curricula = new ArrayList<>();
                            if (jsonArray.size() > 0)
                            {
                                Iterator<Object> iteratorT = jsonArray.iterator();
                                while (iteratorT.hasNext())
                                {
                                    JSONObject jsonT = (JSONObject) iteratorT.next();
                                    Curriculum curriculum = new Curriculum();
                                    curriculum.setArrangeclassid(jsonT.getInteger("arrangeclassid"));
                                    curriculum.setCurriculumid(jsonT.getInteger("curriculumid"));
                                    curriculum.setCurriculumname(jsonT.getString("curriculumname"));
                                    curriculum.setSchooltime(jsonT.getString("schooltime"));
                                    curriculum.setClassroomname(jsonT.getString("classroomname"));
                                    curriculum.setState(jsonT.getInteger("state"));
                                    curricula.add(curriculum);
                                }
                                curriculumList.addAll(curricula);
                            } else if (jsonArray.size() == 0)
                            {
                                xrv_calendar.setNoMore(true);
                            }
                            // Judged on the whole accumulated list, not the page: an empty page 3
                            // after two full pages keeps the no-data view hidden.
                            if (curriculumList.size() == 0)
                            {
                                rl_no_data_view.setVisibility(View.VISIBLE);
                            } else
                            {
                                rl_no_data_view.setVisibility(View.GONE);
                            }
                            calendarAdapter.notifyDataSetChanged();
                        }else if(code.equals("A_B_C_BZ0000")){
                            gotoLoginActivity(getContext());
                        }else{
                            showToast(jsonObjectCode.getString("Msg"));
                        }
                    }catch (Exception e1) {
                        // Any parse failure, such as a missing RSP_HEAD or RSP_BODY or an item
                        // that is not an object, is only printed and leaves the list as it was.
                        e1.printStackTrace();
                    }
                }
            }
        }, getContext()).execute(new RequestBase[]
        { mRequestBase });
    }

    /**
     * Rebuilds the layout manager, loading listener and adapter for one day, then starts a refresh
     * for it; the listener captures date, so later refreshes and load-mores stay on this day until
     * initView runs again.
     */
    private void initView(final String date)
    {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xrv_calendar.setLayoutManager(layoutManager);
        xrv_calendar.setRefreshProgressStyle(22);
        xrv_calendar.setLoadingMoreProgressStyle(7);
        xrv_calendar.setArrowImageView(R.drawable.iconfont_downgrey);
        xrv_calendar.setPullRefreshEnabled(true);
        xrv_calendar.setLoadingMoreEnabled(true);
        xrv_calendar.setLoadingListener(new XRecyclerView.LoadingListener()
        {
            @Override
            public void onRefresh()
            {
                if (null != curriculumList)
                {
                    // Page 1 is asked for again, and bumping refreshes makes any page still in
                    // flight for the earlier list be dropped on arrival.
                    pageNo = 1;
                    curriculumList.clear();
                    refreshes++;
                    getCalendarData(studentId, date, pageNo);
                    // Notified right after the clear so the old rows vanish before the new page
                    // arrives; the refresh indicator is closed at once, not when the response
                    // lands.
                    calendarAdapter.notifyDataSetChanged();
                    xrv_calendar.refreshComplete();
                }
            }

            @Override
            public void onLoadMore()
            {
                // refreshes is left alone here, so pages loaded on top of the same refresh are
                // kept.
                pageNo++;
                getCalendarData(studentId, date, pageNo);
                xrv_calendar.loadMoreComplete();
            }
        });
        // A new adapter is built over the same curriculumList object, so callbacks that change the
        // list only need to notify the current adapter.
        calendarAdapter = new CalendarAdapter(getActivity(), curriculumList);
        xrv_calendar.setAdapter(calendarAdapter);
        // This refresh is what reaches onRefresh above, clearing the list and asking for the day's
        // first page.
        xrv_calendar.refresh();
        calendarAdapter.setOrderClick(new CalendarAdapter.OnCancelOrDerClick()
        {

            @Override
            public void onCancelClick(int i)
            {
                // i is used directly as the index into curriculumList; the item itself is held so
                // the success callback updates that same object.
                final Curriculum curriculum = curriculumList.get(i);
                int arrangeClassId = curriculum.getArrangeclassid();
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("studentid", studentId);
                params.put("arrangeClassId", arrangeClassId);
                params.put("demandid", "0");
                RequestBase mRequestBase = new RequestBase();
                mRequestBase.setMap(params);
                mRequestBase.setMode(2);
                mRequestBase.setUrl("https://www.campus-app.example:8443/appApi/erp/arrangeClass/orderClass.app");
                Log.e("calendarAdapter", "params" + params);
                isNetworkAvailable(getActivity());
                new DownLoadAllTask(new DownLoadAllTask.DownLoadAllTaskCallBack2()
                {
                    @Override
                    public void getData(String response)
                    {
                        if (!"".equals(response) )
                        {
                            Log.e("calendarAdapter", response);
                            try
                            {
                                JSONObject jsonObject = JSONObject.parseObject(response);
                                JSONObject jsonObjectCode = jsonObject.getJSONObject("RSP_HEAD");
                                // The server's Msg is shown whether or not the order succeeded.
                                showToast(jsonObjectCode.getString("Msg"));
                                if(jsonObjectCode.getString("Type").equals("1")){
                                    // On success only the local item switches to state 1 and is
                                    // redrawn; nothing is fetched again from the server.
                                    curriculum.setState(1);
                                    calendarAdapter.notifyDataSetChanged();
                                }

                            }catch (Exception e){
                                // Parse errors are printed and the item keeps its state.
                                e.printStackTrace();
                            }
                        }
                    }
                }, getActivity()).execute(new RequestBase[]
                { mRequestBase });
            }
        });
    }

    @Override
    protected void widgetClick(View v)
    {
        switch (v.getId())
        {
        case R.id.iv_left:
            // 点击上个月、下个月
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd");
            String day = df.format(new Date());
            date = ca_monthDateView.getmSelDay();
            try
            {
                Date today = df2.parse(day);
                Date selectedDay = df2.parse(date);
                // Back only moves while the selected month is after the current one: a later
                // year always steps back, an earlier one never. In the same year months are 0-based
                // on both sides, so today in March (2) and selected May (4) gives 3 <= 4 and steps
                // back. Selected March gives 3 <= 2, so it stays.
                if (selectedDay.getYear() > today.getYear())
                {
                    // The month view moves first and its new selected day is read back, so the
                    // reload uses the day it now shows.
                    ca_monthDateView.onLeftClick();
                    date = ca_monthDateView.getmSelDay();
                      initView(date);
                } else if (selectedDay.getYear() == today.getYear() && today.getMonth() + 1 <= selectedDay.getMonth())
                {
                    ca_monthDateView.onLeftClick();
                    date = ca_monthDateView.getmSelDay();
                    initView(date);
                }
            } catch (ParseException e)
            {
                e.printStackTrace();
            }
            break;
        case R.id.iv_right:
            // Moving forward has no bound and always reloads for the month view's new selected
            // day.
            ca_monthDateView.onRightClick();
            date = ca_monthDateView.getmSelDay();
            initView(date);
            break;
        }
    }
}

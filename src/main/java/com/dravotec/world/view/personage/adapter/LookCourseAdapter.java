/*
 * Shows a list of LookCourseBean rows as course cards in a RecyclerView and picks each card's
 * action button. The choice comes from the whetherAttend flag given to the constructor and, when
 * that flag is 0, from the row's scheduleStates and teachStyle. onBindViewHolder fills in the
 * texts and image, then hands the button to gotoComment or gotoClass, which set its click
 * listener. The class listener calls queryMyTimeScheduleDetail, which asks the server for the
 * current state and opens the player through jumpShowPlayerActivity only when that state is "3".
 * The fields userId, teachStyle, scheduleStates and lookCourseBean are rewritten on every bind or
 * click, and all rows share them.
 */
package com.dravotec.world.view.personage.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dravotec.world.R;
import com.dravotec.world.common.utils.DownLoadAllTask;
import com.dravotec.world.common.utils.GlideUrlUtils;
import com.dravotec.world.common.utils.RequestBase;
import com.dravotec.world.common.utils.SavedSharedPreferences;
import com.dravotec.world.common.utils.ToastUtils;
import com.dravotec.world.view.courses.activity.ShowPlayerExActivity;
import com.dravotec.world.view.demand.activity.QuestQuizActivity;
import com.dravotec.world.view.login.LoginActivity;
import com.dravotec.world.view.main.activity.QueryWareByRoomIdActivity;
import com.dravotec.world.view.main.activity.TimeEvaluateActivity;
import com.dravotec.world.view.personage.model.LookCourseBean;
import com.mylhyl.circledialog.CircleDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LookCourseAdapter extends RecyclerView.Adapter<LookCourseAdapter.MyLookCourseHolder> {
    /**
     * The constructor replaces this empty list with the caller's list by reference, so
     * getItemCount returns 0 only when null was passed.
     */
    private List<LookCourseBean> lookCourseBeen = new ArrayList<>();
    /**
     * Set in a click handler to the tapped row and read only within that same handler, so it holds
     * nothing for any one holder.
     */
    private LookCourseBean lookCourseBean;
    private Context context;
    /**
     * userId, teachStyle and scheduleStates are rewritten on every bind, so they hold the values
     * of the row bound most recently, not of a row tapped later; gotoComment's listener reads
     * userId from here when it fires.
     */
    private String userId;
    private String teachStyle;
    private String scheduleStates;
    /**
     * With 1, every row offers evaluation; with 0, the label depends on scheduleStates. Any other
     * value sets no label or background, so the card keeps those from the layout or from the row
     * the recycled holder showed before.
     */
    private int whetherAttend;

    public LookCourseAdapter(Context context, List<LookCourseBean> lookCourseBeen,int whetherAttend) {
        this.context = context;
        this.lookCourseBeen = lookCourseBeen;
        this.whetherAttend=whetherAttend;
    }

    @Override
    public MyLookCourseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view to the parent itself.
        View v = LayoutInflater.from(context).inflate(R.layout.fragment_homepage_class_item, parent, false);
        return new MyLookCourseHolder(v);
    }

    @Override
    public void onBindViewHolder(MyLookCourseHolder holder, final int position) {
        String time=lookCourseBeen.get(position).getCourseDate();
        // Only the first ten characters of courseDate are shown; a null value, or one shorter than
        // ten characters, throws during binding.
        holder.homepage_class_tv_time.setText(time.substring(0,10));
        //课时名
        holder.homepage_lcass_tv_mane.setText(lookCourseBeen.get(position).getTimeName());
        //直播类型
        holder.homepage_lcass_tv_num.setText(lookCourseBeen.get(position).getLiveType());
        //课程单元
        holder.homepage_lcass_tv_tab.setText(lookCourseBeen.get(position).getUnitName());
        //课程名
        holder.homepage_class_item_class.setText(lookCourseBeen.get(position).getCourseName());

        // Only the card at index 0 gets the top line image; every later card gets the extension
        // image.
        if (position==0){
            holder.homepage_lcass_left.setImageResource(R.drawable.ico_course_type_left_line_top);
        }else {
            holder.homepage_lcass_left.setImageResource(R.drawable.ico_course_type_left_line_extension);
        }
        holder.ll_tiw.setVisibility(View.GONE);
        String scheduleId= String.valueOf(lookCourseBeen.get(position).getScheduleId());
        // Each bind writes this row's scheduleId to shared preferences under "scheduleId", so the
        // stored value belongs to the last row bound, which depends on scrolling, not on the row
        // the user taps.
        SavedSharedPreferences.getInstance().setStringValue("scheduleId",scheduleId);
        // imageUrl is appended straight to a fixed host prefix, so it has to begin with the path
        // part.
        String url="http://www.lesson-portal.example"+lookCourseBeen.get(position).getImageUrl();
        GlideUrlUtils.loadImage(context, holder.homepage_lcass_img,url);

        userId = SavedSharedPreferences.getInstance().getStringValue("userId");
        teachStyle = lookCourseBeen.get(position).getTeachStyle();
        scheduleStates = lookCourseBeen.get(position).getScheduleStates();
        // Attended rows always offer evaluation, whatever their scheduleStates. A row whose branch
        // sets no action keeps none from the row this holder showed before.
        holder.homepage_lcass_btn.setOnClickListener(null);
        if (whetherAttend==1){                                           //已上课
            holder.homepage_lcass_btn.setText("课时评价");
            holder.homepage_lcass_btn.setBackground(ContextCompat.getDrawable(context, R.drawable.button_radius_gray));
            gotoComment(holder, position);
        }else if (whetherAttend==0){

                     /* scheduleStates（状态）: 1未开始 2课程准备中 3 课程中 4课程结束 */
            if (scheduleStates.equals("1")){         //待上课
                holder.homepage_lcass_btn.setText("暂未开始");
                holder.homepage_lcass_btn.setBackground(ContextCompat.getDrawable(context,R.drawable.button_corner_garys));
            }else if (scheduleStates.equals("2")||scheduleStates.equals("3")){
                holder.homepage_lcass_btn.setText("准备中");
                holder.homepage_lcass_btn.setBackground(ContextCompat.getDrawable(context, R.drawable.button_radius_gray));
                gotoClass(holder, position);
            }else if (scheduleStates.equals("4")&&teachStyle.equals("直播")){
                holder.homepage_lcass_btn.setText("课时评价");
                holder.homepage_lcass_btn.setBackground(ContextCompat.getDrawable(context, R.drawable.button_radius_gray));
                gotoComment(holder, position);
            }else if (scheduleStates.equals("5")&&teachStyle.equals("直播")){
                holder.homepage_lcass_btn.setText("进入教室");
                holder.homepage_lcass_btn.setBackground(ContextCompat.getDrawable(context, R.drawable.button_corner_garys));
            }else {
                holder.homepage_lcass_btn.setText("已结束");
                holder.homepage_lcass_btn.setBackgroundColor(ContextCompat.getColor(context,R.color.buttonColor3));
                holder.ll_tiw.setVisibility(View.GONE);
            }
        }
        // The listener captures position at bind time but reads lookCourseBeen at click time, so
        // QuestQuizActivity gets the ids and names of whatever bean sits at that index when the
        // tap happens.
        holder.ll_tiw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, QuestQuizActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("courseId",lookCourseBeen.get(position).getCourseId());
                bundle.putString("timeId",lookCourseBeen.get(position).getTimeId());
                bundle.putString("unitName",lookCourseBeen.get(position).getUnitName());
                bundle.putString("timeName",lookCourseBeen.get(position).getTimeName());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }

    private void jumpCommonWebViewActivity(MyLookCourseHolder holder, final int position) {
        holder.homepage_lcass_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,QueryWareByRoomIdActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("courseId",lookCourseBeen.get(position).getCourseId());
                bundle.putLong("scheduleId",lookCourseBeen.get(position).getScheduleId());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }
    //进入教室
    private void gotoClass(MyLookCourseHolder holder, final int position) {
        // The decision is left to the server: the click fetches fresh detail for the row's
        // scheduleId and does not rely on the state shown at bind time.
        holder.homepage_lcass_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tbtn_fragment_homepage_class_item_enter:
                        lookCourseBean = lookCourseBeen.get(position);
                        queryMyTimeScheduleDetail(lookCourseBean.getScheduleId(),
                                lookCourseBean.getCourseName(),lookCourseBean.getCourseId());
                        break;
                }
            }
        });
    }
    /**
     * 课时评价（已上课，未上课）
     */
    private void gotoComment(MyLookCourseHolder holder, final int position) {
        holder.homepage_lcass_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tbtn_fragment_homepage_class_item_enter:
                        lookCourseBean = lookCourseBeen.get(position);
                        // An isEvaluate of "1" only shows an alert whose button just dismisses it;
                        // any other value opens TimeEvaluateActivity. A null isEvaluate throws
                        // when the button is tapped.
                        if(lookCourseBean.getIsEvaluate().equals("1")){
                            //判断是否上课
                            new AlertDialog.Builder(context).setTitle("提示")
                                    .setMessage("您未上课不能评论")
                                    .setIcon(R.drawable.q_tips)
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    }).create().show();
                        }else {
                            Intent intent = new Intent(context, TimeEvaluateActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("timeId", lookCourseBean.getTimeId());
                            // This userId is the field last written in onBindViewHolder, not a
                            // fresh read from preferences.
                            bundle.putString("userId", userId);
                            bundle.putLong("scheduleId", lookCourseBean.getScheduleId());
                            bundle.putString("teachStyle", lookCourseBean.getTeachStyle());
                            bundle.putInt("style",0);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                        break;
                }
            }
        });
    }

    /**
     * 查询课时详情
     */
    private void queryMyTimeScheduleDetail(final long scheduleId,final String courseName,final String courseId) {
        Map<String, Object> params = new HashMap<>();
        // userId and userType are read fresh from preferences for each request, unlike the userId
        // field that the bind step caches.
        params.put("userId", SavedSharedPreferences.getInstance().getStringValue("userId"));
        params.put("scheduleId", scheduleId);
        params.put("userType", SavedSharedPreferences.getInstance().getStringValue("userType"));
        RequestBase mRequestBase = new RequestBase();
        mRequestBase.setMap(params);
        Log.e("queryMyTimeSchedule", params + "");
        mRequestBase.setMode(2);
        mRequestBase.setUrl("https://www.lesson-portal.example:8443/appApi/index/myTimeScheduleDetail.app");
        // The raw response reaches getData as a string and is parsed as JSON: RSP_HEAD.Type is the
        // result code, and on success RSP_BODY.timeScheduleDetail holds the state, number and
        // studentClientToken.
        new DownLoadAllTask(new DownLoadAllTask.DownLoadAllTaskCallBack2() {
            @Override
            public void getData(String response) {
                try {
                    JSONObject jsonObject = JSONObject.parseObject(response);
                    JSONObject jsonObjectCode = jsonObject.getJSONObject("RSP_HEAD");
                    String code = jsonObjectCode.getString("Type");
                    // On Type "1", only state "3" opens the player, with the token, number and the
                    // ids captured by the click; states "1", "2" and "4" show a toast, and any
                    // other state does nothing.
                    if (code.equals("1")) {
                        JSONObject timeScheduleDetail = jsonObject.getJSONObject("RSP_BODY").getJSONObject("timeScheduleDetail");
                        String scheduleStates = timeScheduleDetail.getString("scheduleStates");
                        String number = timeScheduleDetail.getString("number");
                        String token = timeScheduleDetail.getString("studentClientToken");
                        //scheduleStates（状态）: 1未开始 2课程准备中 3 课程中 4课程结束
                        if (scheduleStates.equals("1")) {
                            showToast("课程暂未开始");
                        } else if (scheduleStates.equals("2")) {
                            showToast("课程正在准备");
                        } else if (scheduleStates.equals("3")) {
                            jumpShowPlayerActivity(token,number,scheduleId,courseName,courseId);
                        } else if (scheduleStates.equals("4")){
                            showToast("课程已结束");
                        }
                    } else if (code.equals("A_B_C_BZ0000")) {
                        new CircleDialog.Builder((FragmentActivity) context)
                                .setTitle("提示")
                                .setText("账号登录异常，请重新登录")
                                .setPositive("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        SavedSharedPreferences.getInstance().setStringValue("userId", "");
                                        SavedSharedPreferences.getInstance().setLongValue("centerid", -1L);
                                        Intent intent = new Intent(context, LoginActivity.class);
                                        context.startActivity(intent);
                                        ((FragmentActivity) context).finish();
                                    }
                                })
                                .setWidth(0.8f)  //设置对话框宽度为屏幕的百分比
                                .setRadius(20)  //设置圆角半径
                                .show();
                    } else {
                        // Any other Type shows the server's Msg text as a toast.
                        showToast(jsonObjectCode.getString("Msg"));
                    }
                } catch (Exception e) {
                    // Missing keys, null JSON objects and failed casts while handling the response
                    // end up here and are only printed, so the user sees no message.
                    e.printStackTrace();
                }
            }
        }, context).execute(mRequestBase);

    }

    @Override
    public int getItemCount() {
        // A null list reports zero items.
        return lookCourseBeen == null ? 0 : lookCourseBeen.size();
    }

    /**
     * Looks up each child view once per inflated item so binding does not repeat findViewById;
     * homepage_lcass_btn carries the id that the click handlers' switch statements match.
     */
    class MyLookCourseHolder extends RecyclerView.ViewHolder {
        TextView homepage_lcass_tv_mane, homepage_lcass_tv_num;
        TextView homepage_class_tv_time;
        TextView homepage_lcass_btn;
        TextView homepage_lcass_tv_tab, homepage_class_item_class;
        ImageView homepage_lcass_img;
        ImageView homepage_lcass_left;
        LinearLayout ll_tiw;

        public MyLookCourseHolder(View v) {
            super(v);
            homepage_class_tv_time = (TextView) v.findViewById(R.id.tv_fragment_homepage_class_item_time);
            homepage_lcass_img = (ImageView) v.findViewById(R.id.iv_fragment_homepage_class_item_img);
            homepage_lcass_left = (ImageView) v.findViewById(R.id.iv_fragment_homepage_class_item_left);
            homepage_lcass_tv_mane = (TextView) v.findViewById(R.id.tv_fragment_homepage_class_item_name);
            homepage_lcass_tv_tab = (TextView) v.findViewById(R.id.tv_fragment_homepage_class_item_tab);
            homepage_class_item_class = (TextView) v.findViewById(R.id.tv_fragment_homepage_class_item_class);
            homepage_lcass_tv_num = (TextView) v.findViewById(R.id.tv_fragment_homepage_class_item_type);
            homepage_lcass_btn = (TextView) v.findViewById(R.id.tbtn_fragment_homepage_class_item_enter);
            ll_tiw = (LinearLayout) v.findViewById(R.id.ll_tiw);

        }
    }
    private void showToast(String ms) {
        ToastUtils.showShort(context, ms);
    }

    /**
     * 跳转到showPlayerEx
     */
    private void jumpShowPlayerActivity(String token,String number,long scheduleId
            ,String courseName,String courseId) {
        // scheduleId goes in as a String extra here, while TimeEvaluateActivity and
        // QueryWareByRoomIdActivity get it as a long; the token goes under the key "Token".
        Intent intent = new Intent(context, ShowPlayerExActivity.class);
        intent.putExtra("Token", token);
        intent.putExtra("number",number);
        intent.putExtra("courseId",courseId);
        intent.putExtra("scheduleId",scheduleId+"");
        intent.putExtra("courseName",courseName);
        context.startActivity(intent);
    }
}

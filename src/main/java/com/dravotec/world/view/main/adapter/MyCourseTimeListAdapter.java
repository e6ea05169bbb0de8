/*
 * Binds one row per scheduled lesson: its text, image, timeline marker and an action button whose
 * label and click target depend on the row's schedule state and teaching style. Rows in states 2
 * and 3 ask the server for the current schedule detail on click, then open the live player, show a
 * toast, or force a new login. Finished lessons open an evaluation, comment or replay screen with
 * extras read from the clicked row. The fields teachStyle, scheduleStates, userId and myCourseBean
 * are shared by all rows and rewritten on every bind or click.
 */
package com.dravotec.world.view.main.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dravotec.world.common.utils.interfaces.ItemClickListener;
import com.dravotec.world.R;
import com.dravotec.world.common.utils.DownLoadAllTask;
import com.dravotec.world.common.utils.GlideUrlUtils;
import com.dravotec.world.common.utils.RequestBase;
import com.dravotec.world.common.utils.SavedSharedPreferences;
import com.dravotec.world.common.utils.ToastUtils;
import com.dravotec.world.model.homepage.MyCourseTimeListData;
import com.dravotec.world.view.courses.activity.ShowPlayerExActivity;
import com.dravotec.world.view.demand.activity.CommentActivity;
import com.dravotec.world.view.demand.activity.QuestQuizActivity;
import com.dravotec.world.view.login.LoginActivity;
import com.dravotec.world.view.main.activity.QueryWareByRoomIdActivity;
import com.dravotec.world.view.main.activity.TimeEvaluateActivity;
import com.mylhyl.circledialog.CircleDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的课程分时段列表adapter
 */
public class MyCourseTimeListAdapter extends RecyclerView.Adapter<MyCourseTimeListAdapter.ViewHolder> {

    /**
     * Used for drawables, images, toasts, dialogs and starting screens; the account-error path
     * casts it to FragmentActivity, so it must be one there.
     */
    private Context mContext;
    /**
     * Both constructors replace this empty list with the caller's, which may be null; getItemCount
     * guards against null, but binding and clicks index it directly.
     */
    public List<MyCourseTimeListData> list = new ArrayList<>();
    private ItemClickListener mItemClickListener;
    /**
     * Rewritten by each bind, so after a layout pass it holds the state of the last row bound, not
     * of any clicked row.
     */
    private String scheduleStates;//课程时间状态
    /*点击按钮*/
    private View.OnClickListener listener;
    /**
     * Set at click time to the clicked row, so click handlers read that row's values rather than
     * the last bound one.
     */
    private MyCourseTimeListData myCourseBean;
    private String teachStyle;//授课方式
    /**
     * Refreshed from preferences on every bind and handed to the comment and evaluation screens.
     */
    private String userId;
    /**
     * Stays 0 when the two-argument constructor is used; it is passed unchanged as the "style"
     * extra to both comment screens.
     */
    private int style;

    public MyCourseTimeListAdapter(Context context, List<MyCourseTimeListData> object) {
        this.mContext = context;
        this.list = object;
    }

    public MyCourseTimeListAdapter(Context context, List<MyCourseTimeListData> object, int style) {
        this.mContext = context;
        this.list = object;
        this.style = style;
    }

    @Override
    public MyCourseTimeListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_homepage_class_item, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyCourseTimeListAdapter.ViewHolder viewHolder, final int i) {
        list.get(i);
        viewHolder.homepage_class_tv_time.setText(list.get(i).getStartTime());
        viewHolder.homepage_lcass_tv_mane.setText(list.get(i).getTimeName());
        viewHolder.homepage_lcass_tv_num.setText(list.get(i).getLiveType());
        viewHolder.homepage_lcass_tv_tab.setText(list.get(i).getUnitName());
        viewHolder.homepage_class_item_class.setText(list.get(i).getCourseName());
        // Row 0 gets the top variant of the left line image and every later row the extension
        // variant, so the choice depends only on position.
        if (i == 0) {
            viewHolder.homepage_lcass_left.setImageResource(R.drawable.ico_course_type_left_line_top);
        } else {
            viewHolder.homepage_lcass_left.setImageResource(R.drawable.ico_course_type_left_line_extension);
        }
        String scheduleId = String.valueOf(list.get(i).getScheduleId());
        // Written on every bind, so the stored value is the id of whichever row was bound last;
        // binding rows 0 to 3 leaves row 3's id.
        SavedSharedPreferences.getInstance().setStringValue("scheduleId", scheduleId);
        // The item's image path is appended to a fixed host prefix, so getImageUrl must return a
        // path, not a full address.
        String url = "http://www.dravotec.example" + list.get(i).getImageUrl();
        GlideUrlUtils.loadImage(mContext, viewHolder.homepage_lcass_img, url);
        list.get(i).getWhetherAttend();
        userId = SavedSharedPreferences.getInstance().getStringValue("userId");
        this.teachStyle = list.get(i).getTeachStyle();
        scheduleStates = list.get(i).getScheduleStates();
        // State "1" and the final branch attach no button listener, and drop the one a recycled
        // holder had from the row it showed before.
        viewHolder.homepage_lcass_btn.setOnClickListener(null);
        // scheduleStates must be non-null, or onBindViewHolder throws. Example: state "4" with
        // teachStyle "02" matches no earlier branch and ends in the final "已结束" branch with no
        // button listener.
        if (scheduleStates.equals("1")) {
            //暂未开始
            viewHolder.homepage_lcass_btn.setText("暂未开始");
            viewHolder.homepage_lcass_btn.setBackground(ContextCompat.getDrawable(mContext, R.drawable.button_corner_garys));
        } else if (scheduleStates.equals("2") || scheduleStates.equals("3")) {
            //正在直播
            viewHolder.homepage_lcass_btn.setText("进入教室");
            viewHolder.homepage_lcass_btn.setBackground(ContextCompat.getDrawable(mContext, R.drawable.button_radius_gray));
            // States 2 and 3 share one handler; the server's current state, not this row's,
            // decides what the click does.
            gotoClass(viewHolder, i);
        } else if (scheduleStates.equals("4") && teachStyle.equals("01")) {
            //直播结束---评论
            viewHolder.homepage_lcass_btn.setText("课时评价");
            viewHolder.homepage_lcass_btn.setBackground(ContextCompat.getDrawable(mContext, R.drawable.button_radius_gray));
            gotoComment(viewHolder, i);
        } else if (scheduleStates.equals("5") && teachStyle.equals("01")) {
            //课程回放
            viewHolder.homepage_lcass_btn.setText("直播回放");
            viewHolder.homepage_lcass_btn.setBackground(ContextCompat.getDrawable(mContext, R.drawable.button_radius_gray));
            jumpQueryWareByRoomIdActivity(viewHolder, i);
        } else {//直播已结束
            viewHolder.homepage_lcass_btn.setText("已结束");
            viewHolder.homepage_lcass_btn.setBackgroundColor(ContextCompat.getColor(mContext, R.color.buttonColor3));
            // This visibility is overwritten right after by the userType check, which decides
            // ll_tiw for every row.
            viewHolder.ll_tiw.setVisibility(View.GONE);
        }
        // userType "2" hides the quiz entry on every row, whatever its state; any other value
        // shows it.
        if (SavedSharedPreferences.getInstance().getStringValue("userType").equals("2")) {
            viewHolder.ll_tiw.setVisibility(View.GONE);
        } else {
            viewHolder.ll_tiw.setVisibility(View.VISIBLE);
        }
        // Position i is captured at bind time and list is read only at click time, so the extras
        // come from whatever item sits at that index when clicked.
        viewHolder.ll_tiw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                intent = new Intent(mContext, QuestQuizActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("courseId", list.get(i).getCourseId());
                bundle.putString("timeId", list.get(i).getTimeId());
                bundle.putString("unitName", list.get(i).getUnitName());
                bundle.putString("timeName", list.get(i).getTimeName());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }

    /*
     *直播回看
     */
    private void jumpQueryWareByRoomIdActivity(ViewHolder viewHolder, final int i) {
        // The schedule id is sent as a long here, while the live player receives it as a string.
        viewHolder.homepage_lcass_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, QueryWareByRoomIdActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("courseId", list.get(i).getCourseId());
                bundle.putLong("scheduleId", list.get(i).getScheduleId());
                bundle.putString("roomId", list.get(i).getRoomId());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }

        });
    }

    /*
     *直播评论
     */
    private void gotoComment(ViewHolder viewHolder, final int i) {
        // Clicks need whetherAttend "1"; any other value shows a dialog whose positive button only
        // closes it.
        viewHolder.homepage_lcass_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This listener is only attached to homepage_lcass_btn, whose id is this case, so
                // the switch always matches.
                switch (v.getId()) {
                    case R.id.tbtn_fragment_homepage_class_item_enter:
                        Intent intent1;
                        myCourseBean = list.get(i);
                        // getWhetherAttend must be non-null for the clicked row, or the click
                        // throws.
                        if (myCourseBean.getWhetherAttend().equals("1")) {
                            // Re-read from the clicked row because the shared field may hold
                            // another row's style after later binds.
                            teachStyle = myCourseBean.getTeachStyle();
                            if (teachStyle.equals("02")) {
                                Intent intent = new Intent(mContext, CommentActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("userId", userId);
                                bundle.putString("timeId", myCourseBean.getTimeId());
                                bundle.putInt("style", style);
                                intent.putExtras(bundle);
                                mContext.startActivity(intent);
                            } else {
                                // Any style other than "02" opens the evaluation screen, which
                                // also receives the schedule id and style.
                                intent1 = new Intent(mContext, TimeEvaluateActivity.class);
                                Bundle bundle1 = new Bundle();
                                bundle1.putString("timeId", myCourseBean.getTimeId());
                                bundle1.putString("userId", userId);
                                bundle1.putLong("scheduleId", myCourseBean.getScheduleId());
                                bundle1.putString("teachStyle", teachStyle);
                                bundle1.putInt("style", style);
                                intent1.putExtras(bundle1);
                                mContext.startActivity(intent1);
                            }
                        } else {
                            AlertDialog alertDialog = new AlertDialog.Builder(mContext).setTitle("提示")
                                    .setMessage("您未上课不能评论")
                                    .setIcon(R.drawable.q_tips)
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    }).create();
                            alertDialog.show();
                        }
                        break;
                }
            }
        });
    }

    /*
     *直播进入教室
     */
    private void gotoClass(ViewHolder viewHolder, final int i) {
        // Only sets the listener; the server request is sent on each click, not at bind time.
        viewHolder.homepage_lcass_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tbtn_fragment_homepage_class_item_enter:
                        myCourseBean = list.get(i);
                        queryMyTimeScheduleDetail(myCourseBean.getScheduleId(), myCourseBean.getCourseName(), myCourseBean.getCourseId());
                        break;
                }
            }
        });
    }

    //查询我的时程表详情
    private void queryMyTimeScheduleDetail(final long scheduleId, final String courseName, final String courseId) {
        // userId and userType are read from preferences at request time, not from the userId
        // field, so they reflect the current login.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userId", SavedSharedPreferences.getInstance().getStringValue("userId"));
        map.put("scheduleId", scheduleId);
        map.put("userType", SavedSharedPreferences.getInstance().getStringValue("userType"));
        RequestBase mRequestBase = new RequestBase();
        mRequestBase.setMap(map);
        Log.e("queryMyTimeSchedule", "" + map);
        mRequestBase.setMode(2);
        mRequestBase.setUrl("https://www.dravotec.example:8443/appApi/index/myTimeScheduleDetail.app");
        // The callback parses the response as JSON with RSP_HEAD and RSP_BODY objects; a missing
        // key or bad JSON throws and lands in the catch below, so the click then has no visible
        // effect.
        new DownLoadAllTask(new DownLoadAllTask.DownLoadAllTaskCallBack2() {

            @Override
            public void getData(String response) {
                try {
                    JSONObject jsonObject = JSONObject.parseObject(response);
                    JSONObject jsonObjectCode = jsonObject.getJSONObject("RSP_HEAD");
                    String code = jsonObjectCode.getString("Type");
                    // Type "1" means the detail is in RSP_BODY.timeScheduleDetail; number and
                    // studentClientToken are only used in state "3".
                    if (code.equals("1")) {
                        JSONObject jsonTimeScheduleDetail = jsonObject.getJSONObject("RSP_BODY").getJSONObject("timeScheduleDetail");
                        String scheduleStates = jsonTimeScheduleDetail.getString("scheduleStates");
                        String number = jsonTimeScheduleDetail.getString("number");
                        String token = jsonTimeScheduleDetail.getString("studentClientToken");
                        /*1.未开始， 2. 准备中，3. 进行中 4.直播结束*/
                        if (scheduleStates.equals("1")) {
                            showToast("课程暂未开始");
                        } else if (scheduleStates.equals("2")) {
                            showToast("课程正在准备");
                        } else if (scheduleStates.equals("3")) {
                            //进入直播
                            jumpShowPlayerActivity(token, number, scheduleId, courseName, courseId);
                        } else if (scheduleStates.equals("4")) {
                            showToast("课程已结束");
                        }
                    } else if (code.equals("A_B_C_BZ0000")) {
                        //账号异常
                        new CircleDialog.Builder((FragmentActivity) mContext)
                                .setTitle("提示")
                                .setText("账号登录异常，请重新登录")
                                .setPositive("确定", new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // userId becomes an empty string and centerid -1 before
                                        // LoginActivity starts, then the host activity is
                                        // finished.
                                        SavedSharedPreferences.getInstance().setStringValue("userId", "");
                                        SavedSharedPreferences.getInstance().setLongValue("centerid", -1L);
                                        Intent intent = new Intent(mContext, LoginActivity.class);
                                        mContext.startActivity(intent);
                                        ((FragmentActivity) mContext).finish();
                                    }
                                })
                                .setWidth(0.8f)
                                .setRadius(20)
                                .show();
                    } else {
                        // Any other code shows the server's Msg text.
                        showToast(jsonObjectCode.getString("Msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, mContext).execute(mRequestBase);
    }

    //进入直播
    private void jumpShowPlayerActivity(String token, String number, long scheduleId, String courseName, String courseId) {
        // scheduleId is passed as a string here, so 1024 becomes "1024"; the replay and evaluation
        // screens receive it as a long.
        Intent intent = new Intent(mContext, ShowPlayerExActivity.class);
        intent.putExtra("Token", token);
        intent.putExtra("number", number);
        intent.putExtra("courseId", courseId);
        intent.putExtra("scheduleId", scheduleId + "");
        intent.putExtra("courseName", courseName);
        mContext.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound.
        return list == null ? 0 : list.size();
    }

    /**
     * Looks up all views once per inflated row; the button's listener is set again on each bind,
     * not here.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView homepage_class_tv_time;
        TextView homepage_lcass_tv_mane;
        TextView homepage_lcass_tv_tab;
        TextView homepage_class_item_class;
        TextView homepage_lcass_tv_num;
        TextView homepage_lcass_btn;
        ImageView homepage_lcass_img;
        ImageView homepage_lcass_left;
        LinearLayout ll_tiw;
        public ViewHolder(View view) {
            super(view);
            homepage_class_tv_time = (TextView) view
                    .findViewById(R.id.tv_fragment_homepage_class_item_time);
            homepage_lcass_img = (ImageView) view
                    .findViewById(R.id.iv_fragment_homepage_class_item_img);
            homepage_lcass_left = (ImageView) view.findViewById(R.id.iv_fragment_homepage_class_item_left);
            homepage_lcass_tv_mane = (TextView) view
                    .findViewById(R.id.tv_fragment_homepage_class_item_name);
            homepage_lcass_tv_tab = (TextView) view
                    .findViewById(R.id.tv_fragment_homepage_class_item_tab);
            homepage_class_item_class = (TextView) view
                    .findViewById(R.id.tv_fragment_homepage_class_item_class);
            homepage_lcass_tv_num = (TextView) view.findViewById(R.id.tv_fragment_homepage_class_item_type);
            homepage_lcass_btn = (TextView) view.findViewById(R.id.tbtn_fragment_homepage_class_item_enter);
            ll_tiw = (LinearLayout) view.findViewById(R.id.ll_tiw);
            // Row clicks report the holder's position to mItemClickListener and are ignored when
            // none is set; the button and quiz entry have their own listeners.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null)
                        mItemClickListener.onItemClick(v, getPosition());
                }
            });
        }
    }

    /**
     * Can be set before or after binding, since the row listener reads the field at click time.
     */
    public void setItemClickListener(ItemClickListener listener) {
        this.mItemClickListener = listener;
    }
    /**
     * Used for every server-state and error message from the schedule request.
     */
    public void showToast(String ms) {
        ToastUtils.showShort(mContext, ms);
    }
}

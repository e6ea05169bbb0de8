/*
 * Lists collected courses in rows that are sliding views with a hidden delete button, and keeps at
 * most one row's menu open. Each row created in onCreateViewHolder reports to this adapter.
 * onMenuIsOpen records the open row in mMenu, and onDownOrMove closes it when a touch starts on
 * another row. A row tap closes an open menu instead of opening the course. A delete tap passes a
 * position to the registered listener and then closes the menu.
 */
package com.dravotec.world.view.personage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravotec.world.R;
import com.dravotec.world.common.utils.GlideUrlUtils;
import com.dravotec.world.model.course.CourseCollectData;
import com.dravotec.world.view.homepage.content.utils.Utils;
import com.dravotec.world.view.personage.view.SlidingButtonView;

import java.util.ArrayList;
import java.util.List;

public class CollectCourseAdapter extends RecyclerView.Adapter<CollectCourseAdapter.MyViewHolder> implements SlidingButtonView.IonSlidingButtonListener {
    private Context context;
    private List<CourseCollectData> collectDatas = new ArrayList<>();
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;
    /**
     * Holds the one row whose menu is open, or null when none is; menuIsOpen reads only this
     * field.
     */
    private SlidingButtonView mMenu = null;

    /**
     * Swaps the list reference without notifying, so the caller must trigger a refresh before the
     * change appears.
     */
    public void setCollectDatas(List<CourseCollectData> collectDatas) {
        this.collectDatas = collectDatas;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(int position);

        void onDeleteBtnClick(View view, int position);
    }

    public CollectCourseAdapter(List<CourseCollectData> collectDatas, Context context) {
        this.collectDatas = collectDatas;
        this.context = context;
    }

    @Override
    public CollectCourseAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflated root must be a SlidingButtonView, because the cast below registers this
        // adapter as its listener.
        View view = LayoutInflater.from(context).inflate(R.layout.item_course_collect, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        ((SlidingButtonView) view)
                .setSlidingButtonListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        CourseCollectData collectData = collectDatas.get(position);
        holder.tv_course_name.setText(collectData.getCourseName());
        holder.tv_timeCount.setText("课时:" + collectData.getTimeCount());
        holder.tv_buyTime.setText(collectData.getBuyTime() + "人在学");

        // Sets the content area to the full screen width on every bind, so it spans the screen
        // inside the sliding row.
        holder.rl_course.getLayoutParams().width = Utils.getScreenWidth(context);
        String imageUrl = collectData.getImageUrl();
        String url = "http://www.365icollege.com" + imageUrl;
        GlideUrlUtils.loadImage(context, holder.img_course_l, url);

        // 01 is live, 02 is on-demand, 03 is an open class, 04 a trial and 05 a combo course; all use
        // the same icon. A null style would throw here.
        String style = collectData.getTeachStyle();
        if (style.equals("01")) {
            holder.tv_teachStyle.setText("直播");
            holder.iv_teachStyle.setImageResource(R.drawable.icon_homework_tab_type);
        } else if (style.equals("02")) {
            holder.tv_teachStyle.setText("点播");
            holder.iv_teachStyle.setImageResource(R.drawable.icon_homework_tab_type);
        } else if (style.equals("03")) {
            holder.tv_teachStyle.setText("公开课");
            holder.iv_teachStyle.setImageResource(R.drawable.icon_homework_tab_type);
        } else if (style.equals("04")) {
            holder.tv_teachStyle.setText("体验课");
            holder.iv_teachStyle.setImageResource(R.drawable.icon_homework_tab_type);
        } else if (style.equals("05")) {
            holder.tv_teachStyle.setText("套餐课");
            holder.iv_teachStyle.setImageResource(R.drawable.icon_homework_tab_type);
        }

        holder.rl_course.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while any menu is open only closes that menu, and the course opens on a
                // second tap. The position here is the one captured at bind time.
                if (menuIsOpen()) {
                    closeMenu();
                } else {
                    onRecyclerViewItemClickListener.onItemClick(position);
                }
            }
        });

        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the row tap, this uses the holder's current layout position minus one:
                // the third row, at layout position 2, reports 1.
                int mPosition = holder.getLayoutPosition() - 1;
                //先要得到点击了哪一行
                onRecyclerViewItemClickListener.onDeleteBtnClick(v, mPosition);
                if (menuIsOpen()) {
                    closeMenu();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return collectDatas == null ? 0 : collectDatas.size();
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    //菜单是否打开
    public Boolean menuIsOpen() {
        // Open means only that mMenu is set; the log line records the closed case.
        if (mMenu != null) {
            return true;
        } else {
            Log.i("asd", "mMenu为null");
        }
        return false;
    }

    /**
     * Callers check menuIsOpen first, since this dereferences mMenu. Clearing the field afterwards
     * makes the next check report closed.
     */
    private void closeMenu() {
        mMenu.closeMenu();
        mMenu = null;
    }


    @Override
    public void onMenuIsOpen(View view) {
        mMenu = (SlidingButtonView) view;
    }

    @Override
    public void onDownOrMove(SlidingButtonView slidingButtonView) {
        if (menuIsOpen()) {
            // A touch on the row that is already open leaves it alone; a touch on any other row
            // closes the open one.
            if (mMenu != slidingButtonView) {
                closeMenu();
            }
        }
    }

    //删除
    public void removeData(int position) {
        // The item leaves the list before the notification, so getItemCount already matches the
        // removal animation. The position must be in range or remove throws.
        collectDatas.remove(position);
        notifyItemRemoved(position);
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_course;
        ImageView img_course_l;
        TextView tv_course_name;
        ImageView iv_teachStyle;
        TextView tv_teachStyle;
        ImageView iv_timeCount;
        TextView tv_timeCount;
        ImageView iv_buyTime;
        TextView tv_buyTime;
        TextView tv_delete;

        public MyViewHolder(View itemView) {
            super(itemView);
            rl_course = (RelativeLayout) itemView.findViewById(R.id.rl_course);
            img_course_l = (ImageView) itemView.findViewById(R.id.img_course_l);
            tv_course_name = (TextView) itemView.findViewById(R.id.tv_course_name);
            iv_teachStyle = (ImageView) itemView.findViewById(R.id.iv_teachStyle);
            tv_teachStyle = (TextView) itemView.findViewById(R.id.tv_teachStyle);
            iv_timeCount = (ImageView) itemView.findViewById(R.id.iv_timeCount);
            tv_timeCount = (TextView) itemView.findViewById(R.id.tv_timeCount);
            iv_buyTime = (ImageView) itemView.findViewById(R.id.iv_buyTime);
            tv_buyTime = (TextView) itemView.findViewById(R.id.tv_buyTime);
            tv_delete = (TextView) itemView.findViewById(R.id.tv_delete);
        }
    }
}

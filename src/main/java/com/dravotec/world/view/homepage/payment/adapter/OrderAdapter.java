/*
 * Adapts a list of CourseInfoList orders to list rows and caps the row count at itemCount once the
 * list holds more than two entries. Each row shows the course name, order price and image. When
 * the order has a StuSet, the row also shows the set name, lesson count and validity in months.
 * addItemNum changes the cap, which takes effect the next time the list calls getCount, for
 * example after notifyDataSetChanged.
 */
package com.dravotec.world.view.homepage.payment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravotec.world.R;
import com.dravotec.world.common.utils.GlideUrlUtils;
import com.dravotec.world.view.personage.model.CourseInfoList;

import java.util.List;

public class OrderAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private List<CourseInfoList> courseInfoLists;
    /**
     * Row cap used only when the list has more than two items; starts at 2.
     */
    private int itemCount = 2;

    public OrderAdapter(Context mContext, List<CourseInfoList> courseInfoLists) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
        this.courseInfoLists = courseInfoLists;
    }

    @Override
    public int getCount() {
        // Five items with itemCount 2 give 2 rows, and after addItemNum(5) they give 5; one item
        // gives 1 row whatever itemCount is. Because getView indexes the list by position, the cap
        // must not exceed the list size.
        return courseInfoLists.size() > 2 ? itemCount : courseInfoLists.size();
    }

    @Override
    public Object getItem(int i) {
        return courseInfoLists.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled row carries its ViewHolder in the tag, so findViewById runs only when a row
        // is first inflated.
        ViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new ViewHolder();
            // Inflating with a null parent means the layout params on the row layout's root are
            // not applied.
            view = inflater.inflate(R.layout.lv_gas_station_detail_groupon, null);
            viewHolder.text_title = (TextView) view
                    .findViewById(R.id.text_title);
            viewHolder.text_pay = (TextView) view
                    .findViewById(R.id.text_pay);
            viewHolder.img_title = (ImageView) view
                    .findViewById(R.id.img_title);
            viewHolder.tv_g_setName = (TextView) view
                    .findViewById(R.id.tv_g_setName);
            viewHolder.tv_g_setNum = (TextView) view
                    .findViewById(R.id.tv_g_setNum);
            viewHolder.combo_g_time = (TextView) view
                    .findViewById(R.id.combo_g_time);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        CourseInfoList courseInfoList = courseInfoLists.get(i);
        viewHolder.text_title.setText(courseInfoList.getCourseName());
        viewHolder.text_pay.setText("¥" + courseInfoList.getOrderPrice());

        // Both branches set visibility because a recycled row keeps the state of its previous
        // position; INVISIBLE keeps the space, so rows with and without a set have the same
        // height.
        if (courseInfoList.getStuSet() != null) {
            viewHolder.tv_g_setName.setText(courseInfoList.getStuSet().getSetName());
            viewHolder.tv_g_setName.setVisibility(View.VISIBLE);
            viewHolder.tv_g_setNum.setText("课时数:" + String.valueOf(courseInfoList.getStuSet().getSetTimes()));
            viewHolder.tv_g_setNum.setVisibility(View.VISIBLE);
            viewHolder.combo_g_time.setText("有效期" + String.valueOf(courseInfoList.getStuSet().getCourseValidity())
                    + "(月)");
            viewHolder.combo_g_time.setVisibility(View.VISIBLE);
        }else{
            viewHolder.tv_g_setName.setVisibility(View.INVISIBLE);
            viewHolder.tv_g_setNum.setVisibility(View.INVISIBLE);
            viewHolder.combo_g_time.setVisibility(View.INVISIBLE);
        }

        String url = "http://www.app-host.example" + courseInfoList.getImageUrl();
        GlideUrlUtils.loadImage(mContext, viewHolder.img_title, url);
        return view;
    }


    public void addItemNum(int number) {
        this.itemCount = number;
    }

    /**
     * Holds a row's views, looked up once when the row is inflated.
     */
    class ViewHolder {
        TextView text_title;
        TextView text_pay;
        ImageView img_title;
        TextView tv_g_setName;
        TextView tv_g_setNum;
        TextView combo_g_time;
    }
}

/*
 * Binds course summaries to a RecyclerView, showing each CourseListBean's name, time count and
 * image. Images load through Universal Image Loader with the options from getDefaultOptions. Row
 * taps and long presses pass the view and position to the optional ItemClickListener set by
 * setItemClickListener. The list given to the first constructor is what onBindViewHolder and
 * getItemCount read.
 */
package com.dravotec.world.view.main.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dravotec.world.common.utils.interfaces.ItemClickListener;
import com.dravotec.world.R;
import com.dravotec.world.model.course.CourseBean;
import com.dravotec.world.model.homepage.CourseListBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class CourseFragmentRefreshRecyclerAdapter extends RecyclerView.Adapter<CourseFragmentRefreshRecyclerAdapter.ViewHolder> {
    private Context mContext;
    private List<CourseBean> datas;
    /**
     * The caller's list itself is kept rather than a copy, so rows always reflect its current
     * contents.
     */
    private List<CourseListBean> courseListBeanList;
    /**
     * Overwritten on every bind, so it only ever holds the last bound item.
     */
    private CourseListBean courseListBean;
    private List<String> listData;
    private ItemClickListener mItemClickListener;
    public ImageLoader imageLoader;
    public CourseFragmentRefreshRecyclerAdapter(Context context,List<CourseListBean> courseListBeanList) {
        mContext = context;
        this.courseListBeanList=courseListBeanList;
        // The library's shared singleton; only this constructor assigns it, and onBindViewHolder
        // relies on it.
        imageLoader = ImageLoader.getInstance();
    }
    /**
     * courseListBean list stays null with this constructor, so getItemCount reports 0; the sample
     * entries go only into datas.
     */
    public CourseFragmentRefreshRecyclerAdapter(Context context ){
        mContext = context;
        datas = new ArrayList<>();
        CourseBean bean = new CourseBean();

        for (int i = 1; i <=20; i++) {
            bean.setImage(R.drawable.pictures_no);
            bean.setName("英语学习");
            bean.setNum("5");
            bean.setRatingBarNum("4.5");
            datas.add(bean);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View convertView = View.inflate(mContext, R.layout.fragment_course_recyclerview_item, null);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
            courseListBean=new CourseListBean();
            courseListBean=courseListBeanList.get(i);
            viewHolder.tv_course_name.setText(courseListBean.getCourseName());
            viewHolder.tv_course_num.setText(courseListBean.getTimeCount());
            courseListBean.getTeachStyle();

            // A fresh options object is built on every bind from the same fixed settings.
            imageLoader.displayImage(courseListBean.getImageUrl(), viewHolder.img_course_l, getDefaultOptions());

    }

    /**
     * 设置item点击事件
     *
     * @param mItemClickListener
     */
    public void setItemClickListener(ItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }


    @Override
    public int getItemCount() {
        // A null list is shown as empty rather than throwing.
        return courseListBeanList == null ? 0 : courseListBeanList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView img_course_l;
        TextView tv_course_name;
        TextView tv_course_num;
        TextView tv_course_grade;
        RatingBar ratingBar;
        public ViewHolder(View itemView) {
            super(itemView);
            img_course_l = (ImageView) itemView.findViewById(R.id.img_course_l);
            tv_course_name= (TextView) itemView.findViewById(R.id.tv_course_name);
            tv_course_num= (TextView) itemView.findViewById(R.id.tv_course_num);
            tv_course_grade= (TextView) itemView.findViewById(R.id.tv_course_grade);
            ratingBar= (RatingBar) itemView.findViewById(R.id.ratingBar);

            //注册点击事件
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        // getPosition is read at tap time, so the index matches the row's current
                        // place in the list.
                        mItemClickListener.onItemClick(v, getPosition());
                    }

                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemLongClick(v, getPosition());
                    }
                    // Returning true consumes the long press even when no listener is set.
                    return true;
                }
            });
        }
    }
    /**
     * Empty URIs and failures show no_pic and loading shows the loading drawable. The view is
     * cleared before each load, and images are cached in memory and on disk and stretched to fill
     * the view. They are decoded as RGB_565, which uses 2 bytes per pixel instead of 4 for
     * ARGB_8888.
     */
    public static DisplayImageOptions getDefaultOptions() {
        DisplayImageOptions.Builder b = new DisplayImageOptions.Builder();
        b.showImageForEmptyUri(R.drawable.no_pic);
        b.showImageOnFail(R.drawable.no_pic);
        b.showImageOnLoading(R.drawable.loading);
        b.resetViewBeforeLoading(Boolean.TRUE);
        b.cacheOnDisk(Boolean.TRUE);
        b.cacheInMemory(Boolean.TRUE);
        b.imageScaleType(ImageScaleType.EXACTLY_STRETCHED);
        b.bitmapConfig(Bitmap.Config.RGB_565);
        return b
                .build();

    }
}

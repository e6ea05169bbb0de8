/*
 * RecyclerView adapter that binds CourseListBean rows to a layout showing course name, time count
 * and a teaching-style label, and passes row clicks and long clicks to an ItemClickListener. The
 * two-argument constructor keeps the list by reference, so the owner changes it and then calls
 * notifyDataSetChanged. getDefaultOptions separately supplies image-loading settings for Universal
 * Image Loader.
 */
package com.dravotec.world.view.homepage.search.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravotec.world.common.utils.interfaces.ItemClickListener;
import com.dravotec.world.R;
import com.dravotec.world.model.homepage.CourseListBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class SearchCourseAdapter extends RecyclerView.Adapter<SearchCourseAdapter.ViewHolder> {
    /**
     * Starts empty, so the one-argument constructor yields an adapter with zero rows; the
     * two-argument constructor replaces it with the caller's list.
     */
    private List<CourseListBean> courseListBeanList = new ArrayList<CourseListBean>();
    private CourseListBean courseListBean;
    private ItemClickListener mItemClickListener;
    /**
     * Set only by the two-argument constructor; it stays null after the one-argument one.
     */
    public ImageLoader imageLoader;
    private Context mContext;

    public SearchCourseAdapter(Context mContext) {
        this.mContext = mContext;
    }


    public SearchCourseAdapter(Context mContext, List<CourseListBean> courseListBeanList) {
        this.mContext = mContext;
        this.courseListBeanList = courseListBeanList;
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View convertView = View.inflate(mContext,R.layout.activity_course_recyclerview_item, null);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        courseListBean = new CourseListBean();

        courseListBean = courseListBeanList.get(position);

        holder.tv_course_name.setText(courseListBean.getCourseName());
        holder.tv_course_num.setText(String.valueOf(courseListBean.getTimeCount()));
        String teachStyle = courseListBean.getTeachStyle();
        // Styles "01", "02" and "03" each get a label; any other value, null included, leaves
        // tv_type with whatever text the view last had.
        if ("01".equals(teachStyle)){

            holder.tv_type.setText(R.string.live);
        }else if ("02".equals(teachStyle)){

            holder.tv_type.setText(R.string.teachstytle_l);
        }else if ("03".equals(teachStyle)){

            holder.tv_type.setText(R.string.teachstytle_g);
        }

    }

    @Override
    public int getItemCount() {
        // A null list, possible through the two-argument constructor, counts as zero rows.
        return courseListBeanList == null ? 0 : courseListBeanList.size();
    }

    public void setItemClickListener(ItemClickListener mItemClickListener){
        this.mItemClickListener = mItemClickListener;

    }


    // 默认的图片加载配置
    public static DisplayImageOptions getDefaultOptions(){
        DisplayImageOptions.Builder options = new DisplayImageOptions.Builder();
        options.showImageForEmptyUri(R.drawable.no_pic); // Uri为空的时候使用的图片
        options.showImageOnFail(R.drawable.no_pic); // 加载图片失败的时候的图片
        options.showImageOnLoading(R.drawable.loading);// 加载时的显示的图片
        // Clears the view before each load so a recycled row does not keep showing its previous
        // image.
        options.resetViewBeforeLoading(true); // 默认为false
        options.cacheOnDisk(true);
        options.cacheInMemory(true);
        // Scales the bitmap to exactly the target view size.
        options.imageScaleType(ImageScaleType.EXACTLY_STRETCHED);
        // RGB_565 uses 2 bytes per pixel instead of 4, halving memory at the cost of alpha.
        options.bitmapConfig(Bitmap.Config.RGB_565); // 默认为Bitmap.Config.ARGB_8888
        return options.build();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        ImageView img_course_l;
        TextView tv_course_name;
        TextView tv_course_num;
        TextView tv_type;

        public ViewHolder(View itemView) {
            super(itemView);

            img_course_l = (ImageView)itemView.findViewById(R.id.img_course_l) ;
            tv_course_name = (TextView)itemView.findViewById(R.id.tv_course_name) ;
            tv_course_num = (TextView)itemView.findViewById(R.id.tv_course_num) ;
            tv_type = (TextView) itemView.findViewById(R.id.tv_type);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (mItemClickListener != null) {

                        // Reports the adapter position minus one: a row at position 3 is passed as
                        // index 2, and the owner reads its list with that index.
                        mItemClickListener.onItemClick(v,getPosition() - 1);
                    }
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    if (mItemClickListener != null) {

                        mItemClickListener.onItemLongClick(v,getPosition() - 1 );
                    }
                    // Returning true consumes the long press, so no ordinary click follows it.
                    return true;
                }
            });
        }
    }
}

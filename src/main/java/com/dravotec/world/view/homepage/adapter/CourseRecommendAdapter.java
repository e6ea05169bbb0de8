/*
 * RecyclerView adapter for course cards, where the constructor's type is 0 for the course page and
 * 1 for the home page. Binding reads one CourseListBean and fills its name, lesson count, buyer
 * count, buy limit, teaching-style label, certainty icon, optional progress text, price or combo
 * lesson count, and image. The visibility of in_course and iv_certain is set in several steps in a
 * fixed order, and later steps override earlier ones. Row clicks go to an optional
 * ItemClickListener, and the in_course button opens CollectionActivity for style "02". clean and
 * deleteData change the list the adapter reads.
 */
package com.dravotec.world.view.homepage.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravotec.world.common.utils.interfaces.ItemClickListener;
import com.dravotec.world.R;
import com.dravotec.world.common.utils.GlideUrlUtils;
import com.dravotec.world.model.homepage.CourseListBean;
import com.dravotec.world.view.demand.activity.CollectionActivity;

import java.util.ArrayList;
import java.util.List;

public class CourseRecommendAdapter extends RecyclerView.Adapter<CourseRecommendAdapter.ViewHolder>{
    private int type;
    private List<CourseListBean> courseListBeanList=new ArrayList<CourseListBean>();
    /**
     * Shared by every bind and every in_course click; each one overwrites it with the bean it is
     * handling.
     */
    private CourseListBean courseListBean;
    private Context mContext;
    private onDeleClickListener mBtnDeleClickListener;
    /**
     * When true, cards whose orderStat is not "1" show a learned-percentage line.
     */
    private boolean from;
    private ItemClickListener mItemClickListener;
    /**
     * 
     * @param mContext
     * @param courseListBeanList
     * @param type 0是课程页面，1是首页
     */
    public CourseRecommendAdapter(Context mContext, List<CourseListBean> courseListBeanList, int type) {
        this.mContext = mContext;
        this.courseListBeanList = courseListBeanList;
        this.type = type;
    }
    public CourseRecommendAdapter(Context mContext, List<CourseListBean> courseListBeanList, int type, boolean from) {
        this.mContext = mContext;
        this.courseListBeanList = courseListBeanList;
        this.type = type;
        this.from = from;
    }
    /**
     * Replaces the list reference with the caller's list and redraws every row; a null list shows
     * zero items.
     */
    public void clean(List<CourseListBean> courseListBeanList){
    	this.courseListBeanList = courseListBeanList;
    	this.notifyDataSetChanged();
    }
    /**
     * Removes the item from the caller's list object itself, animates that row and rebinds the
     * rows after it, whose positions moved up.
     */
    public void deleteData(int position) {  
        courseListBeanList.remove(position);  
        notifyItemRemoved(position);  
        // Example: with 5 items, deleting position 1 leaves 4, so positions 1 through 3 (a count
        // of 3) are rebound.
        notifyItemRangeChanged(position, courseListBeanList.size() - position);
    } 
    @Override
    public CourseRecommendAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    	
        View convertView = View.inflate(mContext, R.layout.activity_course_recyclerview_item, null);
        return new ViewHolder(convertView);
    }
 
    @Override
    public void onBindViewHolder(final CourseRecommendAdapter.ViewHolder holder, final int position) {
        courseListBean = new CourseListBean();
        // For the rest of this method the field holds the bean at this position.
        courseListBean = courseListBeanList.get(position);
        holder.tv_course_name.setText(courseListBean.getCourseName());
        holder.tv_course_num.setText(String.valueOf(courseListBean.getTimeCount()));
        // A null buyer count hides the whole buyer-count row, while a null buy limit shows "--"
        // instead.
        if (courseListBean.getBuyCount()==null) {
            holder.ll_buyCount.setVisibility(View.GONE);
        }else {
            holder.ll_buyCount.setVisibility(View.VISIBLE);
            holder.tv_course_buyCount.setText(""+courseListBean.getBuyCount());
        }
        if (courseListBean.getBuyLimit()==null) {
            holder.tv_course_buyLimit.setText("--");
        }else {
            holder.tv_course_buyLimit.setText(""+courseListBean.getBuyLimit());
        }
        final String style = courseListBean.getTeachStyle();
        // On the home page only style "02" shows the collection button; an unlisted style leaves
        // tv_type and in_course as they were on the recycled view.
        if (type == 1) {
        	if ("02".equals(style)) {
        		holder.tv_type.setText(R.string.teachstytle_l);
        		holder.in_course.setVisibility(View.VISIBLE);
        	}else if ("01".equals(style)) {
        		holder.tv_type.setText(R.string.live);
        		holder.in_course.setVisibility(View.GONE);
			}else if ("03".equals(style)) {
				holder.tv_type.setText(R.string.teachstytle_g);
				holder.in_course.setVisibility(View.GONE);
			}else if ("04".equals(style)) {
				holder.tv_type.setText(R.string.teachstytle_4);
				holder.in_course.setVisibility(View.GONE);
			}else if ("05".equals(style)) {
				holder.tv_type.setText(R.string.teachstytle_5);
				holder.in_course.setVisibility(View.GONE);
			}
		}else {
			//0:真人在线(私教课) 1:真人直播(公开课) 2:录播课程(小课程) 3:录播课程（大课程） 4:一对一录播课 5:组合课程
			if ("01".equals(style)) {
				holder.tv_type.setText(R.string.live);
				holder.in_course.setVisibility(View.GONE);
			}else if ("02".equals(style)) {				
				holder.tv_type.setText(R.string.teachstytle_l);
				holder.in_course.setVisibility(View.GONE);
			}else if ("03".equals(style)) {
				holder.tv_type.setText(R.string.teachstytle_g);
				holder.iv_certain.setVisibility(View.GONE);
			}else if ("04".equals(style)) {
				holder.tv_type.setText(R.string.teachstytle_4);
				holder.in_course.setVisibility(View.GONE);
			}else if ("05".equals(style)) {
				holder.tv_type.setText(R.string.teachstytle_5);
				holder.in_course.setVisibility(View.GONE);
			}
		}
        
        // This step runs after the style branches, so orderStat "1" hides in_course even for style
        // "02"; "2" shows the other icon, and any other value hides the icon.
        String certainIcon = courseListBean.getOrderStat();
        if ("1".equals(certainIcon)) {// 确定性课程 “1”
			holder.iv_certain.setImageResource(R.drawable.certain);
			holder.iv_certain.setVisibility(View.VISIBLE);
			holder.in_course.setVisibility(View.GONE);
		}else if ("2".equals(certainIcon)) {
			holder.iv_certain.setImageResource(R.drawable.uncertain);
			holder.iv_certain.setVisibility(View.VISIBLE);
		}else {
			holder.iv_certain.setVisibility(View.GONE);
		}
		// With from true and percentage 40, the line reads the learned prefix followed by "40%".
		if (from && !"1".equals(certainIcon)) {
			holder.tv_c_schedule.setVisibility(View.VISIBLE);
			holder.tv_c_schedule.setText("已学习"+courseListBeanList.get(position).getPercentage()+"%");
		}else {
			holder.tv_c_schedule.setVisibility(View.GONE);
		}
		String teachStyle = courseListBean.getTeachStyle();
		// This runs last, so for these styles it hides the icon even when orderStat just showed
		// it.
		if ("03".equals(teachStyle)||"04".equals(teachStyle)) {// 大课和辅导课不显示蓝色三角形
			holder.iv_certain.setVisibility(View.GONE);
			
		}
        //加载进入课程进入合集的按钮
        holder.in_course.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only teachStyle "02" opens CollectionActivity, passing courseId and courseName
				// as strings; "01" and other values do nothing. The position used is the one
				// captured when this row was last bound.
				if ("01".equals(style)) {				
					
				}else if ("02".equals(style)) {				
					courseListBean = new CourseListBean();
					courseListBean = courseListBeanList.get(position);
					Intent intent = new Intent(mContext,CollectionActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("courseId", String.valueOf(courseListBean.getCourseId()));
					bundle.putString("courseName", String.valueOf(courseListBean.getCourseName()));
					intent.putExtras(bundle);
					mContext.startActivity(intent);
				}
			}
		});
        // Course-page cards show the price area and hide the separate combo lesson view; home-page
        // cards do the reverse, so only one lesson-count view is ever visible for style "05".
        if (type == 0) {// 课程列表显示价格
        	holder.ll_showPrice.setVisibility(View.VISIBLE);
			holder.tv_original.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中间删划线
			// Paint.setFlags replaces all paint flags, so anti-aliasing has to be turned back on
			// after the strike-through flag is set.
			holder.tv_original.getPaint().setAntiAlias(true);	//抗锯齿
			holder.tv_combo_times.setVisibility(View.GONE);
			if ("05".equals(style)) {//组合课程显示课时数
				holder.tv_setTimes.setText("课时数:"+courseListBean.getSetTimes());
				holder.tv_setTimes.setVisibility(View.VISIBLE);
			}else {
				holder.tv_setTimes.setVisibility(View.GONE);
			}
			// The price is the bean value after a yuan sign; the original-price view is hidden
			// below.
			holder.tv_discount.setText("¥"+courseListBean.getPrice());//折后价格
			holder.tv_original.setVisibility(View.GONE);//原价
		}else {
			holder.ll_showPrice.setVisibility(View.GONE);
			holder.tv_setTimes.setVisibility(View.GONE);
			if ("05".equals(style)) {//组合课程显示课时数
				holder.tv_combo_times.setVisibility(View.VISIBLE);
				holder.tv_combo_times.setText("课时数:"+courseListBean.getSetTimes());
			}else {
				holder.tv_combo_times.setVisibility(View.GONE);
			}
		}
		//课程图片
		String url = "http://www.courses.example" + courseListBean.getImageUrl();// 图片路径
		GlideUrlUtils.loadImage(mContext, holder.img_course_l, url);
	}
 
 
    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return (courseListBeanList == null ? 0 : courseListBeanList.size());
    }
    /**
     * Looks up every card view once, and registers click listeners that read mItemClickListener
     * when the click happens, so a listener set after the holders exist still receives clicks.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
    	ImageView img_course_l;
		TextView tv_course_name,tv_course_num,tv_course_buyCount,tv_course_buyLimit;
		TextView tv_discount,tv_original;//折扣价格，原价
		RelativeLayout ll_showPrice;
		LinearLayout ll_buyCount;
		TextView tv_type;
		TextView in_course;
		ImageView iv_certain;
		TextView tv_c_schedule;//确定性课程百分比
		TextView tv_combo_times,tv_setTimes;//课时数
        public ViewHolder(View itemView) {
            super(itemView);
            img_course_l = (ImageView) itemView.findViewById(R.id.img_course_l);
            tv_course_name = (TextView) itemView.findViewById(R.id.tv_course_name);// 课程名称
            tv_course_num = (TextView) itemView.findViewById(R.id.tv_course_num);// 课时
            tv_course_buyCount = (TextView) itemView.findViewById(R.id.tv_course_buyCount);//购买人数
            tv_course_buyLimit = (TextView) itemView.findViewById(R.id.tv_course_buyLimit);//限购
            tv_discount = (TextView) itemView.findViewById(R.id.tv_course_reyclerview_item_discount);
            tv_original = (TextView) itemView.findViewById(R.id.tv_course_reyclerview_item_original);
            ll_showPrice = (RelativeLayout) itemView.findViewById(R.id.ll_course_reyclerview_item_showPrice);
            ll_buyCount = (LinearLayout) itemView.findViewById(R.id.ll_buyCount);
            tv_type = (TextView) itemView.findViewById(R.id.tv_type);
            in_course = (TextView) itemView.findViewById(R.id.in_course);
            iv_certain = (ImageView) itemView.findViewById(R.id.iv_certain);
            tv_c_schedule = (TextView) itemView.findViewById(R.id.tv_c_schedule);
            tv_combo_times = (TextView) itemView.findViewById(R.id.tv_combo_times);
            tv_setTimes = (TextView) itemView.findViewById(R.id.tv_setTimes);
            
            // 设置ItemView的Click事件
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, clicks are ignored.
                    if (mItemClickListener != null) {
                        // getPosition()获取缓存区ViewHolder的索引值，这里减1后传出
                        mItemClickListener.onItemClick(v, getPosition()-1);
                    }
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemLongClick(v, getPosition()-1);
                    }
                    // Returning true consumes the long press, so a plain click is not also
                    // delivered for it.
                    return true;
                }
            });

        }

    }
    public void setItemClickListener(ItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
    /** 参数一:view参数二:position */
    public interface onDeleClickListener {
        void onDeleteClick(View v, int position);
    }

    /**
     * A null argument is ignored and keeps any listener already stored.
     */
    public void setBtnDeleListener(onDeleClickListener onDeleClickListener) {
        if (onDeleClickListener != null) {
            this.mBtnDeleClickListener = onDeleClickListener;
        }
    }
}

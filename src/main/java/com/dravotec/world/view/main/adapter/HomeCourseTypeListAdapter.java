/*
 * Lists subject categories in a RecyclerView. Each row shows the subject name and an image whose
 * relative path is appended to the site host and loaded through GlideUrlUtils. Tapping a row opens
 * CourseTypeActivity with that SubjectBean under "subjectBean" and the int "all" set to 1. Long
 * presses are consumed.
 */
package com.dravotec.world.view.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravotec.world.common.utils.interfaces.ItemClickListener;
import com.dravotec.world.R;
import com.dravotec.world.common.utils.GlideUrlUtils;
import com.dravotec.world.model.homepage.SubjectBean;
import com.dravotec.world.view.homepage.activity.CourseTypeActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HomeCourseTypeListAdapter extends RecyclerView.Adapter<HomeCourseTypeListAdapter.ViewHolder> {

    private Context mContext;
    /**
     * The empty initial list is replaced by the constructor argument, which may be null;
     * getItemCount then reports 0.
     */
    private List<SubjectBean> list = new ArrayList<>();
    private ItemClickListener mItemClickListener;
    public ImageLoader imageLoader;

    public HomeCourseTypeListAdapter(Context context, List<SubjectBean> list) {
        mContext = context;
        this.list = list;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = View.inflate(mContext, R.layout.home_course_type_list_item, null);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.name.setText(list.get(position).getSubjectName());
        // The stored path is joined to the host unchanged, so "/img/a.png" yields the host
        // followed by "/img/a.png".
        String url = "http://www.learnhub.example" + list.get(position).getSubjectImage();
        GlideUrlUtils.loadImage(mContext, holder.iv, url);

    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public void setItemClickListener(ItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv;
        TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.iv_home_course_type_list_item);
            name = (TextView) itemView.findViewById(R.id.tv_home_course_type_list_item);

            //注册点击事件
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent;
                    intent = new Intent(mContext, CourseTypeActivity.class);
                    Bundle bundle = new Bundle();
                    // The position is read at tap time, and putParcelable requires SubjectBean to
                    // implement Parcelable.
                    bundle.putParcelable("subjectBean", list.get(getPosition()));
                    bundle.putInt("all", 1);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);

                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the long press so it triggers nothing else.
                    return true;
                }
            });
        }
    }
}

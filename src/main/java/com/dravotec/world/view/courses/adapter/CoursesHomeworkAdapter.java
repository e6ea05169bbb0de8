/*
 * Binds a list of homework question items to RecyclerView rows, each showing a title, a purpose
 * text and a push time. Row taps and long presses go to an optional ItemClickListener. The
 * constructor keeps the caller's list reference, so the caller changes that list and notifies the
 * adapter to update rows.
 */
package com.dravotec.world.view.courses.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravotec.world.common.utils.interfaces.ItemClickListener;
import com.dravotec.world.R;
import com.dravotec.world.model.course.CoursesHomeworQuesListData;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CoursesHomeworkAdapter extends RecyclerView.Adapter<CoursesHomeworkAdapter.ViewHolder> {

    private Context mContext;
    private List<CoursesHomeworQuesListData> list = new ArrayList<CoursesHomeworQuesListData>();

    private ItemClickListener mItemClickListener;
    private CoursesHomeworQuesListData Bean;

    public ImageLoader imageLoader;

    public CoursesHomeworkAdapter(Context mContext, List<CoursesHomeworQuesListData> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = View.inflate(mContext, R.layout.courses_homework_item, null);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each row reads three getters of the item at its position and shows their values as plain
        // text.
        holder.tv_homework_title.setText(list.get(position).getTimeName());
        holder.tv_homework_type.setText(list.get(position).getQuesPurposeCont());
        holder.tv_homework_date.setText(list.get(position).getPushTime());

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing on
        // size().
        return list == null ? 0 : list.size();
    }

    /**
     * Can be set before or after rows exist, because the handlers below read mItemClickListener
     * when the click happens.
     */
    public void setItemClickListener(ItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_homework_title;
        TextView tv_homework_type;
        TextView tv_homework_date;
        ImageView img_course_l;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_homework_title =(TextView) itemView.findViewById(R.id.tv_courses_homework_item_title);
            tv_homework_type =(TextView) itemView.findViewById(R.id.tv_courses_homework_item_type);
            tv_homework_date = (TextView)itemView.findViewById(R.id.tv_courses_homework_item_date);

            // Handlers are attached once per holder, and the holder's position is read at click
            // time, so a recycled row reports its current position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        // Reports getPosition() minus one. For example, tapping the row at
                        // position 0 passes -1, and the row at position 2 passes 1.
                        mItemClickListener.onItemClick(v, getPosition() - 1);
                    }
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemLongClick(v, getPosition() - 1);
                    }
                    // Returning true marks the long press as handled, so Android does not also
                    // deliver a normal click for the same touch.
                    return true;
                }
            });
        }
    }
}

/*
 * Binds NeedList records to item_need_list rows showing course name, start time and classroom.
 * Each row has a Button whose taps go to the courseButtonOnClick listener with the row position.
 * onClick calls the listener directly, so setButtonOnClick must be called before any tap. A null
 * list shows no rows.
 */
package com.dravotec.world.view.curriculum.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dravotec.world.R;
import com.dravotec.world.view.curriculum.modle.NeedList;

import java.util.List;

public class NeedListAdapter extends RecyclerView.Adapter<NeedListAdapter.NeedListViewHolder>{
    private List<NeedList> needLists;
    private Context context;
    /**
     * Stays null until setButtonOnClick is called.
     */
    private courseButtonOnClick buttonOnClick;
    public NeedListAdapter(Context context, List<NeedList> needLists) {
        this.context=context;
        this.needLists=needLists;
    }

    @Override
    public NeedListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_need_list,parent,false);
        return new NeedListViewHolder(view);
    }
    @Override
    public void onBindViewHolder(NeedListViewHolder holder, final int position) {
        // The record is read three times by position. The position must be within needLists, which
        // RecyclerView guarantees while the list matches the notified count.
        holder.item_course_list_coursename.setText(needLists.get(position).getCurriculumname());
        holder.item_course_list_coursedate.setText(needLists.get(position).getStarttime());
        holder.item_course_list_courseplace.setText(needLists.get(position).getClassroomname());
        // The listener is replaced on every bind, so a recycled holder reports the position of the
        // row it now shows, not the position of its earlier row.
        holder.item_course_list_coursestatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonOnClick.onCourseButtonOnClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the RecyclerView shows nothing instead of throwing.
        return needLists==null?0:needLists.size();
    }

    public void setButtonOnClick(courseButtonOnClick buttonOnClick){
        this.buttonOnClick=buttonOnClick;
    }
    class NeedListViewHolder extends RecyclerView.ViewHolder{
        TextView item_course_list_coursename,item_course_list_coursedate,item_course_list_courseplace;
        Button item_course_list_coursestatus;
        public NeedListViewHolder(View itemView) {
            super(itemView);
            item_course_list_coursename= (TextView) itemView.findViewById(R.id.item_course_list_coursename);
            item_course_list_coursedate= (TextView) itemView.findViewById(R.id.item_course_list_coursedate);
            item_course_list_courseplace= (TextView) itemView.findViewById(R.id.item_course_list_courseplace);
            item_course_list_coursestatus= (Button) itemView.findViewById(R.id.item_course_list_coursestatus);

        }
    }
    /**
     * Receives the position of the row whose button was tapped, indexing the list given to the
     * constructor.
     */
    public interface courseButtonOnClick{
        void onCourseButtonOnClick(int position);
    }
}

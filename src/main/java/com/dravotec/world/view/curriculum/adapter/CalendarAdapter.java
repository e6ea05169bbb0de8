/*
 * Binds Curriculum records to item_curriculum rows in a RecyclerView, showing course name,
 * classroom and school time. The action text reads "已预订" for state 1 and "预定" for any other state.
 * Taps on that text go to the OnCancelOrDerClick listener set through setOrderClick, along with
 * the row position. The adapter holds the list reference it is given, so the caller's later
 * changes to that list appear once the caller notifies the adapter.
 */
package com.dravotec.world.view.curriculum.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravotec.world.R;
import com.dravotec.world.view.curriculum.modle.Curriculum;

import java.util.ArrayList;
import java.util.List;

public class CalendarAdapter extends RecyclerView.Adapter<CalendarAdapter.MyViewHolder>{
    /**
     * The constructor replaces this empty list. If it passes null, getItemCount reports 0 rows.
     */
    private List<Curriculum> curriculumList=new ArrayList<>();
    private Context context;
    private OnCancelOrDerClick orderClick;
    //构造方法
    public CalendarAdapter(Context context, List<Curriculum> curriculumList) {
        this.context=context;
        this.curriculumList=curriculumList;
    }
    public void setOrderClick(OnCancelOrDerClick orderClick){
        this.orderClick=orderClick;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_curriculum,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Curriculum curriculum=curriculumList.get(position);
        holder.tv_c_courseName.setText(curriculum.getCurriculumname());
        holder.tv_c_classroomName.setText(curriculum.getClassroomname());
        holder.tv_c_schoolTime.setText(curriculum.getSchooltime());
        // Only the exact value 1 gives the booked label. For example, state 0 or 2 both show "预定".
        if (curriculum.getState()==1){
            holder.tv_c_cancelOrder.setText("已预订");
        }else {
            holder.tv_c_cancelOrder.setText("预定");
        }
        // The position is fixed when the row is bound. setOrderClick must be called before any
        // tap, because the listener is used without a null check.
        holder.tv_c_cancelOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderClick.onCancelClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty and does not throw.
        return curriculumList==null?0:curriculumList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        TextView tv_c_courseName,tv_c_classroomName,tv_c_schoolTime,tv_c_cancelOrder;
        public MyViewHolder(View itemView) {
            super(itemView);
            tv_c_courseName= (TextView) itemView.findViewById(R.id.tv_c_courseName);
            tv_c_classroomName= (TextView) itemView.findViewById(R.id.tv_c_classroomName);
            tv_c_schoolTime= (TextView) itemView.findViewById(R.id.tv_c_schoolTime);
            tv_c_cancelOrder= (TextView) itemView.findViewById(R.id.tv_c_cancelOrder);
        }
    }
    /**
     * Receives the adapter position captured when the row was bound. That position indexes the
     * list passed to the constructor.
     */
    public interface OnCancelOrDerClick{
        void onCancelClick(int position);
    }
}

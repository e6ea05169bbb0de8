/*
 * Shows Curriculum rows in the item_curriculum layout with one action text whose label and tap
 * meaning depend on a state fixed in the constructor, so every row of one adapter works in the
 * same mode. State 1 cancels a booking through onCancelOrderClick, state 0 goes to write an
 * evaluation through goToComment, and state 2 opens the evaluation through findComment. Any other
 * state sets no label and ignores taps. The OncancelOrderClick listener comes from setOrderClick
 * and is called without a null check, so it must be set before the first tap.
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

public class CurriculumAdapter extends RecyclerView.Adapter<CurriculumAdapter.MyViewHolder>{
    private List<Curriculum> curriculumList=new ArrayList<>();
    private Context context;
    private OncancelOrderClick orderClick;
    /**
     * Chooses both the label and the callback for all rows: 0, 1 or 2.
     */
    private int state;
    public CurriculumAdapter(Context context,ArrayList<Curriculum> curriculumList,int state){
        this.context = context;
        this.curriculumList = curriculumList;
        this.state=state;
    }

    /**
     * Each method receives the tapped row's position in the constructor's list.
     */
    public interface OncancelOrderClick{
        void onCancelOrderClick(int position);
        void goToComment(int position);
        void findComment(int position);
    }
    public void setOrderClick(OncancelOrderClick orderClick){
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
        // A new listener is set on each bind, so a recycled holder reports the position of its
        // current row.
        holder.tv_c_cancelOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, an adapter built with state 2 sends every tap to findComment.
                if(state==1){
                    orderClick.onCancelOrderClick(position);
                }else if(state==0){
                    orderClick.goToComment(position);
                }else if(state==2){
                    orderClick.findComment(position);
                }
            }
        });
        // This chain tests state the same way as the click branches above, so a row's label always
        // matches the action its tap triggers.
        if (state==1){
            holder.tv_c_cancelOrder.setText("取消预约");
        }else if (state==0){
            holder.tv_c_cancelOrder.setText("去评价");
        }else if (state==2){
            holder.tv_c_cancelOrder.setText("查看评价");
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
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
}

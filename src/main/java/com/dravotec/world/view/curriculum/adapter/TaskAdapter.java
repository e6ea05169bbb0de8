/*
 * Shows Task rows in item_task with name, modify date, a before- or after-class icon taken from
 * beforeid, and one button whose image and callback follow a state set for the whole adapter.
 * State 0 means not done: the exercise image, routed to onClickNotDone. State 1 means done: the
 * result image, routed to onClickDone. setTaskList swaps in a new list without notifying the
 * RecyclerView, so the caller has to trigger a redraw.
 */
package com.dravotec.world.view.curriculum.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravotec.world.R;
import com.dravotec.world.view.curriculum.modle.Task;

import java.util.ArrayList;
import java.util.List;

public class TaskAdapter extends RecyclerView.Adapter<TaskAdapter.MyViewHolder>{
    private List<Task> taskList=new ArrayList<>();
    private Context context;
    private OnButtonClick onButtonClick;
    /**
     * Fixed in the constructor: 0 for unfinished tasks, 1 for finished ones. Other values set no
     * button image, and taps do nothing.
     */
    private int state;
    //构造方法
    public TaskAdapter(Context context,List<Task> taskList,int state) {
        this.context=context;
        this.taskList=taskList;
        this.state=state;
    }
    /**
     * Replaces only the reference. No notify call is made here, so rows change after the caller
     * notifies the adapter.
     */
    public void setTaskList(List<Task> taskList){
        this.taskList=taskList;
    }
    public void setOnButtonClick(OnButtonClick onButtonClick){
        this.onButtonClick=onButtonClick;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_task,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        Task task=taskList.get(position);
        holder.tv_task_name.setText(task.getName());
        holder.tv_task_modifyDate.setText(task.getModifydate());
        // beforeid must not be null, because equals is called on it. Values other than "0" and "1"
        // leave the icon from the layout or from the row's earlier binding.
        String beforeid = task.getBeforeid();
        //按钮状态:0/未完成，1/完成
        if(state==0){
            holder.tv_button.setBackgroundResource(R.drawable.icon_doexercise);
        }else if(state==1){
            holder.tv_button.setBackgroundResource(R.drawable.icon_result);
        }

        //课前课后作业图标判断：0/课后，1/课前
        if(beforeid.equals("0")){
            holder.iv_class.setImageResource(R.drawable.icon_afterclass);
        }else if(beforeid.equals("1")){
            holder.iv_class.setImageResource(R.drawable.icon_beforeclass);
        }
        // The callback is used without a null check, so setOnButtonClick must come before the
        // first tap. The captured position is the row bound here.
        holder.tv_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(state==0){
                    onButtonClick.onClickNotDone(position);
                }else if(state==1){
                    onButtonClick.onClickDone(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A list set to null by setTaskList or the constructor shows zero rows.
        return taskList==null?0:taskList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        TextView tv_task_name,tv_task_modifyDate,tv_button;
        ImageView iv_class;
        public MyViewHolder(View itemView) {
            super(itemView);
            tv_task_name= (TextView) itemView.findViewById(R.id.tv_task_name);
            tv_task_modifyDate= (TextView) itemView.findViewById(R.id.tv_task_modifyDate);
            tv_button= (TextView) itemView.findViewById(R.id.tv_button);
            iv_class= (ImageView) itemView.findViewById(R.id.iv_class);
        }
    }
    public interface OnButtonClick{
        void onClickNotDone(int position);
        void onClickDone(int position);
    }
}

/*
 * Shows the user's enrolled courses with progress, remaining days and three action buttons per
 * row. onBindViewHolder fills each row from the MyExams at that position. Each button forwards the
 * bind-time position to the OnExamsClick set through setOnExamsClick, which must be set before any
 * tap.
 */
package com.dravotec.world.view.personage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravotec.world.R;
import com.dravotec.world.common.utils.GlideUrlUtils;
import com.dravotec.world.view.personage.model.MyExams;

import java.util.ArrayList;
import java.util.List;

public class ExamsAdapter extends RecyclerView.Adapter<ExamsAdapter.MyExamsViewHolder> {
    private Context context;
    private List<MyExams> examsList = new ArrayList<>();
    private OnExamsClick onExamsClick;
    /**
     * Overwritten by every onCreateViewHolder call, so it holds only the most recently inflated
     * row.
     */
    private View view;

    public ExamsAdapter(Context context, List<MyExams> examsList) {
        this.context = context;
        this.examsList = examsList;
    }

    @Override
    public MyExamsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.item_exams, parent, false);
        return new MyExamsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyExamsViewHolder holder, final int position) {
        MyExams myExams = examsList.get(position);
        holder.tv_ex_name.setText(myExams.getCourseName());
        // Only an exactly empty unit name counts as not started, which hides the schedule label; a
        // null name takes the else branch. The else branch makes the label visible again for
        // recycled holders.
        if ("".equals(myExams.getUnitName())) {
            holder.tv_ex_course_name.setText("该课程暂未开始学习");
            holder.tv_k_schedule.setVisibility(View.GONE);
        } else {
            holder.tv_k_schedule.setVisibility(View.VISIBLE);
            holder.tv_ex_course_name.setText(myExams.getUnitName() + myExams.getTimeName());
        }

        holder.tv_c_progress.setText(myExams.getPercentage() + "%");
       // Negative remaining days are shown as zero: -3 shows 0天, and 5 shows 5天.
       if (myExams.getRemainingDays()<0){
           holder.tv_original.setText("0天");
       }else {
           holder.tv_original.setText(myExams.getRemainingDays()+"天");
       }
        // The bean's image path is appended to a fixed host prefix before loading.
        String url="http://www.365icollege.com"+examsList.get(position).getImageUrl();
        GlideUrlUtils.loadImage(context,  holder.img_course_l,url);


        // Each button passes the position captured at bind time, not the holder's current
        // position.
        holder.tv_ex_evaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onExamsClick.gotoEvaluate(position);
            }
        });

        holder.tv_learned.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onExamsClick.gotoLearned(position);
            }
        });
        holder.tv_continueToLearn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onExamsClick.gotoLearn(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return examsList == null ? 0 : examsList.size();
    }


    class MyExamsViewHolder extends RecyclerView.ViewHolder {
        TextView tv_ex_name;
        TextView tv_ex_evaluate;
        TextView tv_ex_course_name;
        TextView tv_c_progress;
        TextView tv_original;
        TextView tv_learned;
        TextView tv_continueToLearn;
        TextView tv_k_schedule;
        ImageView img_course_l;

        public MyExamsViewHolder(View itemView) {
            super(itemView);
            tv_ex_name = (TextView) itemView.findViewById(R.id.tv_ex_name);
            tv_ex_evaluate = (TextView) itemView.findViewById(R.id.tv_ex_evaluate);
            tv_ex_course_name = (TextView) itemView.findViewById(R.id.tv_ex_course_name);
            tv_c_progress = (TextView) itemView.findViewById(R.id.tv_c_progress);
            tv_original = (TextView) itemView.findViewById(R.id.tv_course_reyclerview_item_original);
            tv_learned = (TextView) itemView.findViewById(R.id.tv_learned);
            tv_continueToLearn = (TextView) itemView.findViewById(R.id.tv_continueToLearn);
            tv_k_schedule = (TextView) itemView.findViewById(R.id.tv_k_schedule);
            img_course_l = (ImageView) itemView.findViewById(R.id.img_course_l);
        }
    }


    /**
     * Replaces any earlier listener. Rows that are already bound use the new one, because the
     * click handlers read the field at the moment of the tap.
     */
    public void setOnExamsClick(OnExamsClick onExamsClick) {
        this.onExamsClick = onExamsClick;
    }

   /**
    * Each callback matches one row button: gotoLearn for the continue button, gotoEvaluate for the
    * evaluate button and gotoLearned for the learned button.
    */
   public interface OnExamsClick {
        void gotoLearn(int position);

        void gotoEvaluate(int position);

        void gotoLearned(int position);
    }
}

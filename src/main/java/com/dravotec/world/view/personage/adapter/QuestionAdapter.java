/*
 * Shows question entries (course, unit and time names, student name, title, creation time and
 * answer count) in a RecyclerView and passes each row tap, as its position, to a listener
 * registered through setOnRecycleViewItemClick. Each bean's stu value decides which of two header
 * layouts is visible. The listener has to be set before the first tap, because the click handler
 * calls it without a null check.
 */
package com.dravotec.world.view.personage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravotec.world.R;
import com.dravotec.world.view.personage.model.QuestionBean;

import java.util.ArrayList;
import java.util.List;

public class QuestionAdapter extends RecyclerView.Adapter<QuestionAdapter.QaViewHolder> {
    /**
     * The constructor replaces this empty list with the caller's list by reference; getItemCount
     * treats a null list as empty.
     */
    private List<QuestionBean> beanList = new ArrayList<>();
    private Context context;
    /**
     * Reassigned on every bind to the row being bound, so after binding it holds only the last row
     * bound.
     */
    private QuestionBean questionBean;

    public QuestionAdapter(Context context, List<QuestionBean> beanList) {
        this.context = context;
        this.beanList = beanList;
    }

    @Override
    public QaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_question, parent, false);
        return new QaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(QaViewHolder holder, final int position) {
        questionBean = beanList.get(position);
        holder.tv_q_courseName.setText(questionBean.getCourseName());
        // The unit and time names are joined to their "单元" and "课时" prefixes by string
        // concatenation, so a null name shows up as the text null after the prefix.
        holder.tv_q_unitName.setText("单元" + questionBean.getUnitName());
        holder.tv_q_timeName.setText("课时" + questionBean.getTimeName());
        holder.tv_q_stuName.setText(questionBean.getStuName());
        holder.tv_q_title.setText(questionBean.getTitle());
        holder.tv_q_time.setText(questionBean.getCreateTime());
        // The answer count is shown as a number followed by the "回答" suffix.
        holder.tv_q_question.setText(questionBean.getAnswerCount() + "回答");

        // stu 1 shows the unit layout and hides the student one, and 2 does the reverse. Any other
        // value changes neither, so a recycled holder keeps the visibility of the row it showed
        // before.
        int stu = questionBean.getStu();
        if (stu == 1) {
            holder.ll_question_unit.setVisibility(View.VISIBLE);
            holder.ll_question_stu.setVisibility(View.GONE);
        } else if (stu == 2) {
            holder.ll_question_unit.setVisibility(View.GONE);
            holder.ll_question_stu.setVisibility(View.VISIBLE);
        }
        // position is captured at bind time, so a row that moves without being bound again reports
        // its old index.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRecycleViewItemClick.itemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return beanList == null ? 0 : beanList.size();
    }

    class QaViewHolder extends RecyclerView.ViewHolder {

        TextView tv_q_courseName;
        TextView tv_q_unitName;
        TextView tv_q_timeName;
        TextView tv_q_stuName;
        TextView tv_q_title;
        TextView tv_q_time;
        TextView tv_q_question;
        LinearLayout ll_question_unit;
        LinearLayout ll_question_stu;

        public QaViewHolder(View itemView) {
            super(itemView);
            ll_question_unit = (LinearLayout) itemView.findViewById(R.id.ll_question_unit);
            ll_question_stu = (LinearLayout) itemView.findViewById(R.id.ll_question_stu);
            tv_q_stuName = (TextView) itemView.findViewById(R.id.tv_q_stuName);
            tv_q_courseName = (TextView) itemView.findViewById(R.id.tv_q_courseName);
            tv_q_unitName = (TextView) itemView.findViewById(R.id.tv_q_unitName);
            tv_q_timeName = (TextView) itemView.findViewById(R.id.tv_q_timeName);
            tv_q_title = (TextView) itemView.findViewById(R.id.tv_q_title);
            tv_q_time = (TextView) itemView.findViewById(R.id.tv_q_time);
            tv_q_question = (TextView) itemView.findViewById(R.id.tv_q_question);
        }
    }

    /**
     * Null until setOnRecycleViewItemClick is called; a tap on any row before that throws
     * NullPointerException.
     */
    private QuestionAdapter.OnRecycleViewItemClick onRecycleViewItemClick;

    public void setOnRecycleViewItemClick(QuestionAdapter.OnRecycleViewItemClick onRecycleViewItemClick) {
        this.onRecycleViewItemClick = onRecycleViewItemClick;
    }

    public interface OnRecycleViewItemClick {
        void itemClick(int index);
    }
}

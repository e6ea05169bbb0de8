/*
 * A ListView adapter that shows answers to a question. Each row holds the answerer's name, the
 * answer text and its creation time from a QuestionReplyBean. A holder stored in each row's tag
 * lets recycled rows skip looking up their views again.
 */
package com.dravotec.world.view.demand.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravotec.world.R;
import com.dravotec.world.view.demand.modle.QuestionReplyBean;

import java.util.ArrayList;
import java.util.List;

public class QuestionReplyAdapter extends BaseAdapter {

    private Context context;
    private List<QuestionReplyBean> questionReplyBeen = new ArrayList<>();

    public QuestionReplyAdapter(Context context, List<QuestionReplyBean> questionReplyBeen) {
        this.context = context;
        this.questionReplyBeen = questionReplyBeen;
    }

    @Override
    public int getCount() {
        // A null list gives an empty list view.
        return questionReplyBeen == null ? 0 : questionReplyBeen.size();
    }

    @Override
    public Object getItem(int position) {
        return questionReplyBeen.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item gets id 0, so ids can't tell rows apart; nothing here relies on them.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyListViewHolder vh;
        if (convertView == null) {
            // Inflated against the parent without attaching, so the parent's layout params apply
            // and ListView adds the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_q_comment, parent, false);
            vh = new MyListViewHolder();
            vh.tv_stuName = (TextView) convertView.findViewById(R.id.tv_stuName);
            vh.tv_reply_text = (TextView) convertView.findViewById(R.id.tv_reply_text);
            vh.tv_r_time = (TextView) convertView.findViewById(R.id.tv_r_time);
            convertView.setTag(vh);
        } else {
            vh = (MyListViewHolder) convertView.getTag();
        }
        vh.tv_stuName.setText(questionReplyBeen.get(position).getStuName());
        vh.tv_reply_text.setText(questionReplyBeen.get(position).getAnswerContent());
        vh.tv_r_time.setText(questionReplyBeen.get(position).getAnswerCreateTime());
        return convertView;
    }

    class MyListViewHolder {

        private TextView tv_stuName;
        private TextView tv_reply_text;
        private TextView tv_r_time;
    }


}

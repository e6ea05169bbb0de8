/*
 * Feeds a ListView with message rows: each MsgTypeBean supplies the time, title and content text,
 * and one icon chosen by the adapter-wide msgType is drawn on every row. getView inflates the row
 * layout only when no recycled view is offered and keeps its child views in a ViewHolder stored as
 * the view's tag, so recycled rows skip the lookups. The list can be swapped through
 * setMsgTypeBeens, and a null list counts as empty.
 */
package com.dravotec.world.view.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravotec.world.R;
import com.dravotec.world.view.message.model.MsgTypeBean;

import java.util.ArrayList;

public class MsgTypeAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<MsgTypeBean> msgTypeBeens;
    private OnClick onClick;
    /**
     * Fixed for the adapter's lifetime, this value picks the icon for every row; values other than
     * 0, 1 or 2 set no icon.
     */
    private int msgType;

    public MsgTypeAdapter(Context context,ArrayList<MsgTypeBean> msgTypeBeens,int msgType){
        this.mContext = context;
        this.msgTypeBeens = msgTypeBeens;
        this.msgType = msgType;
    }
    /**
     * Only the reference is swapped here; the ListView shows the new list after the caller calls
     * notifyDataSetChanged.
     */
    public void setMsgTypeBeens(ArrayList<MsgTypeBean> msgTypeBeens){
        this.msgTypeBeens = msgTypeBeens;
    }
    @Override
    public int getCount() {
        // A null list is treated as empty, so the ListView shows no rows and never asks getView
        // for one.
        return msgTypeBeens==null?0:msgTypeBeens.size();
    }

    @Override
    public Object getItem(int position) {
        return msgTypeBeens.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A row is inflated only when none is offered for reuse; its four child views are looked
        // up once and kept in the ViewHolder set as the tag.
        if(convertView==null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.message_itme,null);
            viewHolder.text_time = convertView.findViewById(R.id.text_time);
            viewHolder.msg_titll = convertView.findViewById(R.id.msg_titll);
            viewHolder.msg_content = convertView.findViewById(R.id.msg_content);
            viewHolder.image_curr = convertView.findViewById(R.id.image_curr);
            convertView.setTag(viewHolder);
        }else{
            // A recycled row already carries its ViewHolder, so the child lookups are not repeated
            // on scroll.
            viewHolder = (ViewHolder)convertView.getTag();
        }

        final MsgTypeBean msgTypeBean = msgTypeBeens.get(position);
        viewHolder.text_time.setText(msgTypeBean.getUpdateTime());
        viewHolder.msg_titll.setText(msgTypeBean.getMsgTitle());
        viewHolder.msg_content.setText(msgTypeBean.getMsgContent());
        // 0: course, 1: user, 2: system
        if(msgType==0){
            viewHolder.image_curr.setImageResource(R.drawable.curriculum);
        }else if(msgType==1){
            viewHolder.image_curr.setImageResource(R.drawable.user);
        }else if(msgType==2){
            viewHolder.image_curr.setImageResource(R.drawable.system);
        }

        return convertView;
    }

    class ViewHolder{
        TextView text_time;
        TextView msg_titll;
        TextView msg_content;
        ImageView image_curr;

    }


    public void setOnClick(OnClick onClick){
        this.onClick = onClick;
    }
    public interface OnClick{
        public void itemClick(int position);
    }

    @Override
    public boolean isEnabled(int position) {
        // Delegates to BaseAdapter, which reports every row as enabled.
        return super.isEnabled(position);
    }
}

/*
 * Binds the same message rows for a RecyclerView: onCreateViewHolder inflates one row,
 * MyViewHolder looks up its four child views once, and onBindViewHolder fills them from the
 * MsgTypeBean at the given position. The icon depends only on the msgType passed to the
 * constructor, so all rows of one adapter share it. A tap on a row is passed to the OnItemClick
 * listener as the position the row was bound at.
 */
package com.dravotec.world.view.message.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravotec.world.R;
import com.dravotec.world.view.message.model.MsgTypeBean;

import java.util.ArrayList;

public class MsgsTypeAdapter extends RecyclerView.Adapter<MsgsTypeAdapter.MyViewHolder> {
    private Context context;
    private ArrayList<MsgTypeBean> msgTypeBeens;
    private OnItemClick onItemClick;
    /**
     * Set once in the constructor; every row gets the icon for this value, and values outside 0 to
     * 2 set none.
     */
    private int msgType;

    /**
     * Must be called before any row is tapped, since each row's click handler calls this listener
     * directly.
     */
    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public MsgsTypeAdapter(Context context, ArrayList<MsgTypeBean> msgTypeBeens, int msgType){
        this.context = context;
        this.msgTypeBeens = msgTypeBeens;
        this.msgType = msgType;
    }



    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating against the parent without attaching lets the row take its layout params from
        // the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.message_itme,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        MsgTypeBean msgTypeBean = msgTypeBeens.get(position);

        holder.text_time.setText(msgTypeBean.getUpdateTime());
        holder.msg_titll.setText(msgTypeBean.getMsgTitle());
        holder.msg_content.setText(msgTypeBean.getMsgContent());
        // 0: course, 1: user, 2: system
        if(msgType==0){
            holder.image_curr.setImageResource(R.drawable.curriculum);
        }else if(msgType==1){
            holder.image_curr.setImageResource(R.drawable.user);
        }else if(msgType==2){
            holder.image_curr.setImageResource(R.drawable.system);
        }

        // A new listener is set on each bind, carrying the position this row was bound at.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick.onClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return msgTypeBeens==null?0:msgTypeBeens.size();
    }

    /**
     * Looks up the four child views once per inflated row, so binding only sets their content.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView text_time;
        TextView msg_titll;
        TextView msg_content;
        ImageView image_curr;
        public MyViewHolder(View itemView) {
            super(itemView);
            text_time = itemView.findViewById(R.id.text_time);
            msg_titll = itemView.findViewById(R.id.msg_titll);
            msg_content = itemView.findViewById(R.id.msg_content);
            image_curr = itemView.findViewById(R.id.image_curr);
        }
    }

    public interface OnItemClick{
        public void  onClick(int position);
    }
}

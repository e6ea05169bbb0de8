/*
 * A RecyclerView adapter that lists evaluations, showing each one's author name, creation time,
 * text and photo. The photo is loaded through GlideUrlUtils from a server address followed by the
 * bean's photo path. Taps and long presses on a row go to an optional ItemClickListener set with
 * setItemClickListener.
 */
package com.dravotec.world.view.demand.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravotec.world.common.utils.interfaces.ItemClickListener;
import com.dravotec.world.R;
import com.dravotec.world.common.utils.GlideUrlUtils;
import com.dravotec.world.view.demand.modle.EvaluateListBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> {

    public ImageLoader imageLoader;
    private Context mContext;
    private ItemClickListener mItemClickListener;
    /**
     * Replaced by the list given to the constructor, so later changes to that list show up on the
     * next bind.
     */
    private List<EvaluateListBean> list = new ArrayList<>();

    public CommentAdapter(Context mContext, List<EvaluateListBean> list) {
        this.mContext = mContext;
        this.list = list;


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root layout's own layout parameters are not applied.
        View convertView = View.inflate(mContext, R.layout.comment_itme, null);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.text_name.setText(list.get(position).getStuName());
        holder.text_hour.setText(list.get(position).getCreateTime());
        holder.text_com_tille.setText(list.get(position).getEvaluateContent());
        // The photo path is appended as is, so it needs its own leading slash to form a valid
        // address.
        String url = "http://www.campus-app.example" + list.get(position).getPhoto();
        GlideUrlUtils.loadImage(mContext, holder.img_tille, url);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return list == null ? 0 : list.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_tille;
        TextView text_name, text_hour, text_com_tille;

        public ViewHolder(View itemView) {
            super(itemView);
            img_tille = (ImageView) itemView.findViewById(R.id.img_tille);
            text_name = (TextView) itemView.findViewById(R.id.text_name);
            text_hour = (TextView) itemView.findViewById(R.id.text_hour);
            text_com_tille = (TextView) itemView.findViewById(R.id.text_com_tille);
            //设置点击监听事件
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position passed on is the row's position minus one: the third row,
                    // position 2, reports 1.
                    if (mItemClickListener != null)
                        mItemClickListener.onItemClick(v, getPosition() - 1);
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mItemClickListener != null)
                        mItemClickListener.onItemLongClick(v, getPosition() - 1);
                    // Returning true consumes the long press, so it does not also count as a
                    // normal click.
                    return true;
                }
            });
        }
    }

    /**
     * Can be set or cleared at any time; rows check for null on each tap.
     */
    public void setItemClickListener(ItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

}

/*
 * Lists schedule items, each row showing the course time and an icon that reflects the item's
 * selected flag. Taps are forwarded to an ItemClickListener together with the holder's position.
 * Nothing in this adapter changes IsSelected. The listener's owner has to update the item and
 * notify the adapter before the icon changes on a rebind.
 */
package com.dravotec.world.view.homepage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravotec.world.common.utils.interfaces.ItemClickListener;
import com.dravotec.world.R;
import com.dravotec.world.model.homepage.TimeScheduleListBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FragmentContentDialongAdapter extends RecyclerView.Adapter<FragmentContentDialongAdapter.ViewHolder> {
    /**
     * Replaced in the constructor by the caller's list; getItemCount treats null as empty.
     */
    private List<TimeScheduleListBean> list = new ArrayList<>();
    private Context mContext;

    public ImageLoader imageLoader;
    private ItemClickListener mItemClickListener;
    /**
     * Overwritten on every bind, so it holds the most recently bound item.
     */
    private TimeScheduleListBean Bean;
    public FragmentContentDialongAdapter(Context context, List<TimeScheduleListBean> list) {
        this.mContext = context;
        this.list = list;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_aboutTime;
        ImageView iv_item_dialog_recyclerview_ck;
        public ViewHolder(View itemView) {
            super(itemView);
            tv_aboutTime = (TextView)itemView.findViewById(R.id.tv_aboutTime);
            iv_item_dialog_recyclerview_ck=(ImageView) itemView.findViewById(R.id.iv_item_dialog_recyclerview_ck);
            // The listener field is read at tap time, so setItemClickListener still takes effect
            // for rows created earlier. With no listener set, taps are ignored.
            itemView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    if(mItemClickListener!=null){
                        mItemClickListener.onItemClick(v, getPosition());
                    }
                }
            });

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params, but not attached; RecyclerView adds
        // the view itself.
        View convertView =LayoutInflater.from(mContext).inflate(R.layout.item_dialog_recyclerview, parent,false);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Bean = list.get(position);
        holder.tv_aboutTime.setText(Bean.getCourseTime());
        // Both branches set the icon, so a recycled row never keeps the previous item's selected
        // look.
        if(Bean.IsSelected()){
            holder.iv_item_dialog_recyclerview_ck.setImageResource(R.drawable.icon_about_click);
        }else{
            holder.iv_item_dialog_recyclerview_ck.setImageResource(R.drawable.icon_about);
        }

    }

    @Override
    public int getItemCount() {
        return list==null?0:list.size();
    }


    public void setItemClickListener(ItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

}

/*
 * Lists points records, with one row per IntegalBean showing the points, channel and creation time
 * as text.
 */
package com.dravotec.world.view.personage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravotec.world.R;
import com.dravotec.world.view.personage.model.IntegalBean;

import java.util.List;

public class IntegalAdapter extends RecyclerView.Adapter<IntegalAdapter.viewHolder> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<IntegalBean> integalBeens;

    public IntegalAdapter(Context mContext,  List<IntegalBean> integalBeens) {
        this.mContext = mContext;
        this.integalBeens = integalBeens;
        // The inflater is built once here and reused by every onCreateViewHolder call.
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.integal_itme, parent, false);
        return new viewHolder(view);
    }

    @Override
    public void onBindViewHolder(IntegalAdapter.viewHolder holder, int position) {
        IntegalBean integalBean = integalBeens.get(position);
        // The points value is turned into text first, because TextView.setText with an int
        // argument looks up a string resource instead.
        holder.points.setText(String.valueOf(integalBean.getPoints()));
        holder.channel.setText(integalBean.getChannel());
        holder.createTime.setText(integalBean.getCreateTime());
    }

    @Override
    public int getItemCount() {
        // The list is not null-checked, so the constructor must receive a non-null list; an empty
        // one shows no rows.
        return integalBeens.size();
    }

    class viewHolder extends RecyclerView.ViewHolder {
        TextView points;
        TextView channel;
        TextView createTime;

        public viewHolder(View itemView) {
            super(itemView);
            points = (TextView) itemView.findViewById(R.id.points);
            channel= (TextView) itemView.findViewById(R.id.channel);
            createTime = (TextView) itemView.findViewById(R.id.createTime);
        }
    }
}

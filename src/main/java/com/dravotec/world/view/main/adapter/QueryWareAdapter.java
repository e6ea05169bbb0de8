/*
 * Shows each QueryWare subject in a RecyclerView row and reports taps on that text to an OnTvClick
 * by position. The callback must be set with setOnTvClick before any tap, because the click
 * handler calls it directly.
 */
package com.dravotec.world.view.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravotec.world.R;
import com.dravotec.world.view.main.modle.QueryWare;

import java.util.List;

public class QueryWareAdapter extends RecyclerView.Adapter<QueryWareAdapter.MyViewHolder> {

    private Context context;
    /**
     * May be null; getItemCount then returns 0 and nothing is bound.
     */
    private List<QueryWare> list;

    public void setOnTvClick(OnTvClick onTvClick) {
        this.onTvClick = onTvClick;
    }

    /**
     * Called on every tap of a subject; it must be set before the first tap.
     */
    private OnTvClick onTvClick;

    public QueryWareAdapter(Context context, List<QueryWare> list) {
        this.context = context;
        this.list = list;
    }

    public void setList(List<QueryWare> list) {
        // Only replaces the reference; rows update once the caller notifies the adapter.
        this.list = list;
    }

    /**
     * Holds only the most recently inflated row; each holder keeps its own view.
     */
    private View view;

    @Override
    public QueryWareAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.queryware_item, parent, false);

        return new QueryWareAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(QueryWareAdapter.MyViewHolder holder, final int position) {
        holder.tv_queryWare.setText(list.get(position).getSubject());

        // The position passed to the callback is the one captured when the row was bound, not
        // looked up at tap time.
        holder.tv_queryWare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTvClick.onClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_queryWare;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_queryWare = (TextView) itemView.findViewById(R.id.tv_queryWares);


        }
    }

    /**
     * Implemented by the caller to receive the tapped row's position.
     */
    public interface OnTvClick {
        void onClick(int position);
    }
}

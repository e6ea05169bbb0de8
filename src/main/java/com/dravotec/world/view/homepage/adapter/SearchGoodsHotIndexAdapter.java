/*
 * Binds hot search words into RecyclerView rows: each row's TextView shows one entry's keyword,
 * and a tap on a row goes to the ItemClickListener with that row's position.
 */
package com.dravotec.world.view.homepage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravotec.world.common.utils.interfaces.ItemClickListener;
import com.dravotec.world.R;
import com.dravotec.world.model.homepage.SearchGoodsHotWordData;

import java.util.List;

/**
 * 热门搜索词表格. It holds the caller's list, not a copy, so the caller fills it and notifies.
 * The grid is a plain RecyclerView (no refresh header), so clicks report the adapter position as is.
 */
public class SearchGoodsHotIndexAdapter extends RecyclerView.Adapter<SearchGoodsHotIndexAdapter.ViewHolder> {

    private Context mContext;
    private List<SearchGoodsHotWordData> hotList;
    private ItemClickListener mItemClickListener;

    public SearchGoodsHotIndexAdapter(Context mContext, List<SearchGoodsHotWordData> hotList) {
        this.mContext = mContext;
        this.hotList = hotList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row layout params from the
        // RecyclerView, while the RecyclerView itself adds the row.
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_goods_hot_index, parent, false);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tv_item_search_goods_hot_index.setText(hotList.get(position).getKeyWord());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before data arrives;
        // onBindViewHolder still needs a non-null list once rows are reported.
        return hotList == null ? 0 : hotList.size();
    }

    public void setItemClickListener(ItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_item_search_goods_hot_index;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_item_search_goods_hot_index = (TextView) itemView.findViewById(R.id.tv_item_search_goods_hot_index);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        // The listener is read at click time, so one set after rows exist still
                        // applies; getAdapterPosition gives NO_POSITION (-1) while a row is being
                        // removed.
                        mItemClickListener.onItemClick(v, getAdapterPosition());
                    }
                }
            });
        }
    }
}

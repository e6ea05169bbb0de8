/*
 * Shows a list of QueryWare items as one text row each, reusing recycled row views through a
 * tag-stored holder; setList swaps the backing list.
 */
package com.dravotec.world.view.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravotec.world.R;
import com.dravotec.world.view.main.modle.QueryWare;

import java.util.ArrayList;
import java.util.List;

public class QueryAdapter extends BaseAdapter {
    /**
     * Both the constructor and setList replace this list, so it may be null; getCount then reports
     * 0.
     */
    private List<QueryWare> list=new ArrayList<>();
    private Context context;

    public QueryAdapter(Context context, List<QueryWare> list) {
        this.context = context;
        this.list = list;
    }

    public void setList(List<QueryWare> list) {
        // Only replaces the reference; the list refreshes after the caller calls
        // notifyDataSetChanged.
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyLViewHolder viewHolder;
        // A fresh row is inflated and its holder stored as the tag; recycled rows get the holder
        // back from that tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.queryware_item, parent, false);
            viewHolder = new MyLViewHolder();
            viewHolder.tv_queryWare = (TextView) convertView.findViewById(R.id.tv_queryWares);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyLViewHolder) convertView.getTag();
        }
        // Each row shows only the item's subject.
        viewHolder.tv_queryWare.setText(list.get(position).getSubject());
        return convertView;
    }

    class MyLViewHolder {
        TextView tv_queryWare;
    }
}

/*
 * A ListView adapter for rows made of a quota name, a star rating bar and a grade text. When a
 * row's stars change, the new mark goes into a Bundle under "key" and is passed with the row
 * position to the SeekClick callback. The adapter also acts as a click listener that sends the
 * most recent Bundle along with the clicked view's id.
 */
package com.dravotec.world.view.demand.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravotec.world.R;
import com.dravotec.world.view.demand.modle.QuotaItem;
import com.dravotec.world.view.demand.view.StarBar;

import java.util.List;

public class QuotaListViewAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private List<QuotaItem> quotaItems;
    private int colorGreen;
    private int colorYellow;
    private int colorRed;
    private float results;
    /**
     * Scratch holder for the item being bound, overwritten on every getView call.
     */
    private QuotaItem quotaItem;
    private SeekClick seekClick;
    private int code;
    /**
     * The Bundle from the latest star change, shared by all rows; it is null until some star bar
     * has changed.
     */
    private Bundle bundle;

    @Override
    public void onClick(View v) {
        // Passes the view id where SeekClick normally gets a row position, and needs setSeekClick
        // to have been called first.
        seekClick.click(bundle, v.getId());
    }

    public static interface SeekClick {
        void click(Bundle bundle, int pos);
    }

    public void setSeekClick(SeekClick seekClick) {
        this.seekClick = seekClick;
    }

    public QuotaListViewAdapter(Context context, List<QuotaItem> quotaItems) {
        this.context = context;
        this.quotaItems = quotaItems;
    }

    @Override
    public int getCount() {
        return quotaItems == null ? 0 : quotaItems.size();
    }

    @Override
    public Object getItem(int position) {
        return quotaItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are simply row positions.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyViewHolder vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_quota, parent, false);
            vh = new MyViewHolder();
            vh.tv_quotaName = (TextView) convertView.findViewById(R.id.tv_quotaName);
            vh.starBar = (StarBar) convertView.findViewById(R.id.starBar);
            vh.tv_grade = (TextView) convertView.findViewById(R.id.tv_grade);
            convertView.setTag(vh);
        } else {
            vh = (MyViewHolder) convertView.getTag();
        }
        quotaItem = quotaItems.get(position);
        vh.tv_quotaName.setText(quotaItem.getI_tv_quotaName());
        // Tags the star bar with the row's quota id as a Long, so code that gets the bar back can
        // tell which quota it belongs to.
        vh.starBar.setTag(Long.valueOf(quotaItem.getI_quotaId()));
        vh.tv_grade.setText(quotaItem.getI_tv_grade());

        // A new listener is set on each bind, so a recycled star bar reports the position it is
        // showing now and not the one it was first made for.
        vh.starBar.setOnStarChangeListener(new StarBar.OnStarChangeListener() {

            @Override
            public void onStarChange(float mark, StarBar view) {
                // A fresh Bundle is made for each change and kept in the field, so a later onClick
                // sends this latest mark.
                bundle = new Bundle();
                bundle.putFloat("key", mark);
                seekClick.click(bundle, position);
            }
        });

        return convertView;
    }

    class MyViewHolder {

        private TextView tv_quotaName;
        private StarBar starBar;
        private TextView tv_grade;

    }

}

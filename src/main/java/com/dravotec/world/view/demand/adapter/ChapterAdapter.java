/*
 * Backs an expandable list in which each group is a unit and each child is one lesson from that
 * unit's time list. Group rows show an arrow and an accent color when expanded. Child rows show a
 * numbered label and highlight only the single chosen lesson, which is tracked by a child index in
 * selected together with the group index in parentPosition. Tapping a lesson records it through
 * setSelectedItem, saves its time id to shared preferences and tells the registered
 * onDeleClickListener. Tapping the quiz icon toggles it and reports that tap to the same listener.
 */
package com.dravotec.world.view.demand.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravotec.world.R;
import com.dravotec.world.common.utils.SavedSharedPreferences;
import com.dravotec.world.view.demand.modle.VedioTimeListBean;
import com.dravotec.world.view.demand.modle.VedioUnitListBean;

import java.util.ArrayList;
import java.util.List;

public class ChapterAdapter extends BaseExpandableListAdapter {
    private Context context;

    private List<VedioUnitListBean> vedioUnitListBeanList = new ArrayList();
    /**
     * Scratch reference overwritten by getChildrenCount, getChild and getChildView, so it only
     * holds whichever group was read last; don't rely on it between calls.
     */
    private List<VedioTimeListBean> vedioTimeListBeanList = new ArrayList<>();
    private onDeleClickListener mBtnDeleClickListener;
    /**
     * Child index last marked true in selected; -1 means nothing has been chosen yet.
     */
    int old = -1;
    /**
     * Group of the chosen lesson; -1 until setSelectedItem runs.
     */
    int parentPosition = -1;
    /**
     * Keyed by child index only, so the same index in another group would also match;
     * parentPosition is what tells the groups apart.
     */
    SparseBooleanArray selected;


    public ChapterAdapter(Context context, List<VedioUnitListBean> list) {
        this.context = context;
        this.vedioUnitListBeanList = list;
        selected = new SparseBooleanArray();

    }


    @Override
    public int getGroupCount() {
        return vedioUnitListBeanList == null ? 0 : vedioUnitListBeanList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A unit whose time list is null reports zero children.
        vedioTimeListBeanList = vedioUnitListBeanList.get(groupPosition).getTimeList();
        return vedioTimeListBeanList == null ? 0 : vedioTimeListBeanList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return vedioUnitListBeanList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        vedioTimeListBeanList = vedioUnitListBeanList.get(groupPosition).getTimeList();
        return vedioTimeListBeanList.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group and child ids are plain positions, matching hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupVedioViewHoder mGroupVedioViewHoder = null;
        // A recycled row already carries its holder in its tag, so views are looked up only when a
        // row is first inflated.
        if (convertView == null) {
            mGroupVedioViewHoder = new GroupVedioViewHoder();
            LayoutInflater layoutInflater = (LayoutInflater) this.context
                    .getSystemService(context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.vedio_chapter_itme, null);
            mGroupVedioViewHoder.vedio_parent_title = (TextView) convertView.findViewById(R.id.vedio_parent_title);
            mGroupVedioViewHoder.vedio_expandable_parent_item_arrows = (TextView) convertView.findViewById(R.id.vedio_expandable_parent_item_arrows);
            convertView.setTag(mGroupVedioViewHoder);
        } else {
            mGroupVedioViewHoder = (GroupVedioViewHoder) convertView.getTag();
        }
        mGroupVedioViewHoder.vedio_parent_title.setText(vedioUnitListBeanList.get(groupPosition).getUnitName());

        // Both branches set the arrow and both colors, because a recycled row may still carry the
        // other state.
        if (isExpanded) {
            mGroupVedioViewHoder.vedio_expandable_parent_item_arrows.setText("▲");
            mGroupVedioViewHoder.vedio_expandable_parent_item_arrows.setTextColor(Color.parseColor("#FE7213"));
            mGroupVedioViewHoder.vedio_parent_title.setTextColor(Color.parseColor("#FE7213"));

        } else {
            mGroupVedioViewHoder.vedio_expandable_parent_item_arrows.setText("▼");
            mGroupVedioViewHoder.vedio_expandable_parent_item_arrows.setTextColor(Color.parseColor("#555555"));
            mGroupVedioViewHoder.vedio_parent_title.setTextColor(Color.parseColor("#555555"));

        }

        return convertView;
    }

    class GroupVedioViewHoder {
        TextView vedio_parent_title, vedio_expandable_parent_item_arrows;
    }

    /**
     * Binds one lesson row. For group 0, child 2 the label reads "1-3" and the title starts with
     * lesson 3, both counted from one.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ChildVedioViewHoder mChildVedioViewHoder;

        if (convertView == null) {
            mChildVedioViewHoder = new ChildVedioViewHoder();
            LayoutInflater layoutInflater = (LayoutInflater) this.context
                    .getSystemService(context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.vedio_child_itme, null);
            mChildVedioViewHoder.iv_tw = (ImageView) convertView.findViewById(R.id.iv_tw);
            mChildVedioViewHoder.vedio_dispaly = (ImageView) convertView.findViewById(R.id.vedio_dispaly);
            mChildVedioViewHoder.ve_expandable_child_item_name = (TextView) convertView.findViewById(R.id.ve_expandable_child_item_name);
            mChildVedioViewHoder.ve_expandable_child_tille = (TextView) convertView.findViewById(R.id.ve_expandable_child_tille);
            mChildVedioViewHoder.ve_expandable_child_item_huor = (TextView) convertView.findViewById(R.id.ve_expandable_child_item_huor);
            mChildVedioViewHoder.ll_vedio = (RelativeLayout) convertView.findViewById(R.id.ll_vedio);
            convertView.setTag(mChildVedioViewHoder);
        } else {
            mChildVedioViewHoder = (ChildVedioViewHoder) convertView.getTag();
        }

        final VedioUnitListBean mUnitListBean = vedioUnitListBeanList.get(groupPosition);
        vedioTimeListBeanList = mUnitListBean.getTimeList();
        mChildVedioViewHoder.ve_expandable_child_item_name.setText((groupPosition + 1) + "-" + (childPosition + 1));
        mChildVedioViewHoder.ve_expandable_child_tille.setText("第" + (childPosition + 1) + "课时  " + vedioTimeListBeanList.get(childPosition).getTimeName());
        mChildVedioViewHoder.ve_expandable_child_item_huor.setText(vedioTimeListBeanList.get(childPosition).getVideoDurationDesc());
        // Highlighting, and the quiz icon, need both a matching child index and a matching group.
        // The else branch resets colors and icons for recycled rows.
        if (selected.get(childPosition)&&parentPosition==groupPosition) {
            mChildVedioViewHoder.vedio_dispaly.setImageResource(R.drawable.circular_latent);
            mChildVedioViewHoder.ve_expandable_child_item_name.setTextColor(Color.parseColor("#FE7213"));
            mChildVedioViewHoder.ve_expandable_child_tille.setTextColor(Color.parseColor("#FE7213"));
            mChildVedioViewHoder.ve_expandable_child_item_huor.setTextColor(Color.parseColor("#FE7213"));
            mChildVedioViewHoder.iv_tw.setVisibility(View.VISIBLE);
        } else {
            mChildVedioViewHoder.vedio_dispaly.setImageResource(R.drawable.circular_display);
            mChildVedioViewHoder.ve_expandable_child_item_name.setTextColor(Color.parseColor("#555555"));
            mChildVedioViewHoder.ve_expandable_child_tille.setTextColor(Color.parseColor("#555555"));
            mChildVedioViewHoder.ve_expandable_child_item_huor.setTextColor(Color.parseColor("#555555"));
            mChildVedioViewHoder.iv_tw.setVisibility(View.GONE);
        }
        // A final copy of the holder for the click listeners below. The listeners are replaced on
        // every bind, so a recycled row always reports its current positions.
        final ChildVedioViewHoder holder = mChildVedioViewHoder;

        mChildVedioViewHoder.ll_vedio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.iv_tw.setVisibility(View.VISIBLE);
                // The tapped lesson becomes the chosen row, as onChildClick makes it, so it keeps
                // its highlight and quiz icon when it is bound again.
                setSelectedItem(groupPosition, childPosition);
                notifyDataSetChanged();
                // Reads the id from the unit captured at bind time. Both preference keys are
                // written before the listener is called.
                String timeId = String.valueOf(mUnitListBean.getTimeList().get(childPosition).getTimeId());
                SavedSharedPreferences.getInstance().setStringValue("timeId", timeId);
                SavedSharedPreferences.getInstance().setStringValue("CollectionTimeId", timeId);
                // Requires setBtnDeleListener to have been called with a listener first; otherwise
                // this call throws.
                mBtnDeleClickListener.onDeleteClick(v, groupPosition, childPosition);

            }
        });


        // Switches the quiz icon between VISIBLE and GONE; any other visibility is left alone. The
        // switch is not recorded, so the next bind resets the icon from the selection state.
        mChildVedioViewHoder.iv_tw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.iv_tw.getVisibility() == View.VISIBLE) {
                    holder.iv_tw.setVisibility(View.GONE);
                } else if (holder.iv_tw.getVisibility() == View.GONE) {
                    holder.iv_tw.setVisibility(View.VISIBLE);
                }
                mBtnDeleClickListener.onTwClick(v, groupPosition, childPosition);
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets taps on a child row reach the list's child-click handling.
        return true;
    }

    class ChildVedioViewHoder {
        TextView ve_expandable_child_item_name, ve_expandable_child_tille, ve_expandable_child_item_huor;
        ImageView vedio_dispaly, iv_tw;
        RelativeLayout ll_vedio;
    }

    /*interface定义了事件的参数*/
    public interface onDeleClickListener {
        /*当按钮被点击时会触发此函数*/
        void onDeleteClick(View view, int g, int c);

        /**
         * Called after the quiz icon's visibility has been toggled; g and c are the group and
         * child positions.
         */
        void onTwClick(View view, int g, int c);
    }

    /**
     * A null argument is ignored and the earlier listener stays in place.
     */
    public void setBtnDeleListener(ChapterAdapter.onDeleClickListener onDeleClickListener) {
        if (onDeleClickListener != null) {
            this.mBtnDeleClickListener = onDeleClickListener;
        }
    }

    /**
     * Clears the previous child index and marks the new one. Choosing (0,2) and then (0,5) sets
     * index 2 false and index 5 true, with old=5. Choosing (0,2) and then (1,2) leaves index 2
     * true with parentPosition=1, so only group 1's third lesson is highlighted.
     */
    public void setSelectedItem(int parentPosition, int selected) {
        this.parentPosition = parentPosition;
        if (old != -1) {
            this.selected.put(old, false);
        }
        this.selected.put(selected, true);
        old = selected;

    }
}

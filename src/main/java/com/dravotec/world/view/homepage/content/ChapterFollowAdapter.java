/*
 * Feeds an ExpandableListView whose groups come from a list of TreeNode objects. Each group row
 * shows grouptitle with an arrow and a divider that change when the group expands. Each group
 * reports exactly one child, and that child row is itself a FollowListView. The inner MyAdapter
 * fills that nested list with one row per map in the group's childs list, so all of a group's
 * entries appear inside a single nested list. Callers hand over data with UpdateTreeNode or edit
 * the list returned by GetTreeNode, and must then refresh the view themselves, because neither
 * method notifies observers.
 */
package com.dravotec.world.view.homepage.content;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravotec.world.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChapterFollowAdapter extends BaseExpandableListAdapter {

    /**
     * Group data, indexed by group position. It is held by reference, not copied, so it is
     * whatever list UpdateTreeNode last received.
     */
    private List<TreeNode> mTreeNodes = new ArrayList<>();
    private Activity mContext;
    /**
     * Both this field and mMAdapter are overwritten on every getChildView call, so they point only
     * at the most recently built nested list and its adapter.
     */
    private FollowListView lv_follow;
    private  MyAdapter mMAdapter;

    public ChapterFollowAdapter(Activity context) {
        mContext = context;
    }

    /**
     * 用于获取数据源，进行实时更新
     */
    public List<TreeNode> GetTreeNode() {
        // Returns the live list, so changes made through it reach the adapter directly. Call
        // notifyDataSetChanged afterwards so the rows redraw.
        return mTreeNodes;
    }

    /**
     * 用于传递数据源
     */
    public void UpdateTreeNode(List<TreeNode> nodes) {
        // Replaces the reference without copying or notifying. The caller's list becomes the
        // adapter's list, so a later RemoveAll empties the caller's list as well.
        mTreeNodes = nodes;
    }

    public void RemoveAll() {
        mTreeNodes.clear();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Indexes childs directly, although getChildrenCount makes the list view ask only for
        // position 0 of each group.
        return mTreeNodes.get(groupPosition).childs.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // Builds a fresh list of maps from the group's childs, copying only the keys title, name,
        // shijian, riqi and section. For example, a group with three child maps yields a three-row
        // nested list inside its one child row. convertView is ignored, and a new follow_view is
        // inflated on each call.
        ArrayList<HashMap<String, Object>> data = new ArrayList<>();
        int len = mTreeNodes.get(groupPosition).childs.size();
        for (int i = 0; i < len; i++) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("title", mTreeNodes.get(groupPosition).childs.get(i).get("title"));
            map.put("name", mTreeNodes.get(groupPosition).childs.get(i).get("name"));
            map.put("shijian",  mTreeNodes.get(groupPosition).childs.get(i).get("shijian"));
            map.put("riqi",  mTreeNodes.get(groupPosition).childs.get(i).get("riqi"));
            map.put("section",  mTreeNodes.get(groupPosition).childs.get(i).get("section"));
            data.add(map);
        }
        View view = View.inflate(mContext, R.layout.follow_view, null);
        lv_follow  = (FollowListView) view.findViewById(R.id.lv_follow) ;
        mMAdapter = new MyAdapter(data);
        lv_follow. setAdapter(mMAdapter);

        return  view;
    }

    /**
     * Adapter for the nested list; each row binds one of the maps copied in getChildView.
     */
    class MyAdapter extends BaseAdapter {

        ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();

        public MyAdapter(ArrayList<HashMap<String, Object>> data) {

            this.data = data;
        }

        @Override
        public int getCount() {

            return data.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Holder reuse: a new row is inflated and its views are looked up once, then stored as
            // the tag. Recycled rows fetch the holder back instead of searching the view tree
            // again.
            ViewHolder holder = null;

            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View
                        .inflate(mContext, R.layout.follow_child_item, null);
                holder.rl_item = (RelativeLayout)convertView
                        .findViewById(R.id.rl_item);
                holder.textView1 = (TextView)convertView
                        .findViewById(R.id.textView);
                holder.textView2 = (TextView)convertView
                        .findViewById(R.id.textView5);
                holder.textView3 = (TextView)convertView
                        .findViewById(R.id.textView4);
                holder.textView4 = (TextView)convertView
                        .findViewById(R.id.zhibo);
                holder.textView5 = (TextView)convertView
                        .findViewById(R.id.shijan);
                holder.textView6 = (TextView)convertView
                        .findViewById(R.id.riqi);
                holder.button = (Button)convertView.findViewById(R.id.button);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Each value is cast to CharSequence, so child map values must be CharSequence or
            // null. Any other type throws ClassCastException here.
            holder.textView1.setText((CharSequence) data.get(position).get("title"));
            holder.textView2.setText((CharSequence) data.get(position).get("name"));
            holder.textView3.setText((CharSequence) data.get(position).get("section"));
            holder.textView5.setText((CharSequence) data.get(position).get("shijian"));
            holder.textView6.setText((CharSequence) data.get(position).get("riqi"));
            // The listener is set on every bind, not only at inflate time, so a recycled row
            // reports its current position rather than the one it was created for.
            holder.rl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(mContext,"点击了"+position+"子条目",Toast.LENGTH_SHORT).show();
                }
            });

            return convertView;
        }

    }

    private class ViewHolder {

        private TextView textView1,textView2,textView3,textView4,textView5,textView6;
        private Button button;
        private RelativeLayout rl_item;
    }
    @Override
    public int getChildrenCount(int groupPosition) {
        // Always one child per group: that child is the nested list holding all of the group's
        // entries.
        return 1;
    }

    @Override
    public int getGroupCount() {
        return mTreeNodes.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mTreeNodes.get(groupPosition).grouptitle;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        // Inflates a new row on every call and forces it to full width, with a height of
        // DimenUtils.dp2px(mContext, 60).
        RelativeLayout view = (RelativeLayout)View.inflate(mContext, R.layout.group_item, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                DimenUtils.dp2px(mContext,60));
        view.setLayoutParams(params);
        ImageView mIvItem = (ImageView)view.findViewById(R.id.iv_item);
        View diliver_group =view.findViewById(R.id.diliver_group);
        TextView mTvChapterSubject = (TextView)view.findViewById(R.id.parent_title);
        RelativeLayout mRlItem = (RelativeLayout)view.findViewById(R.id.rl_item);


        // Collapsed groups show the more_unfold icon and a divider with left margin 0. Expanded
        // groups show the less icon and move the divider in by DimenUtils.dp2px(mContext, 46).
        if (!isExpanded){
            mIvItem.setImageResource(R.drawable.more_unfold);
            RelativeLayout.LayoutParams layoutParams =(RelativeLayout.LayoutParams) diliver_group.getLayoutParams();
            layoutParams.leftMargin =DimenUtils.dp2px(mContext,0);
        diliver_group.setLayoutParams(layoutParams);

        }else {
            mIvItem.setImageResource(R.drawable.less);
            RelativeLayout.LayoutParams layoutParams =(RelativeLayout.LayoutParams) diliver_group.getLayoutParams();
            layoutParams.leftMargin =DimenUtils.dp2px(mContext,46);
            diliver_group.setLayoutParams(layoutParams);
        }
        mTvChapterSubject.setText(mTreeNodes.get(groupPosition).grouptitle);

        return view;

    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows receive click events from the ExpandableListView.
        return true;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * One group: grouptitle is the header text, and childs holds one map per nested row, keyed as
     * read in getChildView.
     */
    public static class TreeNode {
        public String grouptitle;

        public int id;

        public List<Map<String, Object>> childs = new ArrayList<Map<String, Object>>();
    }
}

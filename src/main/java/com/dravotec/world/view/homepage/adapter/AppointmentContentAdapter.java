/*
 * Binds a two-level expandable list in which each group is a UnitListBean showing its name and an
 * expand arrow, and each child is one TimeListBean from that unit's time list. A child row shows a
 * one-based lesson label, a live time, a reservation button and an attendance icon. The
 * constructor's type, teachStyle and buyAlready strings decide which of those child widgets
 * appear. Child binding also reads a saved group position, child position and schedule id from
 * SavedSharedPreferences and writes reservation state into the matching TimeListBean, so the beans
 * change while rows are drawn. childrenList is shared scratch that each child-related method
 * reassigns from the current group before reading it.
 */
package com.dravotec.world.view.homepage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravotec.world.R;
import com.dravotec.world.common.utils.SavedSharedPreferences;
import com.dravotec.world.common.utils.StringUtils;
import com.dravotec.world.model.homepage.TimeListBean;
import com.dravotec.world.model.homepage.UnitListBean;

import java.util.ArrayList;
import java.util.List;

public class AppointmentContentAdapter extends BaseExpandableListAdapter {
	private ArrayList<UnitListBean> groupList = new ArrayList<UnitListBean>();
	/**
	 * getChildrenCount, getChild and getChildView each reassign this to the current group's list
	 * before using it, so its starting empty list is never read.
	 */
	private List<TimeListBean> childrenList = new ArrayList<TimeListBean>();

	private Context context;
	/**
	 * "0" or "" selects the live-time layout and "1" the reservation layout; any other value
	 * leaves the child widgets' visibility as inflated or as last recycled.
	 */
	private String type;
	/**
	 * Only read in the type "0"/"" branch, where "04" turns on the reservation button.
	 */
	private String teachStyle;
	/**
	 * "0" hides the reservation button in the type "0"/"" branch after everything else there has
	 * run.
	 */
	private String buyAlready;

	public AppointmentContentAdapter(Context context,
			ArrayList<UnitListBean> groupList, String type,
			String teachStyle, String buyAlready) {
		this.groupList = groupList;
		this.context = context;
		this.type = type;
		this.teachStyle = teachStyle;
		this.buyAlready = buyAlready;
	}

	@Override
	public int getGroupCount() {
		return (groupList == null ? 0 : groupList.size());
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A unit whose time list is null reports zero children rather than failing.
		childrenList = groupList.get(groupPosition).getTimeListBeanList();
		return (childrenList == null ? 0 : childrenList.size());
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		childrenList = groupList.get(groupPosition).getTimeListBeanList();
		return childrenList.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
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
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHoder mGroupViewHoder;
		if (convertView == null) {
			mGroupViewHoder = new GroupViewHoder();
			convertView = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.expandable_parent_item, null);
			mGroupViewHoder.tvName = (TextView) convertView
					.findViewById(R.id.parent_title);
			mGroupViewHoder.tvArrows = (TextView) convertView
					.findViewById(R.id.tv_expandable_parent_item_arrows);
			// The holder is kept in the view's tag, so recycled rows reuse their looked-up views
			// instead of searching again.
			convertView.setTag(mGroupViewHoder);
		} else {
			mGroupViewHoder = (GroupViewHoder) convertView.getTag();
		}
		mGroupViewHoder.tvName.setText(groupList.get(groupPosition)
				.getUnitName());
		// Both branches set the arrow text and both colors, so a recycled group view never keeps
		// the previous group's expanded look.
		if (isExpanded) {
			mGroupViewHoder.tvArrows.setText("▲");
			mGroupViewHoder.tvArrows.setTextColor(Color.parseColor("#FE7213"));
			mGroupViewHoder.tvName.setTextColor(Color.parseColor("#FE7213"));
		} else {
			mGroupViewHoder.tvArrows.setText("▼");
			mGroupViewHoder.tvArrows.setTextColor(Color.parseColor("#555555"));
			mGroupViewHoder.tvName.setTextColor(Color.parseColor("#555555"));
		}
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHoder mChildViewHoder;
		if (convertView == null) {
			mChildViewHoder = new ChildViewHoder();
			convertView = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.expandable_child_item, null);
			mChildViewHoder.tv_util = (TextView) convertView
					.findViewById(R.id.tv_expandable_child_item_name);
			mChildViewHoder.tv_liveTime = (TextView) convertView
					.findViewById(R.id.tv_expandable_child_item_liveTime);
			mChildViewHoder.btn_streaming = (TextView) convertView
					.findViewById(R.id.tv_expandable_child_item_streaming);
			mChildViewHoder.ivType = (ImageView) convertView
					.findViewById(R.id.iv_expandable_child_item_type);
			convertView.setTag(mChildViewHoder);
		} else {
			mChildViewHoder = (ChildViewHoder) convertView.getTag();
		}

		UnitListBean mUnitListBean = groupList.get(groupPosition);
		childrenList = mUnitListBean.getTimeListBeanList();
		// When this row matches the saved group and child positions, its bean is marked reserved
		// ("1") and not yet attended ("0"), and a non-empty saved stuScheduleId is parsed into it;
		// Long.valueOf throws NumberFormatException on non-numeric text. Example: saved
		// groupPosition 2 and childPosition 0 mark the first time of the third unit every time
		// that row is bound.
		if (groupPosition == SavedSharedPreferences.getInstance().getIntValue(
				"groupPosition")
				&& childPosition == SavedSharedPreferences.getInstance()
						.getIntValue("childPosition")) {
			String stuScheduleId = SavedSharedPreferences.getInstance()
					.getStringValue("stuScheduleId");
			if (!StringUtils.isEmpty(stuScheduleId))// 返回时
				childrenList.get(childPosition).setStuScheduleId(
						Long.valueOf(stuScheduleId));// 设置schId
			childrenList.get(childPosition).setIsReservation("1");
			childrenList.get(childPosition).setWhetherAttend("0");// 未上课
		}
		// The reservation flag must not be null, because equals is called on it in both branches
		// below.
		String IsReservation = childrenList.get(childPosition)
				.getIsReservation();
		// In this layout the live time shows and the button and icon start hidden. Only teachStyle
		// "04" shows the button: "0" gives the orange reserve button, and "1" gives the green
		// reserved button and sets about to true unless whetherAttend is "1".
		if (type.equals("0") || type.equals("")) {
			mChildViewHoder.tv_liveTime.setVisibility(View.VISIBLE);
			mChildViewHoder.btn_streaming.setVisibility(View.GONE);
			mChildViewHoder.ivType.setVisibility(View.GONE);

			if (teachStyle.equals("04")) {
				mChildViewHoder.btn_streaming.setVisibility(View.VISIBLE);
				if (IsReservation.equals("0")) {
					mChildViewHoder.btn_streaming.setText("约课");
					mChildViewHoder.btn_streaming
							.setBackgroundResource(R.drawable.shape_tbtn_bg_orange_r3);
				} else if (IsReservation.equals("1")) {
					mChildViewHoder.btn_streaming.setText("已预约");
					mChildViewHoder.btn_streaming
							.setBackgroundResource(R.drawable.shape_tbtn_bg_green_r3);

					if (childrenList.get(childPosition).getWhetherAttend()
							.equals("1")) {
						childrenList.get(childPosition).setAbout(false);
					} else {// 未上课或爽约
						childrenList.get(childPosition).setAbout(true);
					}
				}
			}
			// This runs after the reservation branch, so the button is hidden but the bean's about
			// flag has still been updated.
			if (buyAlready.equals("0")) {
				mChildViewHoder.btn_streaming.setVisibility(View.GONE);
			}
		} else if (type.equals("1")) {
			// The button's visibility is not set here, so it stays as inflated or as left by an
			// earlier binding of the recycled view.
			mChildViewHoder.tv_liveTime.setVisibility(View.GONE);

			if (IsReservation.equals("0")) {
				mChildViewHoder.btn_streaming.setText("约课");
				mChildViewHoder.btn_streaming
						.setBackgroundResource(R.drawable.shape_tbtn_bg_orange_r3);
				mChildViewHoder.ivType.setVisibility(View.GONE);
			} else if (IsReservation.equals("1")) {
				mChildViewHoder.btn_streaming.setText("已预约");
				mChildViewHoder.btn_streaming
						.setBackgroundResource(R.drawable.shape_tbtn_bg_green_r3);
				String whetherAttend = childrenList.get(childPosition)
						.getWhetherAttend();
				// The attendance icon is shown for reserved rows: "0" and "2" pick their icons and
				// set about to true, "1" picks its icon, and the literal string "null" hides the
				// icon again.
				mChildViewHoder.ivType.setVisibility(View.VISIBLE);
				if (whetherAttend.equals("0")) {// 0:未上课
					mChildViewHoder.ivType.setImageResource(R.drawable.ico_study_off);
					childrenList.get(childPosition).setAbout(true);
				} else if (whetherAttend.equals("1")) {// 1:按时上课
					mChildViewHoder.ivType.setImageResource(R.drawable.ico_study_on);
				} else if (whetherAttend.equals("2")) {// 2:爽约
					mChildViewHoder.ivType.setImageResource(R.drawable.ico_study_lost);
					childrenList.get(childPosition).setAbout(true);
				} else if (whetherAttend.equals("null")) {// null:没时间段
					mChildViewHoder.ivType.setVisibility(View.GONE);
				}
				// Each time a reserved child is bound in this layout, 1 is written under "About"
				// in preferences.
				SavedSharedPreferences.getInstance().setIntValue("About", 1);
			}
		}
		// Concatenating with "" turns the live time into text, so a null value shows as the word
		// "null".
		mChildViewHoder.tv_liveTime.setText(childrenList.get(childPosition)
				.getLiveTime() + "");// 时间
		// The label uses a one-based index; childPosition 0 with time name "A" shows lesson number
		// 1, two spaces, then "A".
		mChildViewHoder.tv_util.setText("第" + (childPosition + 1) + "课时"
				+ "  " + childrenList.get(childPosition).getTimeName());// 课程单元
		return convertView;

	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children must be selectable for the list's child click callbacks to fire.
		return true;
	}

	class GroupViewHoder {
		TextView tvName; // 父项目的名字显示
		TextView tvArrows; // 是否扩展显示
	}

	class ChildViewHoder {
		TextView tv_util; // 课时、名称
		TextView tv_liveTime; // 直播时间
		TextView btn_streaming; // 流媒体按钮
		ImageView ivType;
	}
}

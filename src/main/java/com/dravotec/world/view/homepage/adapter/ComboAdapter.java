/*
 * Single-choice list of ComboBean packages, each row showing the package name, lesson count,
 * validity in months and price. A check mark appears only on the row whose position equals
 * mSelect, and changeSelected moves that mark and redraws the list.
 */
package com.dravotec.world.view.homepage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravotec.world.R;
import com.dravotec.world.model.course.ComboBean;

import java.util.ArrayList;
import java.util.List;

public class ComboAdapter extends BaseAdapter {

	private Context context;
	private List<ComboBean> comboBeanList = new ArrayList<ComboBean>();
	/**
	 * Starts at 0, so the first row shows as checked before any selection is made.
	 */
	private int mSelect;

	public ComboAdapter(Context context, List<ComboBean> comboBeanList){
		this.context = context;
		this.comboBeanList = comboBeanList;
	}

	/** 改变项目选中 **/
	public void changeSelected(int position) { // 刷新方法
		// Choosing the already selected row does nothing, which avoids a needless redraw; the
		// position is not range-checked.
		if (position != mSelect) {
			mSelect = position;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return (comboBeanList == null ? 0 : comboBeanList.size());
	}

	@Override
	public Object getItem(int position) {
		return comboBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ComboViewHolder holder = null;
		if (convertView == null){
			holder = new ComboViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_combo, null);
			holder.tv_combo_name = (TextView) convertView.findViewById(R.id.tv_combo_name);
			holder.iv_checked = (ImageView) convertView.findViewById(R.id.iv_checked);
			holder.tv_combo_num = (TextView) convertView.findViewById(R.id.tv_combo_num);
			holder.tv_combo_time = (TextView) convertView.findViewById(R.id.tv_combo_time);
			holder.tv_combo_money = (TextView) convertView.findViewById(R.id.tv_combo_money);

			convertView.setTag(holder);
		}else{
			holder = (ComboViewHolder) convertView.getTag();
		}

		holder.tv_combo_name.setText(comboBeanList.get(position).getSetName());
		// Each label is a fixed prefix joined with the bean value, for example 12 lessons shows as
		// the lesson-count prefix followed by 12.
		holder.tv_combo_num.setText("课时数:"+comboBeanList.get(position).getSetTimes());
		holder.tv_combo_time.setText("有效期:"+comboBeanList.get(position).getCourseValidity()+"(月)");
		holder.tv_combo_money.setText("价格:"+comboBeanList.get(position).getSetPrice()+"元");

		// Both branches set visibility, so a recycled row cannot keep an earlier row's check mark.
		if (mSelect == position) { // 当前项目被选中
			holder.iv_checked.setVisibility(View.VISIBLE);
		}else{
			holder.iv_checked.setVisibility(View.GONE);
		}
		return convertView;
	}


	private class ComboViewHolder {
		TextView tv_combo_name;
		ImageView iv_checked;
		TextView tv_combo_num,tv_combo_time,tv_combo_money;
	}

}

/*
 * Provides a three-level province, city and district picker for subclass activities through one
 * popup list. A subclass fills listProvince, then calls initPopupWindow to bind the tab views and
 * build the popup, and then initCityListData to pick the first entry at every level. Tapping a tab
 * calls showPop with level 0, 1 or 2; it records the level in mLocationtype and swaps in that
 * level's adapter. A row tap then goes through changeCityData, which uses mLocationtype to update
 * that level and reset the levels below it to their first entries. It then closes the popup and
 * calls continued.
 */
package com.dravotec.world.view.main.activity;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dravotec.world.R;
import com.dravotec.world.common.ui.activity.BaseActivity;
import com.dravotec.world.model.homepage.QueryLocationCityData;
import com.dravotec.world.model.homepage.QueryLocationDistrictData;
import com.dravotec.world.model.homepage.QueryLocationProvinceData;

import java.util.ArrayList;
import java.util.List;

public abstract class RegionSelectBaseActivity extends BaseActivity {
    /**
     * Filled by the subclass; each province carries its cities and each city its districts, and
     * the three adapters read these lists directly.
     */
    protected List<QueryLocationProvinceData> listProvince = new ArrayList();
    protected List<QueryLocationCityData> listCity = new ArrayList();
    protected List<QueryLocationDistrictData> listDistrict = new ArrayList();
    private ListView lvPopupWindow;
    /**
     * mProvinceName, mCityName, mDistrictName and mDistrictId hold the current selection that
     * continued can read.
     */
    protected String mProvinceName;
    protected String mCityName;
    protected String mDistrictId;
    protected String mDistrictName;
    private PopupWindow pop;
    private LinearLayout ll_popup;
    private LvAdapter provinceAdapter;
    private LvAdapter cityAdapter;
    private LvAdapter districtAdapter;
    private TextView tvProvinceName;
    private TextView tvCityName;
    private TextView tvDistrictName;
    /**
     * Which level the popup currently lists: 0 province, 1 city, 2 district. Set by showPop and
     * read by changeCityData.
     */
    protected int mLocationtype;

    @Override
    public void setRootView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initWidget() {

    }

    @Override
    public void widgetClick(View v) {

    }

    /**
     * Needs initPopupWindow to have run first, because the name TextViews are found there. It also
     * needs a non-empty listProvince whose first province has a city with at least one district,
     * or get(0) throws.
     */
    protected void initCityListData() {
        setListCity(0);
    }

    /**
     * 选择框
     *
     * @param reference_id
     */
    protected void showPop(final int reference_id, int mLocationType) {
        mLocationtype = mLocationType;
        // Any other level value leaves the list with whatever adapter it already had.
        switch (mLocationType) {
            case 0:
                lvPopupWindow.setAdapter(provinceAdapter);
                provinceAdapter.notifyDataSetChanged();
                break;
            case 1:
                lvPopupWindow.setAdapter(cityAdapter);
                cityAdapter.notifyDataSetChanged();
                break;
            case 2:
                lvPopupWindow.setAdapter(districtAdapter);
                districtAdapter.notifyDataSetChanged();
                break;
        }
        mLocationtype = mLocationType;
        // The popup drops down under the given reference view with no offset.
        pop.showAsDropDown(findViewById(reference_id), 0, 0);
    }

    /**
     * 选择三级点击事件
     */

    private void initRegionSelectTab() {
        tvProvinceName = (TextView) findViewById(R.id.tv_layout_region_select_itme_provinceName);
        tvCityName = (TextView) findViewById(R.id.tv_layout_region_select_itme_CityName);
        tvDistrictName = (TextView) findViewById(R.id.tv_layout_region_select_itme_DistrictName);

        // All three tabs hide the keyboard and anchor the popup to the same top view; they differ
        // only in the level passed.
        findViewById(R.id.rl_layout_region_select_itme_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cleanKeyBoardDown(v);
                showPop(R.id.rl_whole_user_information_top, 0);
            }
        });

        findViewById(R.id.rl_layout_region_select_itme_centre).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cleanKeyBoardDown(v);
                showPop(R.id.rl_whole_user_information_top, 1);
            }
        });

        findViewById(R.id.rl_layout_region_select_itme_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cleanKeyBoardDown(v);
                showPop(R.id.rl_whole_user_information_top, 2);
            }
        });
    }

    /**
     * 设置城市列表
     */

    private void setListCity(int p) {
        // Example: picking province 2 shows its name, replaces the cities with province 2's
        // cities, and cascades to that list's first city and its first district.
        mProvinceName = listProvince.get(p).getProvinceName();
        tvProvinceName.setText(mProvinceName);
        // The list is cleared and refilled in place so cityAdapter, which reads listCity, sees the
        // new cities.
        listCity.clear();
        listCity.addAll(listProvince.get(p).getCityList());
        mCityName = listCity.get(0).getCityName();
        setListDistrict(0);
    }

    /**
     * 设置区级联动数据
     */
    private void setListDistrict(int p) {
        mCityName = listCity.get(p).getCityName();
        tvCityName.setText(mCityName);
        listDistrict.clear();
        // As with listCity, refilled in place so districtAdapter shows the new city's districts.
        listDistrict.addAll(listCity.get(p).getDistrictList());
        getDistrictId(0);
    }

    /**
     * 获取区级联动数据
     */
    private void getDistrictId(int p) {
        mDistrictName = listDistrict.get(p).getDistrictName();
        // Concatenating with "" turns the district id into a String whatever its numeric type.
        mDistrictId = "" + listDistrict.get(p).getDistrictId();
        tvDistrictName.setText(mDistrictName);
    }

    private void changeCityData(int p) {
        // The same row position means a province, city or district depending on which level the
        // popup was opened for.
        switch (mLocationtype) {
            case 0:
                setListCity(p);
                break;
            case 1:
                setListDistrict(p);
                break;
            case 2:
                getDistrictId(p);
                break;
        }

        // The popup is closed before continued runs, so the subclass sees a fully updated
        // selection.
        closePop();
        continued();
    }

    /**
     * Called after every row pick, once the selection fields and tab labels have been updated.
     */
    protected abstract void continued();

    /**
     * 顶部弹出框
     */
    protected void initPopupWindow() {
        initRegionSelectTab();
        // 设置弹框
        pop = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.review_fragment_popup_attendance, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_review_fragment_popup_attendance);
        pop.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        pop.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // An empty background together with focusable and outside-touchable lets a touch outside
        // the popup dismiss it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setAnimationStyle(R.style.attendancePopupWindow);
        pop.setContentView(view);
        // Both the close button and the surrounding layout dismiss the popup.
        view.findViewById(R.id.btn_review_popup_attendance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePop();
            }
        });
        ll_popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePop();
            }
        });

        lvPopupWindow = (ListView) view.findViewById(R.id.lv_review_popup_attendance);
        // One adapter per level, all over the shared lists, so showPop only has to swap which one
        // the list uses.
        provinceAdapter = new LvAdapter(this, 0);
        cityAdapter = new LvAdapter(this, 1);
        districtAdapter = new LvAdapter(this, 2);
        lvPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                changeCityData(position);
            }
        });

    }


    private void closePop() {
        // Guards against closing before initPopupWindow has created the popup.
        if (pop != null) {
            pop.dismiss();
            ll_popup.clearAnimation();
        }
    }

    /**
     * Reads the outer activity's lists on every call instead of keeping its own copy, so refilling
     * those lists is enough to change its rows.
     */
    class LvAdapter extends BaseAdapter {
        private Context context;
        // 省0 城市1 区2
        private int type;

        public LvAdapter(Context context, int type) {
            this.context = context;
            this.type = type;
        }

        @Override
        public int getCount() {
            // Any type other than 0 or 1 is treated as the district level.
            return type == 0 ? listProvince.size() : type == 1 ? listCity.size() : listDistrict.size();
        }

        @Override
        public Object getItem(int position) {
            return type == 0 ? listProvince.get(position) : type == 1 ? listCity.get(position) : listDistrict.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates and tags a holder only for a new row view; recycled views reuse their
            // stored TextView.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_attendance_populistview, parent, false);
                holder = new ViewHolder();
                holder.itemTv = (TextView) convertView.findViewById(R.id.tv_item_attendance_populist);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (type == 0) {
                holder.itemTv.setText(listProvince.get(position).getProvinceName());
            } else if (type == 1) {
                holder.itemTv.setText(listCity.get(position).getCityName());
            } else {
                holder.itemTv.setText(listDistrict.get(position).getDistrictName());
            }
            return convertView;
        }

        class ViewHolder {
            TextView itemTv;
        }


    }
}

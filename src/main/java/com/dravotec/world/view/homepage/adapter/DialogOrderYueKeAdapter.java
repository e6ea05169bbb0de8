/*
 * Shows a list of time-schedule items as rows whose radio-style image reflects each item's
 * selected flag. Rows are inflated from item_dialog_recyclerview. The two-argument bind picks
 * radio_on or radio from IsSelected and stores the bound item in a field, which
 * getSelectedPosScheduleId hands back. Row taps do nothing and long presses are consumed. A static
 * helper turns a string into trimmed text or an empty string.
 */
package com.dravotec.world.view.homepage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravotec.world.common.utils.interfaces.ItemClickListener;
import com.dravotec.world.R;
import com.dravotec.world.model.homepage.TimeScheduleListBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class DialogOrderYueKeAdapter extends RecyclerView.Adapter<DialogOrderYueKeAdapter.ViewHolder> {
    /**
     * Holds the list reference the caller passed in; getItemCount treats a null list as empty.
     */
    private List<TimeScheduleListBean> timeScheduleListBeanList = new ArrayList<>();
    private Context mContext;
    public ImageLoader imageLoader;
    private ItemClickListener mItemClickListener;
    private TimeScheduleListBean timeScheduleListBean;
    private int mSelectedPos = -1;
    private SparseBooleanArray mCheckStates=new SparseBooleanArray();

    public DialogOrderYueKeAdapter(Context context,List<TimeScheduleListBean>timeScheduleListBeanList) {
        this.mContext = context;
        this.timeScheduleListBeanList = timeScheduleListBeanList;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_time;
        public TextView tv_teacher;
        public ImageView isSave_ck;//预约与取消状态

        public ViewHolder(View v) {
            super(v);
            isSave_ck = (ImageView) v.findViewById(R.id.iv_item_dialog_recyclerview_ck);
            // The handler body is empty, so a row tap has no effect here.
            v.setOnClickListener(new View.OnClickListener() {//item的点击事件

                @Override
                public void onClick(View v) {
                }
            });
            // Returning true marks the long press as handled, so the row does not also deliver a
            // click when the finger lifts.
            v.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_dialog_recyclerview, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position, List<Object> payloads) {

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        timeScheduleListBean = new TimeScheduleListBean();
        timeScheduleListBean = timeScheduleListBeanList.get(position);
        // Both branches set an image, so a recycled row never keeps the radio state of the item it
        // showed before.
        if (timeScheduleListBean.IsSelected()) {
            holder.isSave_ck.setImageResource(R.drawable.radio_on);

        } else {
            holder.isSave_ck.setImageResource(R.drawable.radio);
        }

    }
    /**
     * Returns whatever item the latest bind stored, whichever row that was; it is null until a
     * bind has run.
     */
    public TimeScheduleListBean getSelectedPosScheduleId() {
        return timeScheduleListBean;
    }

    @Override
    public int getItemCount() {
        return timeScheduleListBeanList == null ? 0 : timeScheduleListBeanList.size();
    }

    public void setItemClickListener(ItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }


    /**
     * Returns the trimmed text, or "" for null, the literal "null" and whitespace-only input; for
     * example "  Math " gives "Math" and "   " gives "". The "null" test runs before trimming, so
     * " null " comes back as "null".
     */
    public static String replaceNULL(String str){
        if(str!=null&&!"null".equals(str)&&!"".equals(str.trim()))
        {
            return  str.trim();
        }
        return "";

    }


}

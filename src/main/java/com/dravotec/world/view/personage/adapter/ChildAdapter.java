/*
 * Displays a student's orders as one flat list in which each NewDateBean row is a header, a course
 * line or a footer, chosen by its type code in getItemViewType. onCreateViewHolder inflates the
 * layout for that code and onBindViewHolder fills it from the same row, so the row list must
 * already be grouped per order. Footer buttons pass the order id to the listeners set through
 * setBtnListener and setBtnDeleListener. removeData drops every row of one order from the list
 * shared with the caller and then rebinds everything.
 */
package com.dravotec.world.view.personage.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravotec.world.R;
import com.dravotec.world.common.utils.GlideUrlUtils;
import com.dravotec.world.view.personage.model.AllDataBean;
import com.dravotec.world.view.personage.model.NewDateBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 学生订单嵌套
 */

public class ChildAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Both lists start empty, but the constructor replaces them with the caller's own lists, so
     * removeData also changes the caller's list.
     */
    private List<NewDateBean> data = new ArrayList<>();
    private List<AllDataBean> allDataBeanList = new ArrayList<>();

    /**
     * These view-type codes equal the row type values 1, 2 and 3 that getItemViewType reads from
     * each bean.
     */
    private final int ITEM_HEADER = 1;
    private final int ITEM_CONTENT = 2;
    private final int ITEM_FOOTER = 3;
    private Context context;
    private View headerView;
    private onClickListener mBtnClickListener;
    private onDeleClickListener mBtnDeleClickListener;
    private itemClickListeren listener;

    public ChildAdapter(Context context, List<NewDateBean> data, List<AllDataBean> allDataBeanList) {
        this.context = context;
        this.data = data;
        this.allDataBeanList = allDataBeanList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // All three layouts use the same ViewHolder class, because its getView finds child views
        // by id on demand rather than binding fixed fields.
        ViewHolder holder = null;
        switch (viewType) {
            case ITEM_HEADER:
                holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_allorder_header, parent, false));
                break;
            case ITEM_CONTENT:
                holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_allorder_content, parent, false));
                break;
            case ITEM_FOOTER:
                holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_allorder_footer, parent, false));
                break;
        }
        return holder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Each branch reads only the fields of its own row kind; header rows show just the order
        // number.
        if (getItemViewType(position) == ITEM_HEADER) {
            ((TextView) viewHolder.getView(R.id.tv_item_allorder_orderid)).setText("订单编号：" + data.get(position).getOrderNo());
        } else if (getItemViewType(position) == ITEM_CONTENT) {


            ((TextView) viewHolder.getView(R.id.tv_item_allorder_title)).setText(data.get(position).getCourseName());
            ((TextView) viewHolder.getView(R.id.tv_item_allorder_item_price)).setText("¥" + data.get(position).getPrice());

            // The image path from the bean is appended to a fixed host prefix before the image is
            // loaded into the row.
            String url = "http://www.365icollege.com" + data.get(position).getImageUrl();
            GlideUrlUtils.loadImage(context, (ImageView) viewHolder.getView(R.id.iv_item_allorder_pic), url);

//套餐
            if (data.get(position).getStuSet() != null) {
                // When the row has a package, its name, lesson count and validity in months are
                // shown and the price is replaced by the package price, so a course priced 200 in
                // a package priced 150 shows ¥150. The else branch hides these views again,
                // because a recycled holder may still show a previous row's package.
                viewHolder.getView(R.id.tv_a_setName).setVisibility(View.VISIBLE);
                ((TextView) viewHolder.getView(R.id.tv_a_setName)).setText(data.get(position).getStuSet().getSetName());
                ((TextView) viewHolder.getView(R.id.tv_a_setName)).setVisibility(View.VISIBLE);
                ((TextView) viewHolder.getView(R.id.tv_a_setNum)).setText("课时数:" + String.valueOf(data.get(position).getStuSet().getSetTimes()));
                ((TextView) viewHolder.getView(R.id.tv_a_setNum)).setVisibility(View.VISIBLE);
                ((TextView) viewHolder.getView(R.id.combo_time)).setVisibility(View.VISIBLE);
                ((TextView) viewHolder.getView(R.id.combo_time)).setText("有效期" + String.valueOf(data.get(position).getStuSet().getCourseValidity() + "(月)"));
                ((TextView) viewHolder.getView(R.id.tv_item_allorder_item_price)).setText("¥" + data.get(position).getStuSet().getSetPrice());
            } else {
                ((TextView) viewHolder.getView(R.id.tv_a_setName)).setVisibility(View.INVISIBLE);
                ((TextView) viewHolder.getView(R.id.tv_a_setNum)).setVisibility(View.INVISIBLE);
                ((TextView) viewHolder.getView(R.id.combo_time)).setVisibility(View.INVISIBLE);
                ((TextView) viewHolder.getView(R.id.tv_item_allorder_item_price)).setText("¥" + data.get(position).getPrice());
            }

        } else if (getItemViewType(position) == ITEM_FOOTER) {
            ((TextView) viewHolder.getView(R.id.tv_item_allorder_total)).setText("¥" + data.get(position).getBuyPrice());
            ((TextView) viewHolder.getView(R.id.tv_item_allorder_cancel)).setText("删除订单");
            // Footer buttons depend on the status string. For "0" both buttons show, and submit is
            // disabled and restyled for offline channel "2". For "1" and "2" both are hidden. Any
            // other status keeps whatever visibility a recycled holder already had. A null status
            // or channel would throw here.
            if (data.get(position).getOrderStat().equals("0")) {
                if (data.get(position).getBuyChannel().equals("2")) {//购买渠道 2:线下
                    ((TextView) viewHolder.getView(R.id.tv_item_allorder_submit)).setText("线下支付");
                    ((TextView) viewHolder.getView(R.id.tv_item_allorder_submit)).setBackground(ContextCompat.getDrawable(context, R.drawable.order_button_enabled));
                    ((TextView) viewHolder.getView(R.id.tv_item_allorder_submit)).setEnabled(false);
                } else {
                    ((TextView) viewHolder.getView(R.id.tv_item_allorder_submit)).setText("立即支付");
                    ((TextView) viewHolder.getView(R.id.tv_item_allorder_submit)).setEnabled(true);
                }
                viewHolder.getView(R.id.tv_item_allorder_cancel).setVisibility(View.VISIBLE);
                viewHolder.getView(R.id.tv_item_allorder_submit).setVisibility(View.VISIBLE);
            } else if (data.get(position).getOrderStat().equals("1")) {
                viewHolder.getView(R.id.tv_item_allorder_submit).setVisibility(View.GONE);
                viewHolder.getView(R.id.tv_item_allorder_cancel).setVisibility(View.GONE);
            } else if (data.get(position).getOrderStat().equals("2")) {
                viewHolder.getView(R.id.tv_item_allorder_submit).setVisibility(View.GONE);
                viewHolder.getView(R.id.tv_item_allorder_cancel).setVisibility(View.GONE);
            }

            // The callback gets the order id from getId(), not the adapter position. setBtnListener
            // must have been called before a click, since only it assigns this listener.
            viewHolder.getView(R.id.tv_item_allorder_submit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int orderId = data.get(position).getId();
                    mBtnClickListener.onDeleteBtnClick(v, orderId);
                }
            });
            // Like submit, delete passes the order id. The listener comes from setBtnDeleListener.
            viewHolder.getView(R.id.tv_item_allorder_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int orderId = data.get(position).getId();
                    mBtnDeleClickListener.onDeleteClick(v, orderId);
                }
            });

        }
    }

    @Override
    public int getItemViewType(int position) {
        int type = 0;
        // Maps the bean's type to a layout code. A type outside 1 to 3 returns 0, for which
        // onCreateViewHolder inflates nothing and returns null.
        switch (data.get(position).getType()) {
            case 1:
                type = ITEM_HEADER;
                break;

            case 2:
                type = ITEM_CONTENT;
                break;
            case 3: type = ITEM_FOOTER;
                break;
        }
        return type;
    }

    @Override
    public int getItemCount() {
        // Counts one row per bean, plus one when headerView is set; a null list counts as zero.
        int count = (data == null ? 0 : data.size());
        if (headerView != null) {
            count++;
        }
        return count;
    }

    public View getHeaderView() {
        return headerView;
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Null arguments are ignored, so a listener that is already set stays in place;
     * setBtnDeleListener follows the same rule.
     */
    public void setBtnListener(onClickListener listener) {
        if (listener != null) {
            this.mBtnClickListener = listener;
        }
    }

    public void setBtnDeleListener(onDeleClickListener listener) {
        if (listener != null) {
            this.mBtnDeleClickListener = listener;
        }
    }


    public void removeData(int position) {
        // position is the order id: every row of that order goes, and all rows are rebound.
        for (int i = 0; i < data.size(); i++) {
            // Decrementing i after a removal rechecks the index that the next row shifted into.
            // With ids 5, 5, 7 and target 5, i=0 removes the first row and steps back to 0, then
            // removes the second row, and the row with id 7 is kept.
            if (data.get(i).getId() == position) {
                data.remove(i--);
            }
        }
        // A full refresh is used because any number of rows may go, and rebinding refreshes the
        // positions that each footer's click handlers captured.
        notifyDataSetChanged();
    }

    public void setItemOnClick(itemClickListeren listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface onClickListener {
        void onDeleteBtnClick(View view, int orderId);

    }

    public interface itemClickListeren {
        void itemClick(int position);

        void headItemClick(int position);

        void footItemClick(int position);
    }

    public interface onDeleClickListener {
        void onDeleteClick(View view, int orderId);

    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Caches child views by id, so findViewById runs once per id for each holder.
         */
        private SparseArray<View> views = new SparseArray<>();

        public ViewHolder(View convertView) {
            super(convertView);
        }

        /**
         * Returns the view cast to whatever type the caller assigns it to, so a wrong type fails
         * with ClassCastException at the call site. A missing id stores null, so the lookup is
         * repeated on every later call.
         */
        public <T extends View> T getView(int viewId) {
            View view = views.get(viewId);
            if (view == null) {
                view = itemView.findViewById(viewId);
                views.put(viewId, view);
            }
            return (T) view;
        }
    }
}

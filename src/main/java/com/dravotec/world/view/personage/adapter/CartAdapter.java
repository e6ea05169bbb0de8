/*
 * Binds a list of CartBean items to cart rows. Each row is a SlidingButtonView with a checkbox,
 * name, image, price and a delete button. The adapter keeps track of at most one open row in
 * mMenu: rows report when they open through onMenuIsOpen and report touches through onDownOrMove,
 * and the adapter then closes any other open row. Checkbox clicks update the bean and are passed
 * on through CheckInterface, while row taps and delete taps go to IonSlidingViewClickListener.
 * Both listeners must be set before the user interacts with a row, because the click handlers call
 * them without a null check.
 */
package com.dravotec.world.view.personage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravotec.world.R;
import com.dravotec.world.common.utils.GlideUrlUtils;
import com.dravotec.world.view.homepage.content.utils.Utils;
import com.dravotec.world.view.homepage.payment.model.CartBean;
import com.dravotec.world.view.personage.view.SlidingButtonView;

import java.util.List;

public class CartAdapter extends RecyclerView.Adapter<CartAdapter.MyViewHolder> implements SlidingButtonView.IonSlidingButtonListener {
    private Context mContext;
    /**
     * Held by reference rather than copied, so removeData changes the caller's list as well.
     */
    private List<CartBean> cartBeens;
    private LayoutInflater mLayoutInflater;

    public CartAdapter(Context mContext, List<CartBean> cartBeens) {
        this.mContext = mContext;
        this.cartBeens = cartBeens;
        mLayoutInflater=LayoutInflater.from(mContext);
    }
    private CheckInterface checkInterface;
    public void setCheckInterface(CheckInterface checkInterface) {
        this.checkInterface=checkInterface;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewItem = mLayoutInflater.inflate(R.layout.cart_itme,parent,false);
        MyViewHolder myViewHolder = new MyViewHolder(viewItem);
        ((SlidingButtonView) viewItem).setSlidingButtonListener(this);
        return myViewHolder;
    }



    @Override
    public int getItemCount() {
        return this.cartBeens.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final CartBean cartBean=cartBeens.get(position);
        // The content area's width is set to the screen width on every bind.
        holder.layout_content.getLayoutParams().width = Utils.getScreenWidth(mContext);
        holder.cart_name.setText(cartBean.getCourseName());
        // Choices are listened for with a click listener rather than a checked-change listener, so
        // this setChecked on rebind does not fire the callback.
        holder.cart_cb.setChecked(cartBean.isChoose());
        holder.layout_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While any row is open, a tap only closes it. The row's own click is delivered
                // only when nothing is open. setDeleteListener must have been called first.
                if (menuIsOpen()) {
                    closeMenu();
                } else {
                    int n = holder.getLayoutPosition();
                    mIDeleteBtnClickListener.onItemClick(v, n);
                }
            }
        });
        //删除点击事件
        holder.cart_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int n = holder.getLayoutPosition() - 1;
                mIDeleteBtnClickListener.onDeleteBtnClick(v, n);
                if (menuIsOpen()) {
                    closeMenu();
                }
            }
        });
        // The bean's image path is appended to the server host before loading.
        String urlImage="http://www.campus.example"+cartBean.getImageUrl();
        GlideUrlUtils.loadImage(mContext,holder.cart_img,urlImage);
        //item复选框点击事件
        holder.cart_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state is stored in the bean first, so later rebinds show it, and then
                // passed on with the position captured at bind time.
                cartBean.setChoose(((CheckBox)v).isChecked());
                checkInterface.checkGroup(position,((CheckBox)v).isChecked());//暴露接口，回调
            }
        });
        // A row with a set name shows the set's name, lesson count, validity in months and set
        // price. For example, a validity of 12 shows "有效期12(月)". Other rows hide those views with
        // INVISIBLE, which keeps their space, and show the real price.
        if (cartBean.getStuSetName()!=null){
            holder.tv_setName.setVisibility(View.VISIBLE);
            holder.tv_setName.setText(cartBean.getStuSetName());
            holder.tv_setNum.setVisibility(View.VISIBLE);
            holder.tv_setNum.setText("课时数:"+cartBean.getStuSetTimes());
            holder.combo_time.setVisibility(View.VISIBLE);
            holder.combo_time.setText("有效期"+cartBean.getStuCourseValidity()+"(月)");
            holder.cart_moneys.setText("¥"+cartBean.getStuSetPrice());
        } else{
            holder.tv_setName.setVisibility(View.INVISIBLE);
            holder.tv_setNum.setVisibility(View.INVISIBLE);
            holder.combo_time.setVisibility(View.INVISIBLE);
            holder.cart_moneys.setText("¥"+cartBean.getRealPrice());
        }
    }
    public interface CheckInterface{
        public void checkGroup(int position, boolean isChecked);
    }
    class MyViewHolder extends RecyclerView.ViewHolder{
        TextView cart_delete;
        TextView cart_name;
        CheckBox cart_cb;
        ImageView cart_img;
        TextView cart_moneys;
        ViewGroup layout_content;
        TextView tv_setName;
        TextView tv_setNum;
        TextView combo_time;
        public MyViewHolder(View itemView) {
            super(itemView);
            cart_delete= (TextView) itemView.findViewById(R.id.tv_delete);
            cart_name= (TextView) itemView.findViewById(R.id.cart_name);
            cart_cb= (CheckBox) itemView.findViewById(R.id.cart_cb);
            cart_img= (ImageView) itemView.findViewById(R.id.cart_img);
            cart_moneys= (TextView) itemView.findViewById(R.id.cart_moneys);
            layout_content= (ViewGroup) itemView.findViewById(R.id.layout_content);
            tv_setName= (TextView) itemView.findViewById(R.id.tv_setName);
            tv_setNum= (TextView) itemView.findViewById(R.id.tv_setNum);
            combo_time= (TextView) itemView.findViewById(R.id.combo_time);
        }
    }
    //删除数据
    public void removeData(int position) {
        // Only that item is notified. For example, removing position 2 from 5 items leaves 4 and
        // animates just that row.
        cartBeens.remove(position);
        notifyItemRemoved(position);
    }

    //侧滑删除
    private IonSlidingViewClickListener mIDeleteBtnClickListener;
    public interface IonSlidingViewClickListener {
        void onItemClick(View view, int position);
        void onDeleteBtnClick(View view, int position);
    }
    /**
     * The row whose menu is currently open, or null when none is open.
     */
    private SlidingButtonView mMenu = null;
    @Override
    public void onMenuIsOpen(View view) {
        mMenu = (SlidingButtonView) view;
    }

    @Override
    public void onDownOrMove(SlidingButtonView slidingButtonView) {
        // A touch on any row closes the open row unless the touch is on that same row, which stays
        // open.
        if (menuIsOpen()) {
            if (mMenu != slidingButtonView) {
                closeMenu();
            }
        }
    }
    /**
     * mMenu is dereferenced here, so callers check menuIsOpen first, as every caller in this class
     * does.
     */
    public void closeMenu() {
        mMenu.closeMenu();
        mMenu = null;
    }
    /**
     * Returns a boxed Boolean and logs each time it finds no open row.
     */
    public Boolean menuIsOpen() {
        if (mMenu != null) {
            return true;
        }
        Log.i("asd", "mMenu为null");
        return false;
    }
    public void setDeleteListener(IonSlidingViewClickListener iDeleteBtnClickListener) {
        // A null argument is ignored, so any listener set earlier stays in place.
        if (iDeleteBtnClickListener != null) {
            mIDeleteBtnClickListener = iDeleteBtnClickListener;
        }
    }
}

/*
 * Shows course rows with start time, name, teaching style and an image loaded by Universal Image
 * Loader. The holder wires row click and long click to an ItemClickListener, and gives the button
 * and the time text their own click listeners. clean swaps the whole list, while deleteData
 * removes one row and notifies RecyclerView so it can animate the removal. showToast shows a short
 * message with the adapter's context.
 */
package com.dravotec.world.view.homepage.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravotec.world.common.utils.interfaces.ItemClickListener;
import com.dravotec.world.R;
import com.dravotec.world.common.utils.ToastUtils;
import com.dravotec.world.model.homepage.MyCourseBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class LookCourseListAdapter extends RecyclerView.Adapter<LookCourseListAdapter.ViewHolder>{
    /**
     * Public and shared with the caller. deleteData removes items from this same list object, so
     * the caller's list shrinks too.
     */
    public List<MyCourseBean> myCourseBeanList=new ArrayList<>();
    /**
     * Overwritten on every bind, so it holds the most recently bound item.
     */
    public MyCourseBean myCourseBean =new MyCourseBean();
    private Context mContext;
    public  ImageLoader imageLoader;
    private ItemClickListener mItemClickListener;
    public LookCourseListAdapter(Context context, List<MyCourseBean> myCourseBeanList){
       this.mContext=context;
       this.myCourseBeanList=myCourseBeanList;
        imageLoader = ImageLoader.getInstance();
    }
    /**
     * Swaps the list reference and redraws every row. A null list shows nothing, because
     * getItemCount returns 0.
     */
    public void clean(List<MyCourseBean> myCourseBeanList){
        this.myCourseBeanList=myCourseBeanList;
        notifyDataSetChanged();

    }

    /**
     * Removes the item before notifying, so RecyclerView sees the new count when it shifts the
     * later rows up. The position must be within 0 to size-1, or List.remove throws
     * IndexOutOfBoundsException.
     */
    public void deleteData(int position){
        this.myCourseBeanList.remove(position);
        notifyItemRemoved(position);
    }

   public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
       public ImageView homepage_lcass_img;
       public TextView homepage_class_tv_time;
       public TextView homepage_lcass_tv_mane;
       public TextView homepage_lcass_tv_num;
       public Button homepage_lcass_btn;


       public ViewHolder(View v) {
           super(v);
           homepage_lcass_img=(ImageView) v.findViewById(R.id.homepage_lcass_img);
           homepage_class_tv_time=(TextView) v.findViewById(R.id.homepage_class_tv_time);
           homepage_lcass_tv_mane=(TextView) v.findViewById(R.id.homepage_lcass_tv_mane);
           homepage_lcass_tv_num=(TextView) v.findViewById(R.id.homepage_lcass_tv_num);
           homepage_lcass_btn=(Button) v.findViewById(R.id.homepage_lcass_btn);
           // The button has its own listener, the holder's onClick, so taps on it are consumed
           // there and never become row clicks.
           homepage_lcass_btn.setOnClickListener(this);
           v.setOnClickListener(new View.OnClickListener(){
               @Override
               public void onClick(View v) {

                   if(mItemClickListener!=null){
                       mItemClickListener.onItemClick(v, getPosition()-1);
                   }
               }
           });
           // Returning true consumes the long press, so no click follows when the finger lifts.
           v.setOnLongClickListener(new View.OnLongClickListener() {
               @Override
               public boolean onLongClick(View v) {
                   if(mItemClickListener!=null){
                       mItemClickListener.onItemLongClick(v, getPosition()-1);
                   }
                   return true;
               }
           });
       }
       @Override
       public void onClick(View v) {
       }
   }

   @Override
   public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
       View v = LayoutInflater.from(viewGroup.getContext())
               .inflate(R.layout.fragment_homepage_class_item, viewGroup, false);
       return new ViewHolder(v);
   }

   @Override
   public void onBindViewHolder(final ViewHolder holder, int position) {
        myCourseBean =myCourseBeanList.get(position);
        holder.homepage_class_tv_time.setText(myCourseBean.getStartTime());
        // The static image_class drawable is set first. Universal Image Loader then takes over the
        // same view with the options' loading drawable, and shows no_pic if the URL is empty or
        // the load fails.
        holder.homepage_lcass_img.setImageResource(R.drawable.image_class);
        holder.homepage_lcass_tv_mane.setText(myCourseBean.getCourseName());
        holder.homepage_lcass_tv_num.setText(myCourseBean.getTeachStyle());
        imageLoader.displayImage(myCourseBean.getImageUrl(), holder.homepage_lcass_img, getDefaultOptions());

       // A new listener is attached on each bind. It makes the time text clickable, so taps on
       // that text are consumed there and do not reach the row's click listener.
       holder.homepage_class_tv_time.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
           }
       });

   }

   @Override
   public int getItemCount() {
       return myCourseBeanList==null?0:myCourseBeanList.size();
   }

   public void setItemClickListener(ItemClickListener mItemClickListener) {
      this. mItemClickListener = mItemClickListener;
   }

    /**
     * Same options as elsewhere: no_pic for an empty or failed image, the loading drawable while
     * fetching, the view reset before loading, caching on disk and in memory, exact stretch, and
     * RGB_565 at 2 bytes per pixel.
     */
    public static DisplayImageOptions getDefaultOptions(){
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageForEmptyUri(R.drawable.no_pic);
        builder.showImageOnFail(R.drawable.no_pic);
        builder.showImageOnLoading(R.drawable.loading);
        builder.resetViewBeforeLoading(true);
        builder.cacheOnDisk(true);
        builder.cacheInMemory(true);
        builder.imageScaleType(ImageScaleType.EXACTLY_STRETCHED);
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        return builder.build();
    }

    /**
     * Shows a short toast through ToastUtils, using the context given at construction.
     */
    public void showToast(String ms)
    {
        ToastUtils.showShort(mContext,ms);
    }



}

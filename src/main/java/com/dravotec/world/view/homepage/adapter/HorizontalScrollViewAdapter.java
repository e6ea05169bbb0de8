/*
 * Turns SubjectBean items into grid cells showing a subject name and an image that xUtils loads
 * from a server path. It mirrors the adapter methods getCount, getItem, getItemId and getView
 * without extending an Android adapter class. getView reuses convertView and its tagged holder,
 * then binds the text and image. It also records the list size in a static field and offers a
 * Universal Image Loader options builder.
 */
package com.dravotec.world.view.homepage.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravotec.world.R;
import com.dravotec.world.model.homepage.SubjectBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class HorizontalScrollViewAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    public List<SubjectBean> subjectBeanList=new ArrayList<>();
    public ImageLoader imageLoader;
    /**
     * Static, so every instance shares it. Each getView call sets it to that instance's list size,
     * so it reflects whichever instance bound a cell last.
     */
    public static int  subjectBeanListSize;
    public  HorizontalScrollViewAdapter(Context context,List<SubjectBean> subjectBeanList){
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.subjectBeanList=subjectBeanList;
        // Kept as a field, but getView loads images through xUtils rather than through this
        // loader.
        imageLoader = ImageLoader.getInstance();
    }

    public int getCount() { return subjectBeanList!=null? subjectBeanList.size() : 0; }

        public Object getItem(int position) {
            return subjectBeanList.get(position);
        }

        /**
         * The id is just the position, so ids do not stay with an item when the list changes.
         */
        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            Log.d("position数值。。。。。",position+"");
            ViewHoder viewHolder;
            // A new cell and holder are built only when there is no recycled view. The holder is
            // stored as the tag, so findViewById runs once per cell rather than on every call.
            if(convertView== null)
            {
                convertView =mInflater.inflate(R.layout.item_gridview, null);
                viewHolder=new ViewHoder();
                viewHolder.image_gridview= (ImageView) convertView.findViewById(R.id.image_gridview);
                viewHolder.type_name=(TextView) convertView.findViewById(R.id.type_name);
                convertView.setTag(viewHolder);
            }
            else {
                viewHolder = (ViewHoder) convertView.getTag();
            }
            subjectBeanListSize=subjectBeanList.size();
            SubjectBean subjectBean =subjectBeanList.get(position);
            viewHolder.type_name.setText(subjectBean.getSubjectName());
            // The image path is appended to a fixed HTTPS host with a port. xUtils binds the image
            // asynchronously, replacing the one a reused cell showed before.
            String url = "https://www.school.example:8443"+subjectBean.getSubjectImage();
            x.image().bind(viewHolder.image_gridview, url);
            return convertView;

       }

       class ViewHoder{
          ImageView image_gridview;
          TextView  type_name;
       }

    /**
     * Builds the options: no_pic for an empty URI or a failed load, the loading drawable while
     * fetching, the view cleared before each load, disk and memory caching, and exact stretched
     * scaling. RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, halving bitmap memory.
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


}

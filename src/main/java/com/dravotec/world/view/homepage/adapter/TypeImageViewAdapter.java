/*
 * Feeds a grid with subject cells, each showing a subject name and an image that xUtils loads from
 * a fixed host plus the bean's path. getView builds a cell only when none is recycled, and keeps
 * its views in a tagged holder. clean swaps the list and redraws. A static builder supplies
 * Universal Image Loader display options.
 */
package com.dravotec.world.view.homepage.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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

public class TypeImageViewAdapter extends BaseAdapter {
    public List<SubjectBean> subjectBeanList=new ArrayList<>();
    private Context context;
    public ImageLoader imageLoader;
    /**
     * Set in getView to the item at the position being bound, so it holds the last bound subject.
     */
    public SubjectBean subjectBean;
    public TypeImageViewAdapter(Context context, List<SubjectBean> subjectBeanList){
        this.subjectBeanList=subjectBeanList;
        this.context=context;
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * Replaces the list reference and notifies the grid. A null list shows zero cells, because
     * getCount returns 0.
     */
    public void clean(List<SubjectBean> subjectBeanList){
        this.subjectBeanList=subjectBeanList;
        notifyDataSetChanged();
    }

    public int getCount() { return subjectBeanList!=null? subjectBeanList.size() : 0; }

    public Object getItem(int position) {
        return subjectBeanList.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow items when the list changes.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoder viewHolder;
        // A reused cell brings its holder in the tag, so the view lookups run once per cell.
        if(convertView== null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gridview, null);
            viewHolder = new ViewHoder();
            viewHolder.image_gridview = (ImageView) convertView.findViewById(R.id.image_gridview);
            viewHolder.type_name = (TextView) convertView.findViewById(R.id.type_name);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHoder) convertView.getTag();
        }
         // Whatever this field held before, it ends up as the item at this position.
         subjectBean =new SubjectBean();
         subjectBean =subjectBeanList.get(position);
        viewHolder.type_name.setText(subjectBean.getSubjectName());
        // The image path is appended to a fixed HTTPS host with a port. xUtils binds the result
        // asynchronously, replacing the image a reused cell showed before.
        String url = "https://www.school.example:8443"+subjectBean.getSubjectImage();
        x.image().bind(viewHolder.image_gridview, url);
        return convertView;
    }

    class ViewHoder{
        ImageView image_gridview;
        TextView  type_name;
    }

    /**
     * Builds options: no_pic for an empty or failed URI, the loading drawable while fetching, the
     * view reset before loading, caching on disk and in memory, exact stretch, and RGB_565 at 2
     * bytes per pixel.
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

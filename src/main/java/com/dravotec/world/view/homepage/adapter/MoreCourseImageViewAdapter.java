/*
 * Fills a grid with recommended courses, each cell showing a course name cleaned by replaceNULL
 * and an image loaded through GlideUrlUtils. getView reuses cells through a tagged holder. On
 * every call it sizes the image height from the screen width, so all cells share one height. clean
 * swaps the list and redraws the grid.
 */
package com.dravotec.world.view.homepage.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravotec.world.R;
import com.dravotec.world.common.utils.GlideUrlUtils;
import com.dravotec.world.model.homepage.RecommendCourseBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class MoreCourseImageViewAdapter extends BaseAdapter {
    public List<RecommendCourseBean> recommendCourseBeanList=new ArrayList<>();
    private Context context;
    public ImageLoader imageLoader;
    /**
     * Overwritten on each getView call with the item at that position.
     */
    public RecommendCourseBean recommendCourseBean =new RecommendCourseBean();

    public MoreCourseImageViewAdapter(Context context, List<RecommendCourseBean> recommendCourseBeanList){
        this.recommendCourseBeanList=recommendCourseBeanList;
        this.context=context;
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * Replaces the list reference and redraws the grid. A null list gives zero cells, because
     * getCount returns 0.
     */
    public void clean(List<RecommendCourseBean> recommendCourseBeanList){
        this.recommendCourseBeanList=recommendCourseBeanList;
        notifyDataSetChanged();
    }

    public int getCount() { return recommendCourseBeanList!=null? recommendCourseBeanList.size() : 0; }

    public Object getItem(int position) {
        return recommendCourseBeanList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoder viewHolder;
        // The item is read before the cell is built or reused, so it is the one bound below
        // whichever branch runs.
        recommendCourseBean =recommendCourseBeanList.get(position);

        if(convertView== null) {
            viewHolder = new ViewHoder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gridview_course, null);
            viewHolder.type_Name = (TextView) convertView.findViewById(R.id.type_name);
            viewHolder.image_Gridview = (ImageView) convertView.findViewById(R.id.image_gridview);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHoder) convertView.getTag();
        }
        // The width is the display width in pixels. The height becomes (width - 40) / 4 with
        // integer division, so 1080 px gives 1040 / 4 = 260 px, and so does 1081. It is set on
        // every call, so reused cells get the same height as new ones.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width =wm.getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams para;
        para = viewHolder.image_Gridview.getLayoutParams();
        para.height=(width-40)/4;
        viewHolder.image_Gridview.setLayoutParams(para);//这里解决错乱
        // replaceNULL turns a null, "null" or blank name into "" rather than showing it as text.
        viewHolder.type_Name.setText(replaceNULL(recommendCourseBean.getCourseName()));
        // The bean holds only an image path, which is appended to a fixed host before
        // GlideUrlUtils loads it into the cell.
        String url = "http://www.school.example"+recommendCourseBean.getImageUrl();
        GlideUrlUtils.loadImage(context, viewHolder.image_Gridview, url);
        return convertView;
    }

    public class ViewHoder{
        public ImageView image_Gridview;
        public TextView  type_Name;
    }

    /**
     * Options builder: no_pic for an empty or failed image, the loading drawable while fetching,
     * the view reset first, caching on disk and in memory, exact stretch, and RGB_565, which
     * halves memory against ARGB_8888.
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
     * Returns the trimmed text, or "" for null, the literal "null" and whitespace-only input; "
     * Art " gives "Art". The "null" test runs on the untrimmed string, so " null " comes back as
     * "null".
     */
    public static String replaceNULL(String str){
        if(str!=null&&!"null".equals(str)&&!"".equals(str.trim()))
        {
            return  str.trim();
        }
        return "";

    }


}

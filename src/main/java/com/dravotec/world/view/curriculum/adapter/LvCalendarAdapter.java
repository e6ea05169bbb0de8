/*
 * Fills a ListView in which each row is one course type: a label with the type name and a
 * GridLayout with one cell per course in that type. Each cell is a quarter of the screen width
 * less a small margin and is coloured by course state. Tapping a cell calls the ViewClick method
 * for that state with the row position and the cell index. Each row's holder records the
 * CourseTypeList it was built from, so getView rebuilds a recycled row only when that row came
 * from a different entry. Label backgrounds cycle through three colours by position.
 */
package com.dravotec.world.view.curriculum.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridLayout;
import android.widget.TextView;

import com.dravotec.world.R;
import com.dravotec.world.view.curriculum.modle.CourseTypeList;

import java.util.List;

public class LvCalendarAdapter extends BaseAdapter{
    private Context context;
    private List<CourseTypeList> courseTypeLists;
    private ViewClick viewClick;
    //构造方法
    public LvCalendarAdapter(Context context, List<CourseTypeList> courseTypeLists) {
        this.context=context;
        this.courseTypeLists=courseTypeLists;
    }
    public void setViewClick(ViewClick viewClick){
        this.viewClick=viewClick;
    }
    @Override
    public int getCount() {
        return courseTypeLists==null?0:courseTypeLists.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null when no list was supplied. Otherwise position must be within the list's
        // bounds.
        return courseTypeLists==null?null:courseTypeLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // Stays null when a row is reused. The method returns convertView, which is either the
        // reused row or the new one assigned below.
        View view=null;
        final MyViewHolder holder;
        // The cells and label text are built when a row is inflated; a reused row that holds
        // another type is inflated afresh. A reused row of its own type returns its stored
        // holder, and only the label background below is set again.
        if(convertView==null||((MyViewHolder)convertView.getTag()).courseTypeList!=courseTypeLists.get(position)){
            view= LayoutInflater.from(context).inflate(R.layout.item_coursetypelist,parent,false);
            holder=new MyViewHolder();
            holder.booking2_gridlayout1= (GridLayout) view.findViewById(R.id.booking2_gridlayout1);
            holder.booking2_tv= (TextView) view.findViewById(R.id.booking2_tv);
            holder.courseTypeList =courseTypeLists.get(position);
            // The type name is set inside this loop. A type with no courses therefore gets no
            // cells and keeps the label text from the layout.
            for (int i = 0; i< holder.courseTypeList.getCourseEntityList().size(); i++){
                final View cell=LayoutInflater.from(context).inflate(R.layout.item_lvcourselist,parent,false);
                holder.booking2_gridlayout1.addView(cell);
                // The cell is added to the grid first, so getLayoutParams returns the params the
                // grid created and the width can be changed on them.
                ViewGroup. LayoutParams p = cell.getLayoutParams();
                final float scale = context.getResources().getDisplayMetrics().density;
                // Example: with density 2 and widthPixels 1080, the margin is 10*2+0.5 = 20.5, the
                // width is (int)(1059.5) = 1059, and each cell gets 1059/4 = 264 px.
                int width = (int) (context.getResources().getDisplayMetrics().widthPixels - (10 * scale + 0.5f));
                p.width = width / 4;
                cell.setLayoutParams(p);
                // This field is reassigned for every cell. After the loop it points to the last
                // cell only.
                holder.tv_lvCourse=(TextView)cell.findViewById(R.id.tv_lvCourse);
                holder.tv_lvCourse.setText(holder.courseTypeList.getCourseEntityList().get(i).getCoursename());
                // The state and cell index are copied into final locals so the listener keeps this
                // cell's values. The listener reads them when the cell is tapped, not when the row
                // is built.
                final int state=holder.courseTypeList.getCourseEntityList().get(i).getState();
                final int finalI = i;
                holder.tv_lvCourse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // States 0 to 5 each call one ViewClick method. State 6 and any other
                        // value do nothing on tap. viewClick is used directly, so setViewClick
                        // must come before any tap.
                        switch (state){
                            case 0:
                                viewClick.viewOverClick(position, finalI);
                                break;
                            case 1:
                                viewClick.viewEvaluatedClick(position, finalI);
                                break;
                            case 2:
                                viewClick.viewAlreadyClick(position, finalI);
                                break;
                            case 3:
                                viewClick.viewBookClick(position, finalI);
                                break;
                            case 4:
                                viewClick.viewRebookClick(position, finalI);
                                break;
                            case 5:
                                viewClick.viewUnableClick();
                                break;
                        }
                    }
                });
                //默认;0/已结束,1/已评价，2/已预约，3/预约中，4/重约，5/预约失败
                switch (holder.courseTypeList.getCourseEntityList().get(i).getState()){
                    case 0:
                        holder.tv_lvCourse.setBackground(ContextCompat.getDrawable(context,R.drawable.calendar_over));
                        break;
                    case 1:
                        holder.tv_lvCourse.setBackground(ContextCompat.getDrawable(context,R.drawable.calendar_evaluated));
                        break;
                    case 2:
                        holder.tv_lvCourse.setBackground(ContextCompat.getDrawable(context,R.drawable.calendar_already));
                        break;
                    case 3:
                        holder.tv_lvCourse.setBackground(ContextCompat.getDrawable(context,R.drawable.calendar_book));
                        break;
                    case 4:
                        holder.tv_lvCourse.setBackground(ContextCompat.getDrawable(context,R.drawable.calendar_book));
                        break;
                    case 5:
                        holder.tv_lvCourse.setBackground(ContextCompat.getDrawable(context,R.drawable.calendar_unable));
                        break;
                    case 6:
                        holder.tv_lvCourse.setBackground(ContextCompat.getDrawable(context,R.drawable.calendar_unable));
                        break;
                }
                holder.booking2_tv.setText(holder.courseTypeList.getCurriculumtypename());
            }
            convertView=view;
            convertView.setTag(holder);
        }else{
            holder=(MyViewHolder)convertView.getTag();
        }
        // position % 3 gives 0, 1 or 2, so labels cycle yellow, green, red. For example, position
        // 4 gives 1, which is green. This runs for both new and reused rows.
        int color= (position) % 3;
        // 设置TextView
        if (color == 3||color==0) {
            holder.booking2_tv.setBackground(ContextCompat.getDrawable(context, R.drawable.course_yellow));
        } else if (color == 1) {
            holder.booking2_tv.setBackground(ContextCompat.getDrawable(context, R.drawable.course_green));
        } else if (color == 2) {
            holder.booking2_tv.setBackground(ContextCompat.getDrawable(context, R.drawable.course_red));
        }
        return convertView;
    }

    class MyViewHolder {
        TextView booking2_tv,tv_lvCourse;
        /**
         * The entry this row was built from. The identity check in getView compares against it to
         * decide whether a recycled row can be kept.
         */
        CourseTypeList courseTypeList;
        GridLayout booking2_gridlayout1;
    }
    /**
     * viewBookClick is called for state 3 (预约中) and viewRebookClick for state 4 (重约).
     */
    public interface ViewClick{
        void viewOverClick(int position,int positionchild);
        void viewEvaluatedClick(int position,int positionchild);
        void viewAlreadyClick(int position,int positionchild);
        void viewBookClick(int position,int positionchild);
        void viewUnableClick();
        void viewRebookClick(int position,int positionchild);
    }
}

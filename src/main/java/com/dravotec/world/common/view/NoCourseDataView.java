/*
 * Empty-state panel. It inflates a layout with an image and a buy button, shows the image, hides
 * the button, and makes the button open SearchGoodsActivity. setTypeView then picks which image to
 * show and, for type 1, reveals the button. The same init runs from all three constructors.
 */
package com.dravotec.world.common.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravotec.world.R;
import com.dravotec.world.view.homepage.search.activity.SearchGoodsActivity;

public class NoCourseDataView
  extends RelativeLayout
{
  private int[] idArray;
  private ImageView iv;
  private TextView tbtnBuy;
  
  public NoCourseDataView(Context context)
  {
    super(context);
    init(context);
  }
  
  public NoCourseDataView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    init(context);
  }
  
  public NoCourseDataView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    init(context);
  }
  
  private void init(final Context context)
  {
    // Inflating with a null parent means the root's own layout_ attributes are not applied; the
    // later addView gives it default params instead.
    View rootView = LayoutInflater.from(context).inflate(R.layout.layout_no_course_data_view, null);
    this.iv = ((ImageView)rootView.findViewById(R.id.iv_layout_no_course_data_view_show));
    this.tbtnBuy = ((TextView)rootView.findViewById(R.id.tbtn_layout_no_course_data_view_buy));
    this.iv.setVisibility(View.VISIBLE);
    // The buy button starts hidden, and only setTypeView(1) shows it.
    this.tbtnBuy.setVisibility(View.GONE);
    this.tbtnBuy.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        // Starts the activity from the context captured by init, not from the view's current
        // context.
        Intent intent = new Intent(context, SearchGoodsActivity.class);
        context.startActivity(intent);
      }
    });
    addView(rootView);
  }
  
  public void setTypeView(int type)
  {
    // type indexes this two-entry array: 0 picks noitem and 1 picks ico_noitem_play. Any other
    // value throws ArrayIndexOutOfBoundsException.
    this.idArray = new int[] { R.drawable.noitem, R.drawable.ico_noitem_play };
    this.iv.setImageResource(this.idArray[type]);
    this.iv.setVisibility(View.VISIBLE);
    // Nothing hides the button again, so calling with 1 and then 0 leaves it visible.
    if (type == 1) {
      this.tbtnBuy.setVisibility(View.VISIBLE);
    }
  }
}

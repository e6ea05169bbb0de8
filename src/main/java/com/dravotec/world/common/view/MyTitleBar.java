/*
 * Title bar whose children come from XML. After inflation it looks up a left, a right and a center
 * child by id and makes a tap on the left one finish the hosting Activity. Callers then change
 * icons, replace the left view or set the title through these cached references, which every
 * method shares. The setters cast the references to ImageView or TextView, so the layout must
 * supply views of those types.
 */
package com.dravotec.world.common.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravotec.world.R;

public class MyTitleBar
  extends LinearLayout
{
  protected View mCenterView = null;
  protected View mLeftView = null;
  protected View mRightView = null;
  
  public MyTitleBar(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
  
  /**
   * Reuses the current left view's params so a replacement takes the same layout; with no left
   * view it falls back to wrap_content in both directions.
   */
  private ViewGroup.LayoutParams getLeftViewLayoutParams()
  {
    if (this.mLeftView != null) {
      return (LinearLayout.LayoutParams)this.mLeftView.getLayoutParams();
    }
    return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
  }
  
  /**
   * Same rule as for the left slot: the current right view's params are reused, or wrap_content in
   * both directions when there is none.
   */
  private ViewGroup.LayoutParams getRightViewLayoutParams()
  {
    if (this.mRightView != null) {
      return (LinearLayout.LayoutParams)this.mRightView.getLayoutParams();
    }
    return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
  }
  
  public View getLeftView()
  {
    return this.mLeftView;
  }
  
  public View getRightView()
  {
    return this.mRightView;
  }
  
  public String getTitle()
  {
    // Returns null when the layout has no center view.
    if (this.mCenterView != null) {
      return (String)((TextView)this.mCenterView).getText();
    }
    return null;
  }
  
  /**
   * Binds the three slots once the children are inflated; a slot is null if the layout lacks its
   * id.
   */
  protected void onFinishInflate()
  {
    super.onFinishInflate();
    this.mLeftView = findViewById(R.id.bar_left_view);
    this.mRightView = findViewById(R.id.bar_right_view);
    this.mCenterView = findViewById(R.id.bar_center_view);
    // Skipped in the layout editor preview. At run time the left view must exist and the context
    // must be an Activity, since the click handler casts it and calls finish.
    if (!isInEditMode()) {
      this.mLeftView.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View v)
        {
          ((Activity)MyTitleBar.this.getContext()).finish();
        }
      });
    }
  }
  
  /**
   * The left view must be an ImageView, including any view installed through setLeftView(View).
   */
  public void setLeftView(int resId)
  {
    ((ImageView)this.mLeftView).setImageResource(resId);
  }
  
  /**
   * The old params are read before the old view is removed so the new view inherits them. addView
   * appends the new view after the existing children. The new view does not get the
   * finish-on-click listener from onFinishInflate. Passing null just clears the slot.
   */
  public void setLeftView(View newLeftView)
  {
    ViewGroup.LayoutParams layoutParams = getLeftViewLayoutParams();
    if (this.mLeftView != null) {
      removeView(this.mLeftView);
    }
    if (newLeftView != null) {
      addView(newLeftView, layoutParams);
    }
    this.mLeftView = newLeftView;
  }
  
  /**
   * The right view must be an ImageView.
   */
  public void setRightView(int resId)
  {
    ((ImageView)this.mRightView).setImageResource(resId);
  }
  
  /**
   * The center view must be a TextView; the resource id is resolved to text by setText.
   */
  public void setTitle(int stringResId)
  {
    ((TextView)this.mCenterView).setText(stringResId);
  }
  
  /**
   * Same TextView requirement as the resource-id overload.
   */
  public void setTitle(String title)
  {
    ((TextView)this.mCenterView).setText(title);
  }
}

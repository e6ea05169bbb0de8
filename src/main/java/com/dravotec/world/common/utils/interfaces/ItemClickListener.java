/*
 * Callback for taps, long presses and sub-view clicks on an item; each call gets the view and the
 * item position, and sub-view clicks also get a checked flag.
 */
package com.dravotec.world.common.utils.interfaces;

import android.view.View;

public abstract interface ItemClickListener
{
  public abstract void onItemClick(View view, int position);
  
  public abstract void onItemLongClick(View view, int position);
  
  public abstract void onItemSubViewClick(View view, int position, boolean checked);
}

/*
 * Reports position changes, scale changes and touch points from a gesture image view.
 */
package com.dravotec.world.common.utils.polites;

public abstract interface GestureImageViewListener
{
  public abstract void onPosition(float x, float y);
  
  public abstract void onScale(float scale);
  
  public abstract void onTouch(float x, float y);
}

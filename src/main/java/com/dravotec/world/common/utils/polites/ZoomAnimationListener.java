/*
 * Receives each zoom step as a scale at an x,y point, and a completion call.
 */
package com.dravotec.world.common.utils.polites;

public abstract interface ZoomAnimationListener
{
  public abstract void onComplete();
  
  public abstract void onZoom(float scale, float x, float y);
}

/*
 * Receives each fling step as a dx/dy offset, and a completion call when the fling stops.
 */
package com.dravotec.world.common.utils.polites;

public abstract interface FlingAnimationListener
{
  public abstract void onComplete();
  
  public abstract void onMove(float dx, float dy);
}

/*
 * Receives the x and y position reached during a move animation.
 */
package com.dravotec.world.common.utils.polites;

public abstract interface MoveAnimationListener
{
  public abstract void onMove(float x, float y);
}

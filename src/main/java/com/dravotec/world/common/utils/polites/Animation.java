/*
 * Advances an animation on a GestureImageView by a time step and returns a boolean; FlingAnimation
 * returns true while it should keep running.
 */
package com.dravotec.world.common.utils.polites;

public abstract interface Animation
{
  public abstract boolean update(GestureImageView view, long time);
}

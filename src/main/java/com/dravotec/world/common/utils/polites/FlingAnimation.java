/*
 * Moves content by a decaying velocity. Each update turns the current velocities into a
 * displacement for the elapsed time, damps both axes by factor, and passes the step to the
 * listener. Callers set the velocities, and optionally factor and listener, before the first
 * update. When both speeds fall to the threshold or below, update returns false and the listener
 * gets onComplete.
 */
package com.dravotec.world.common.utils.polites;

public class FlingAnimation
  implements Animation
{
  private float factor = 0.95F;
  private FlingAnimationListener listener;
  private float threshold = 10.0F;
  private float velocityX;
  private float velocityY;
  
  public boolean update(GestureImageView view, long time)
  {
    // time is read as milliseconds; for example, 16 ms at velocityX 1000 gives dx = 1000 × 0.016 =
    // 16.
    float seconds = ((float)time / 1000.0F);
    float dx = this.velocityX * seconds;
    float dy = seconds * this.velocityY;
    // Damping comes after dx and dy, so this step uses the undamped speed; at factor 0.95, a speed
    // of 1000 becomes 950 for the next step.
    this.velocityX *= this.factor;
    this.velocityY *= this.factor;
    // the fling goes on while either velocity stays above the threshold
    boolean moving = (Math.abs(this.velocityX) > this.threshold) || (Math.abs(this.velocityY) > this.threshold);
    // Without a listener the step is still computed and damped, but only the return value reaches
    // the caller.
    if (this.listener != null)
    {
      this.listener.onMove(dx, dy);
      if (!moving) {
        this.listener.onComplete();
      }
    }
    return moving;
  }
  
  public void setFactor(float factor)
  {
    this.factor = factor;
  }
  
  public void setListener(FlingAnimationListener listener)
  {
    this.listener = listener;
  }
  
  public void setVelocityX(float velocityX)
  {
    this.velocityX = velocityX;
  }
  
  public void setVelocityY(float velocityY)
  {
    this.velocityY = velocityY;
  }
}

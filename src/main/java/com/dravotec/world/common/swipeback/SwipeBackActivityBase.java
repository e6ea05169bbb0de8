package com.dravotec.world.common.swipeback;

/**
 * Contract for an activity that owns a SwipeBackLayout and can turn swiping on or off.
 */
public interface SwipeBackActivityBase {
	
    public void scrollToFinishActivity();
	
	public void setSwipeBackEnable(boolean enable);

    /**
     * @return the SwipeBackLayout associated with this activity.
     */
    public SwipeBackLayout getSwipeBackLayout();
}

package com.dravotec.world.neliveplayer.media;

import android.content.Context;
import android.widget.MediaController;

/**
 * The player's controller: the platform MediaController (play/pause, seek bar and times over the
 * video), attached through NEVideoView.setMediaController. A tap on the video window is reported
 * to the windowsClick listener.
 */
public class NEMediaController extends MediaController {

    private windowsClick mWindowsClick;

    public NEMediaController(Context context) {
        super(context);
    }

    public void setwindowsClick(windowsClick windowsClick) {
        this.mWindowsClick = windowsClick;
    }

    /**
     * Called by NEVideoView when its window is touched.
     */
    void onWindowsClick() {
        if (mWindowsClick != null) {
            mWindowsClick.onClickWindows();
        }
    }

    /**
     * 点击视频窗口的回调
     */
    public interface windowsClick {
        void onClickWindows();
    }
}

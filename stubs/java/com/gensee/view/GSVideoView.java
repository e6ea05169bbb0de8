/*
 * Stand-in for the Gensee live SDK's com.gensee.view.GSVideoView, written from this app's calls.
 */
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The pane a {@link com.gensee.player.Player} shows the live video in. This stand-in has no video
 * decoder, so the pane stays blank; it keeps the render mode it is given.
 */
public class GSVideoView extends View {

    /** How the video frame is fitted into the pane. */
    public enum RenderMode {
        /** Fill the pane, keeping the frame's aspect ratio and cropping the overflow. */
        RM_FILL_CENTER_CROP
    }

    private RenderMode mRenderMode;

    public GSVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRenderMode(RenderMode renderMode) {
        mRenderMode = renderMode;
    }
}

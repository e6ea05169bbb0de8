/*
 * Stand-in for the Gensee live SDK's com.gensee.view.GSVideoViewEx, written from this app's calls.
 */
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The extended video pane; a {@link com.gensee.player.Player} takes it as its video pane like a
 * {@link GSVideoView}.
 */
public class GSVideoViewEx extends GSVideoView {

    public GSVideoViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

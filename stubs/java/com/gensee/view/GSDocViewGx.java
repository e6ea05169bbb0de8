/*
 * Stand-in for the Gensee live SDK's com.gensee.view.GSDocViewGx, written from this app's calls.
 */
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The pane a {@link com.gensee.player.Player} shows the shared document or whiteboard in. This
 * stand-in receives no document, so the pane stays blank.
 */
public class GSDocViewGx extends View {

    private boolean mAdaptView;

    public GSDocViewGx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Pages are scaled to fit the pane. */
    public void showAdaptView() {
        mAdaptView = true;
    }
}

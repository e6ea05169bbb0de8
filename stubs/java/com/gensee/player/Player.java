/*
 * Stand-in for the Gensee live SDK's com.gensee.player.Player, written from this app's calls.
 * It does no networking.
 */
package com.gensee.player;

import android.content.Context;

import com.gensee.entity.InitParam;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;

/**
 * A live-class player: holds the room it joined, the pane the video is shown in and the pane the
 * shared document is shown in. A newly set pane replaces the previous one.
 */
public class Player {

    private GSVideoView mVideoView;
    private GSDocViewGx mDocView;
    private InitParam mInitParam;

    public Player() {
    }

    /** Joins the room the parameters name. This stand-in keeps them and never calls the listener. */
    public void join(Context context, InitParam initParam, OnPlayListener listener) {
        mInitParam = initParam;
    }

    /** Sets the pane the live video is shown in (a GSVideoView or GSVideoViewEx). */
    public void setGSVideoView(GSVideoView videoView) {
        mVideoView = videoView;
    }

    /** Sets the pane the shared document or whiteboard is shown in. */
    public void setGSDocViewGx(GSDocViewGx docView) {
        mDocView = docView;
    }
}

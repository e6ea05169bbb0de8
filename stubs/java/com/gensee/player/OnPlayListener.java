/*
 * Stand-in for the Gensee live SDK's com.gensee.player.OnPlayListener, written from this app's calls.
 */
package com.gensee.player;

/**
 * The callbacks a {@link Player} reports the live class through. The app passes none and this
 * stand-in calls none, so it declares none.
 */
public interface OnPlayListener {
}

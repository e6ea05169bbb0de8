/*
 * Stand-in for xUtils3's org.xutils.ImageManager, written from this app's calls.
 */
package org.xutils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Loads images into ImageViews; the loading is handed on to Glide. */
public class ImageManager {

    /** Loads the image at {@code url} into {@code view}. */
    public void bind(ImageView view, String url) {
        Glide.with(view.getContext()).load(url).into(view);
    }
}

/*
 * Loads a remote image into an ImageView through Glide, sending the current cookie string from
 * WebApi as a request header so the image request carries the same session as the app's other HTTP
 * calls. Each method decodes the result as a bitmap and shows a placeholder until loading ends.
 * They differ only in which placeholder is used and whether centerCrop is applied.
 */
package com.dravotec.world.common.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.dravotec.world.R;
import com.dravotec.world.common.http.WebApi;

/**
 * Glide加载图片的工具类
 */
public class GlideUrlUtils {

    public static void loadImage(Context mContext, ImageView iv, String url, int id) {
        GlideUrl gu = new GlideUrl(url, new LazyHeaders.Builder()
                .addHeader("cookie", WebApi.getCookies()).build());
        Glide.with(mContext).load(gu).asBitmap().placeholder(id).centerCrop().into(iv);
    }

    public static void loadImage(Context mContext, ImageView iv, String url) {
        GlideUrl gu = new GlideUrl(url, new LazyHeaders.Builder()
                .addHeader("cookie", WebApi.getCookies()).build());
        Glide.with(mContext).load(gu).asBitmap().placeholder(R.drawable.no_pic).centerCrop().into(iv);
    }

    public static void loadImageCircle(Context mContext, ImageView iv, String url) {
        GlideUrl gu = new GlideUrl(url, new LazyHeaders.Builder()
                .addHeader("cookie", WebApi.getCookies()).build());
        // No centerCrop is applied here, so the bitmap is fitted by the ImageView's own scaleType.
        Glide.with(mContext).load(gu).asBitmap().placeholder(R.drawable.no_pic).into(iv);
    }
}

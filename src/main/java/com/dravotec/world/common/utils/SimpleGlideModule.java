/*
 * Configures Glide for the whole app. Bitmaps decode as ARGB_8888, the disk cache lives in a
 * glideCache folder under external storage, and registerComponents adds nothing.
 */
package com.dravotec.world.common.utils;

import android.content.Context;
import android.os.Environment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.module.GlideModule;

public class SimpleGlideModule implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        String diskCachePath = Environment.getExternalStorageDirectory().getAbsolutePath() +"/glideCache";
        // 1024 * 1024 * 100 = 104,857,600 bytes, and the LRU cache evicts its least recently used
        // entries beyond this size.
        int diskCacheSize = 1024 * 1024 * 100;//100MB的缓存大小
        GlideBuilder b = builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
        b.setDiskCache(new DiskLruCacheFactory(diskCachePath,diskCacheSize));
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
    }
}

/*
 * Stand-in for the NetEase live player demo's com.netease.neliveplayer.util.storage.StorageUtil,
 * written from this app's calls.
 */
package com.netease.neliveplayer.util.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where the player's files are written: a "neliveplayer" folder under the app's files dir, with
 * one sub-folder per {@link StorageType}.
 */
public class StorageUtil {

    private static final String ROOT_FOLDER = "neliveplayer";

    /** True when the device's shared (external) storage is mounted and writable. */
    public static boolean isExternalStorageExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The full path for {@code fileName} in the folder of {@code type}. The folder is not
     * created here.
     */
    public static String getWritePath(String fileName, StorageType type) {
        File folder = new File(new File(appContext().getFilesDir(), ROOT_FOLDER), type.getFolder());
        return new File(folder, fileName).getAbsolutePath();
    }

    /** The running application; these helpers are static and take no Context. */
    private static Context appContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no running application", e);
        }
    }
}

package com.dravotec.world.view.personage.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Avatar helpers.
 */
public class Utils {

    /**
     * Saves the bitmap as dirPath/fileName.png, creating the folder when it is missing.
     *
     * @return the saved file's path, or null when the bitmap is null or cannot be written
     */
    public static String savePhoto(Bitmap bitmap, String dirPath, String fileName) {
        if (bitmap == null) {
            return null;
        }
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File photoFile = new File(dir, fileName + ".png");
        FileOutputStream outputStream = null;
        String localPath = null;
        try {
            outputStream = new FileOutputStream(photoFile);
            if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)) {
                outputStream.flush();
                localPath = photoFile.getPath();
            }
        } catch (IOException e) {
            e.printStackTrace();
            photoFile.delete();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return localPath;
    }
}

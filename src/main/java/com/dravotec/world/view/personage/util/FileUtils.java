package com.dravotec.world.view.personage.util;

import java.io.File;

/**
 * File helpers for the avatar folder.
 */
public class FileUtils {

    /**
     * Deletes the folder at dirPath with everything in it. A path that does not exist or is not a
     * folder is left alone.
     */
    public static void deleteDir(String dirPath) {
        deleteDirWithFile(new File(dirPath));
    }

    private static void deleteDirWithFile(File dir) {
        if (!dir.exists() || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteDirWithFile(file);
                } else {
                    file.delete();
                }
            }
        }
        dir.delete();
    }
}

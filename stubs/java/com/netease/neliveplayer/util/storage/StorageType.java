/*
 * Stand-in for the NetEase live player demo's com.netease.neliveplayer.util.storage.StorageType,
 * written from this app's calls.
 */
package com.netease.neliveplayer.util.storage;

/**
 * The kinds of files kept in the app's storage folder, each in its own sub-folder.
 */
public enum StorageType {
    /** Log files, such as crash logs. */
    TYPE_LOG("log");

    private final String mFolder;

    StorageType(String folder) {
        mFolder = folder;
    }

    /** The sub-folder files of this type are kept in. */
    String getFolder() {
        return mFolder;
    }
}

/*
 * Stand-in for xUtils3's org.xutils.x entry point, written from this app's calls.
 */
package org.xutils;

/** Entry point to the xUtils services; only the image service is used. */
public final class x {

    private static final ImageManager IMAGE_MANAGER = new ImageManager();

    private x() {
    }

    public static ImageManager image() {
        return IMAGE_MANAGER;
    }
}

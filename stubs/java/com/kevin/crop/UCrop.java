/*
 * Stand-in for the com.kevin crop library's UCrop entry point, written from this app's calls.
 * The crop screen itself is the app's own activity, named with withTargetActivity.
 */
package com.kevin.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Builds the request for a crop screen and reads its answer.
 * <p>
 * {@link #start(Activity)} starts the target activity for result {@link #REQUEST_CROP} with the
 * extras below. The crop screen reads them, writes the cropped image to the output Uri and
 * answers either RESULT_OK with {@link #EXTRA_OUTPUT_URI}, or {@link #RESULT_ERROR} with the
 * Throwable in {@link #EXTRA_ERROR}.
 */
public class UCrop {

    /** The request code {@link #start(Activity)} uses. */
    public static final int REQUEST_CROP = 69;
    /** The result code of a crop screen that failed; the cause is in {@link #EXTRA_ERROR}. */
    public static final int RESULT_ERROR = 96;

    private static final String EXTRA_PREFIX = "com.kevin.crop";

    /** Uri of the image to crop. */
    public static final String EXTRA_INPUT_URI = EXTRA_PREFIX + ".InputUri";
    /** Uri the cropped image is written to; also set on the OK answer. */
    public static final String EXTRA_OUTPUT_URI = EXTRA_PREFIX + ".OutputUri";
    /** Serializable Throwable of an error answer. */
    public static final String EXTRA_ERROR = EXTRA_PREFIX + ".Error";
    /** float: the crop frame's width : height, as two numbers (absent: free ratio). */
    public static final String EXTRA_ASPECT_RATIO_X = EXTRA_PREFIX + ".AspectRatioX";
    public static final String EXTRA_ASPECT_RATIO_Y = EXTRA_PREFIX + ".AspectRatioY";
    /** int: the largest width and height of the cropped image (absent: no limit). */
    public static final String EXTRA_MAX_SIZE_X = EXTRA_PREFIX + ".MaxSizeX";
    public static final String EXTRA_MAX_SIZE_Y = EXTRA_PREFIX + ".MaxSizeY";

    private final Intent mCropIntent = new Intent();
    private Class<? extends Activity> mTargetActivity;

    private UCrop(Uri source, Uri destination) {
        mCropIntent.putExtra(EXTRA_INPUT_URI, source);
        mCropIntent.putExtra(EXTRA_OUTPUT_URI, destination);
    }

    /** A crop of {@code source}, written to {@code destination}. */
    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    /** Fixes the crop frame's width : height to {@code x : y}. */
    public UCrop withAspectRatio(float x, float y) {
        mCropIntent.putExtra(EXTRA_ASPECT_RATIO_X, x);
        mCropIntent.putExtra(EXTRA_ASPECT_RATIO_Y, y);
        return this;
    }

    /** Limits the cropped image to {@code width} x {@code height} pixels. */
    public UCrop withMaxResultSize(int width, int height) {
        mCropIntent.putExtra(EXTRA_MAX_SIZE_X, width);
        mCropIntent.putExtra(EXTRA_MAX_SIZE_Y, height);
        return this;
    }

    /** The activity that shows the crop screen. */
    public UCrop withTargetActivity(Class<? extends Activity> activityClass) {
        mTargetActivity = activityClass;
        return this;
    }

    /** Starts the crop screen for result {@link #REQUEST_CROP}. */
    public void start(Activity activity) {
        Intent intent = new Intent(activity, mTargetActivity);
        intent.putExtras(mCropIntent);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    /** The cropped image's Uri from an OK answer, or null. */
    public static Uri getOutput(Intent intent) {
        return intent.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    /** The cause from a {@link #RESULT_ERROR} answer, or null. */
    public static Throwable getError(Intent intent) {
        return (Throwable) intent.getSerializableExtra(EXTRA_ERROR);
    }
}

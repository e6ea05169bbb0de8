package com.dravotec.world.neliveplayer.util.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

/**
 * The text of one crash log, as CrashSaver writes it: the first line is "count:N" (how many
 * times this trace has happened; CrashSaver reads it back), then the time, the kind, the app and
 * the device, then the stack trace.
 */
class CrashSnapshot {

    static String snapshot(Context context, boolean isCrash, String date, String exceptionStr, int exceptionCount) {
        StringBuilder sb = new StringBuilder();
        sb.append("count:").append(exceptionCount).append("\n");
        sb.append("time:").append(date).append("\n");
        sb.append("type:").append(isCrash ? "crash" : "exception").append("\n");
        sb.append("package:").append(context.getPackageName()).append("\n");
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            sb.append("version:").append(info.versionName).append("\n");
        } catch (Exception e) {
            e.printStackTrace();
        }
        sb.append("device:").append(Build.MANUFACTURER).append(" ").append(Build.MODEL).append("\n");
        sb.append("android:").append(Build.VERSION.RELEASE).append(" (").append(Build.VERSION.SDK_INT).append(")\n");
        sb.append("\n");
        sb.append(exceptionStr);
        return sb.toString();
    }
}

package com.dravotec.world.common.http;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具 for the log files: the day names the file, the time stamps the entry.
 */
public class DateUtils {

    /** 当天日期, yyyy-MM-dd */
    public static String formatDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }

    /** 当前时间, yyyy-MM-dd HH:mm:ss */
    public static String getSysDate() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }
}

/*
 * Writes the stack trace of a throwable, plus the trace of each chained cause, to a log file on
 * external storage, and does nothing when no external storage exists. The file name is the MD5 of
 * the trace text with every parenthesised part removed, so the same exception thrown from
 * different source lines maps to one file. When that file already exists, its first line is read
 * for a "count:" value, which is incremented, and the old file is replaced by a fresh
 * CrashSnapshot built from the context, crash flag, date, trace and count.
 */
package com.dravotec.world.neliveplayer.util.crash;

import android.content.Context;
import android.text.TextUtils;

import com.netease.neliveplayer.util.storage.StorageType;
import com.netease.neliveplayer.util.storage.StorageUtil;
import com.netease.neliveplayer.util.string.MD5;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

class CrashSaver {
    public static final void save(Context context, Throwable e, boolean isCrash) {
        if(StorageUtil.isExternalStorageExist()) {
            String exceptionStr = "";
            StringWriter writer = null;
            PrintWriter pw = null;
            try {
                writer = new StringWriter();
                pw = new PrintWriter(writer);
                e.printStackTrace(pw);

                Throwable cause = e.getCause();
                while (cause != null) {
                    cause.printStackTrace(pw);
                    cause = cause.getCause();
                }
                exceptionStr = writer.toString();
            } catch (Exception t) {
                t.printStackTrace();
            } finally {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
                if (pw != null) {
                    pw.close();
                }
            }

            // The regex removes each "(...)" group that has no "(" inside it, so "at
            // a.B.c(B.java:42)" becomes "at a.B.c" and the hash ignores file names and line
            // numbers.
            String exception_md5 = MD5.getStringMD5(exceptionStr.replaceAll("\\([^\\(]*\\)",""));
            // No file is written when the hash comes back empty.
            if (!TextUtils.isEmpty(exception_md5)) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date curDate = new Date();
                String date = formatter.format(curDate);

                BufferedWriter bufferWriter_log = null;
                try {
                    StringBuilder fileName = new StringBuilder()
                            .append(exception_md5)
                            .append(".crashlog");
                    // A first occurrence is recorded with count 1; this stays 1 if the old header
                    // can't be read or parsed.
                    int exceptionCount = 1;
                    File logFile = new File(StorageUtil.getWritePath(fileName.toString(), StorageType.TYPE_LOG));
                    File parentFile = logFile.getParentFile();
                    // The log directory is created on the first write.
                    if (!parentFile.exists()) {
                        parentFile.mkdirs();
                    }

                    if (logFile.exists()) {
                        LineNumberReader reader = null;
                        try {
                            reader = new LineNumberReader(new FileReader(logFile));
                            String countStr = reader.readLine();

                            // A header "count: 3" gives the substring " 3" after the colon, which
                            // is trimmed, parsed to 3 and raised to 4. An empty file makes
                            // readLine return null, so startsWith throws, the catch below handles
                            // it, and the count stays 1.
                            if (countStr.startsWith("count")) {
                                int index = countStr.indexOf(":");
                                if (index != -1) {
                                    countStr = countStr.substring(index + 1);
                                    if (countStr != null) {
                                        exceptionCount = Integer.parseInt(countStr.trim());
                                        exceptionCount++;
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        } finally {
                            if (reader != null) {
                                try {
                                    reader.close();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }

                        // The old file is deleted whether or not its count was read, so each log
                        // holds only the latest snapshot.
                        logFile.delete();
                    }
                    logFile.createNewFile();

                    // Append mode writes to the empty file created just above, so the result is
                    // the same as an overwrite.
                    bufferWriter_log = new BufferedWriter(new FileWriter(logFile, true));
                    bufferWriter_log.append(CrashSnapshot.snapshot(context, isCrash, date, exceptionStr, exceptionCount));
                    bufferWriter_log.flush();
                } catch (Exception bwe) {
                    bwe.printStackTrace();
                } finally {
                    if (bufferWriter_log != null) {
                        try {
                            bufferWriter_log.close();
                        } catch (IOException bwe) {
                            bwe.printStackTrace();
                        }
                    }
                }
            }
        }
    }
}

/*
 * Writes log entries either to a file on external storage or to logcat, swallowing any exception
 * so logging never fails the caller. The file writers build a block that starts with a line of
 * asterisks, then add a timestamp from DateUtils.getSysDate and either the content or the
 * exception message with one stack frame per line. They append that block to
 * logs/log<formatDate>.txt under the external storage root. Entries are written only when the
 * storage state is MEDIA_MOUNTED and are dropped otherwise. The outException pair send the same
 * block, without a timestamp, to logcat at debug level under the given tag.
 */
package com.dravotec.world.common.http;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

public class LogTools { 

    /**
     * 记录地任意日志
     * @param content 需要输出地内容
     *
     * @return void
     **/ 
    public static void writeText(String content) { 

        try { 

            // formatDate names the file, so all calls made while it returns the same text append
            // to one file; getSysDate only stamps the entry.
            String nowDay = DateUtils.formatDate();
            String nowTime = DateUtils.getSysDate();

            String logInfo = "**********************************\n";
            logInfo += nowTime + "日志输出："+"\n";
            logInfo += content +"\n";
            String logName = "log"+nowDay+".txt";
              
            // Any other storage state drops the entry without a trace.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { 
                       File sdCardDir = Environment.getExternalStorageDirectory();
                       File savePath = new File(sdCardDir+"/logs/");
                       // If mkdirs fails, the FileOutputStream constructor throws and the outer
                       // catch drops the entry.
                       if (!savePath.exists()){
                               savePath.mkdirs();
                        } 
                       File saveFile =new File(sdCardDir+"/logs/",logName);
                       // Append mode keeps earlier entries; getBytes encodes with the platform
                       // default charset.
                       FileOutputStream outStream = new FileOutputStream(saveFile,true);
                       outStream.write(logInfo.getBytes());
                       outStream.close();
                   } 

        } catch (Exception e) { 

        } 
    } 

    /**
     * 记录系统出被抛出地异常日志
     *
     * @param ex
     *            Exception类型地异常
     * @return void
     * */ 
    public static void writeException( Exception ex) { 

        try { 

            String nowDay = DateUtils.formatDate();
            String nowTime = DateUtils.getSysDate();

            String exInfo = "**********************************\n";
            exInfo += nowTime + "系统出现异常："+"\n";
            // getLocalizedMessage can be null, which the concatenation writes as the text "null".
            exInfo += ex.getLocalizedMessage()+"\n";
            StackTraceElement[] exs =ex.getStackTrace(); 
            // One line per frame, innermost call first as getStackTrace orders them; causes are
            // not included.
            for(int i=0;i<exs.length;i++){ 
                exInfo += exs[i].toString()+"\n";

            } 
            String logName = "log"+nowDay+".txt";
              
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { 
                       File sdCardDir = Environment.getExternalStorageDirectory();
                       File savePath = new File(sdCardDir+"/logs/");
                       if (!savePath.exists()){
                               savePath.mkdirs();
                        } 
                       File saveFile =new File(sdCardDir+"/logs/",logName);
                       FileOutputStream outStream = new FileOutputStream(saveFile,true);
                       outStream.write(exInfo.getBytes());
                       outStream.close();
                   } 

        } catch (Exception e) { 

        } 

    } 
    /**
     * 记录系统出被抛出地异常日志
     *
     * @param ex Throwable
     * @return void
     * */ 
    public static void writeException(Throwable ex) { 

        // Same output as the Exception overload; Java picks that one for Exception arguments and
        // this one for Errors and other Throwables.
        try { 

            String nowDay = DateUtils.formatDate();
            String nowTime = DateUtils.getSysDate();

            String exInfo = "**********************************\n";
            exInfo += nowTime + "系统出现异常："+"\n";
            exInfo += ex.getLocalizedMessage()+"\n";
            StackTraceElement[] exs =ex.getStackTrace(); 
            // Frames are appended one per line exactly as in the Exception overload.
            for(int i=0;i<exs.length;i++){ 
                exInfo += exs[i].toString()+"\n";

            } 
            String logName = "log"+nowDay+".txt";
              
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { 
                       File sdCardDir = Environment.getExternalStorageDirectory();
                       File savePath = new File(sdCardDir+"/logs/");
                       if (!savePath.exists()){
                               savePath.mkdirs();
                        } 
                       File saveFile =new File(sdCardDir+"/logs/",logName);
                       FileOutputStream outStream = new FileOutputStream(saveFile,true);
                       outStream.write(exInfo.getBytes());
                       outStream.close();
                   } 

        } catch (Exception e) { 

        } 

    } 

    /**
     * 出被抛出地异常(Error)日志输出
     *
     * @param tag
     *            日志标识
     * @param ex
     *            Exception类型地异常
     * @return void
     * */ 
    public static void outException(String tag,Exception ex) { 

        // Any exception while building the text or calling Log.d is swallowed, so nothing reaches
        // the caller.
        try { 

            String exInfo = "**********************************\n";
            exInfo += ex.getLocalizedMessage()+"\n";
            StackTraceElement[] exs =ex.getStackTrace(); 
            for(int i=0;i<exs.length;i++){ 
                exInfo += exs[i].toString()+"\n";

            } 
            Log.d(tag,exInfo); 

        } catch (Exception e) { 

        } 

    } 
    /**
     * 出被抛出地异常(Error)日志输出
     *
     * @param tag
     *            日志标识
     * @param ex Throwable
     * @return void
     * */ 
    public static void outException(String tag,Throwable ex) { 

        // Throwable counterpart of the overload above, chosen for Errors and other non-Exception
        // throwables.
        try { 

            String exInfo = "**********************************\n";
            exInfo += ex.getLocalizedMessage()+"\n";
            StackTraceElement[] exs =ex.getStackTrace(); 
            for(int i=0;i<exs.length;i++){ 
                exInfo += exs[i].toString()+"\n";

            } 
            Log.d(tag,exInfo); 

        } catch (Exception e) { 

        } 

    } 

    /**
     * 代替系统出错日志
     * @param tag
     * @param info
     */ 
    public static void d(String tag,String info){ 
        // Substitutes the literal "null" for a null tag or message, so Log.d always receives
        // non-null strings.
        Log.d(tag == null?"null":tag, info == null?"null":info); 
    }
}

/*
 * Before the download, onPreExecute shows a dialog that cannot be cancelled, with progress at 0.
 * doInBackground opens params[0] and streams the body into a file named after the URL's last path
 * segment in the app's external Downloads directory, publishing whole percents along the way.
 * onPostExecute dismisses the dialog, then either shows a failure toast for a null file or opens
 * the file in the package installer. The activity given to the constructor supplies the dialog's
 * context, the directory and the installer launch.
 */
package com.dravotec.world.view.login.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载最新版本: downloads the apk at the given URL into the app's download folder, showing the
 * progress in a NoButtonDialog, then hands the file to the package installer.
 */
public class DownloadNewestTask extends AsyncTask<String, Integer, File> {
    private static final String AUTHORITY = "com.dravotec.worlds.provider";
    private Activity activity;
    private NoButtonDialog dialog;

    public DownloadNewestTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        dialog = new NoButtonDialog(activity, 0.8f, 0.3f);
        dialog.setTitle("正在下载新版本");
        dialog.setContentTitleVisibility(android.view.View.GONE);
        dialog.setCancelable(false);
        dialog.show();
        dialog.getProgressBar().setMax(100);
        dialog.getProgressBar().setProgress(0);
        dialog.getRateTextView().setText("0%");
    }

    @Override
    protected File doInBackground(String... params) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(params[0]);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            // -1 when the server sends no length; then no progress is published and the bar stays
            // at 0%.
            int total = connection.getContentLength();
            File dir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            dir.mkdirs();
            // A file already there with this name is overwritten, since FileOutputStream truncates
            // it.
            String name = Uri.parse(params[0]).getLastPathSegment();
            File file = new File(dir, name);
            InputStream in = connection.getInputStream();
            FileOutputStream out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            int done = 0;
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
                done += len;
                if (total > 0) {
                    // Whole percent; 4,096,000 of 8,192,000 bytes gives 50.
                    publishProgress(done * 100 / total);
                }
            }
            out.close();
            in.close();
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                // Runs after both success and failure.
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // Runs on the UI thread, so the dialog's views can be updated here.
        dialog.getProgressBar().setProgress(values[0]);
        dialog.getRateTextView().setText(values[0] + "%");
    }

    @Override
    protected void onPostExecute(File file) {
        dialog.dismiss();
        if (file == null) {
            Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, AUTHORITY, file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}

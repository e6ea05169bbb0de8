package com.dravotec.world.view.personage.util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * Uploads one file with form fields as a multipart/form-data POST. The upload runs on its own
 * thread and reports through OnUploadProcessListener from that thread.
 */
public class UploadUtil {

    private static final String CHARSET = "utf-8";
    private static final String LINE_END = "\r\n";
    private static final String PREFIX = "--";
    private static final int TIME_OUT = 10 * 1000;

    private static UploadUtil uploadUtil;

    /**
     * Seconds the last upload took, from the start of the request to the end of the reply.
     */
    private static int requestTime = 0;

    private OnUploadProcessListener onUploadProcessListener;

    private UploadUtil() {
    }

    public static UploadUtil getInstance() {
        if (uploadUtil == null) {
            uploadUtil = new UploadUtil();
        }
        return uploadUtil;
    }

    public void setOnUploadProcessListener(OnUploadProcessListener onUploadProcessListener) {
        this.onUploadProcessListener = onUploadProcessListener;
    }

    public static int getRequestTime() {
        return requestTime;
    }

    /**
     * Starts the upload on a new thread.
     *
     * @param file       the file sent under fileKey
     * @param fileKey    form field name of the file
     * @param requestURL address to post to
     * @param params     form fields sent before the file
     */
    public void uploadFile(final File file, final String fileKey, final String requestURL,
                           final Map<String, String> params) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                toUploadFile(file, fileKey, requestURL, params);
            }
        }).start();
    }

    private void toUploadFile(File file, String fileKey, String requestURL, Map<String, String> params) {
        requestTime = 0;
        long requestStart = System.currentTimeMillis();
        String boundary = UUID.randomUUID().toString();
        HttpURLConnection conn = null;
        try {
            URL url = new URL(requestURL);
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(TIME_OUT);
            conn.setConnectTimeout(TIME_OUT);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Charset", CHARSET);
            conn.setRequestProperty("Connection", "keep-alive");
            conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
            // 表单参数
            StringBuilder sb = new StringBuilder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    sb.append(PREFIX).append(boundary).append(LINE_END);
                    sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"")
                            .append(LINE_END);
                    sb.append("Content-Type: text/plain; charset=").append(CHARSET).append(LINE_END);
                    sb.append(LINE_END);
                    sb.append(entry.getValue()).append(LINE_END);
                }
            }
            // 文件
            sb.append(PREFIX).append(boundary).append(LINE_END);
            sb.append("Content-Disposition: form-data; name=\"").append(fileKey).append("\"; filename=\"")
                    .append(file.getName()).append("\"").append(LINE_END);
            sb.append("Content-Type: application/octet-stream; charset=").append(CHARSET).append(LINE_END);
            sb.append(LINE_END);
            dos.write(sb.toString().getBytes(CHARSET));

            if (onUploadProcessListener != null) {
                onUploadProcessListener.initUpload((int) file.length());
            }
            InputStream is = new FileInputStream(file);
            byte[] bytes = new byte[1024];
            int len;
            int curLen = 0;
            while ((len = is.read(bytes)) != -1) {
                curLen += len;
                dos.write(bytes, 0, len);
                if (onUploadProcessListener != null) {
                    onUploadProcessListener.onUploadProcess(curLen);
                }
            }
            is.close();
            dos.write(LINE_END.getBytes(CHARSET));
            dos.write((PREFIX + boundary + PREFIX + LINE_END).getBytes(CHARSET));
            dos.flush();
            dos.close();

            int responseCode = conn.getResponseCode();
            InputStream input = responseCode < 400 ? conn.getInputStream() : conn.getErrorStream();
            String result = "";
            if (input != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                while ((len = input.read(bytes)) != -1) {
                    out.write(bytes, 0, len);
                }
                input.close();
                result = out.toString(CHARSET);
            }
            requestTime = (int) ((System.currentTimeMillis() - requestStart) / 1000);
            if (onUploadProcessListener != null) {
                onUploadProcessListener.onUploadDone(responseCode, result);
            }
        } catch (IOException e) {
            e.printStackTrace();
            requestTime = (int) ((System.currentTimeMillis() - requestStart) / 1000);
            if (onUploadProcessListener != null) {
                onUploadProcessListener.onUploadDone(-1, "上传失败：" + e.getMessage());
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Upload progress and result. All calls come from the upload thread.
     */
    public interface OnUploadProcessListener {
        /**
         * @param responseCode the HTTP status code, or -1 when the request failed
         * @param message      the reply body, or the failure message
         */
        void onUploadDone(int responseCode, String message);

        /**
         * @param uploadSize bytes of the file sent so far
         */
        void onUploadProcess(int uploadSize);

        /**
         * @param fileSize the file's size in bytes
         */
        void initUpload(int fileSize);
    }
}

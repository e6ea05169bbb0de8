// Backend stand-in: the pages outside /appApi/ the app opens (agreement, course intro, banners, replays),
// uploaded files and the app-update file.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class Pages {

    static Object serve(String path, String query, Store s) throws Exception {
        if (path.equals("/open/sysProtocol/studentProtocol.do")) {
            return html("用户协议", "<p>欢迎使用本应用。注册即表示您同意遵守本协议。</p>"
                    + "<p>1. 请妥善保管您的账号和密码。</p><p>2. 课程购买后在有效期内可学习。</p>");
        }
        if (path.startsWith("/open/course/") && path.endsWith(".html")) {
            String id = path.substring("/open/course/".length(), path.length() - 5);
            JSONObject c = id.matches("\\d+") ? s.course(Long.parseLong(id)) : null;
            if (c == null) {
                return null;
            }
            return html(c.getString("courseName"), "<p>课时数：" + c.getIntValue("timeCount") + "</p><p>价格：¥"
                    + c.getDoubleValue("price") + "</p>");
        }
        if (path.startsWith("/open/") && path.endsWith(".html")) {
            for (JSONObject b : s.banners) {
                if (b.getString("url").endsWith(path.substring(1))) {
                    return html("详情", "<p>" + path.substring(6) + "</p>");
                }
            }
            return null;
        }
        if (path.startsWith("/replay/")) {
            String id = path.substring("/replay/".length());
            JSONObject w = Store.first(s.wares, x -> id.equals(x.getString("courseWareId")));
            return w == null ? null : html(w.getString("subject"), "");
        }
        if (path.equals(s.appUpdate.getString("path"))) {
            return new Backend.Page("application/vnd.android.package-archive", updatePackage());
        }
        if (path.startsWith("/video/") && path.endsWith(".mp4")) {
            String id = path.substring("/video/".length(), path.length() - 4);
            JSONObject t = id.matches("\\d+") ? s.time(Long.parseLong(id)) : null;
            return t == null ? null : new Backend.Page("video/mp4", StudyApi.lessonVideo(t));
        }
        byte[] up = s.uploads.get(path);
        if (up != null) {
            return new Backend.Page("image/jpeg", up);
        }
        return null;
    }

    static Backend.Page html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>";
        return new Backend.Page("text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
    }

    /** The update download: a zip (an APK is one) naming the stand-in's update. */
    private static byte[] updatePackage() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            // The archive holds only this one text entry and no AndroidManifest.xml, so Android
            // cannot parse or install it the way it would a real APK served under the same content
            // type.
            zip.putNextEntry(new ZipEntry("META-INF/UPDATE.txt"));
            zip.write("backend stand-in update package\n".getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }
}

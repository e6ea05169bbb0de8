// Backend stand-in: one request (parameters, session cookie, uploaded files) and the reply helpers.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

class Req {

    /** The Type the app treats as "not logged in". */
    static final String NOT_LOGGED_IN = "A_B_C_BZ0000";
    static final String SESSION_COOKIE = "JSESSIONID";

    final HttpExchange ex;
    final Store store;
    final Map<String, String> params = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final String session;

    Req(HttpExchange ex, Store store) throws IOException {
        this.ex = ex;
        this.store = store;
        parseForm(ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            parseMultipart(body, type);
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8));
        }
        session = cookie(SESSION_COOKIE);
    }

    // ---- parameters ----

    /** The parameter, or "" when absent; the app sends a null value as the text "null". */
    String str(String name) {
        String v = params.get(name);
        return v == null || v.equals("null") ? "" : v.trim();
    }

    boolean has(String name) {
        return !str(name).isEmpty();
    }

    long lng(String name, long dflt) {
        try {
            return Long.parseLong(str(name));
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(str(name));
            } catch (NumberFormatException e2) {
                return dflt;
            }
        }
    }

    int pageNo() {
        return (int) Math.max(1, lng("pageNo", 1));
    }

    /**
     * The calling student: the userId parameter when one is sent, otherwise the session cookie
     * set at login. Null for a blank or unknown id.
     */
    JSONObject user() {
        if (params.containsKey("userId")) {
            return store.student(lng("userId", -1));
        }
        return sessionUser();
    }

    JSONObject sessionUser() {
        Long id = session == null ? null : store.sessions.get(session);
        return id == null ? null : store.student(id);
    }

    /** The student of a studentid (erpStudentId) parameter, for the erp/* calls. */
    JSONObject erpUser() {
        long sid = lng("studentid", -1);
        for (JSONObject s : store.students) {
            if (s.getLongValue("erpStudentId") == sid && sid > 0) {
                return s;
            }
        }
        return null;
    }

    void setCookie(String name, String value) {
        ex.getResponseHeaders().add("Set-Cookie", name + "=" + value + "; Path=/");
    }

    private String cookie(String name) {
        for (String h : ex.getRequestHeaders().getOrDefault("Cookie", java.util.Collections.emptyList())) {
            for (String part : h.split("[;,]")) {
                int eq = part.indexOf('=');
                if (eq > 0 && part.substring(0, eq).trim().equals(name)) {
                    return part.substring(eq + 1).trim();
                }
            }
        }
        return null;
    }

    // ---- replies ----

    static String ok(Object body) {
        return reply("1", "成功", body == null ? new JSONObject() : body);
    }

    static String okMsg(String msg, Object body) {
        return reply("1", msg, body == null ? new JSONObject() : body);
    }

    static String fail(String msg) {
        return reply("0", msg, new JSONObject());
    }

    static String notLoggedIn() {
        return reply(NOT_LOGGED_IN, "请先登录", new JSONObject());
    }

    static String reply(String type, String msg, Object body) {
        JSONObject head = new JSONObject();
        head.put("Type", type);
        head.put("Msg", msg);
        JSONObject all = new JSONObject();
        all.put("RSP_HEAD", head);
        all.put("RSP_BODY", body);
        return JSON.toJSONString(all, SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect);
    }

    // ---- parsing ----

    private void parseForm(String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s; // a GET query is appended unencoded by the app
        }
    }

    private void parseMultipart(byte[] body, String type) {
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = type.substring(b + 9).replace("\"", "").split(";")[0].trim();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int next = indexOf(body, delim, headerEnd + 4);
            if (next < 0) {
                break;
            }
            int end = next - 2; // CRLF before the delimiter
            byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, end));
            String name = headerValue(headers, "name");
            if (name != null) {
                if (headerValue(headers, "filename") != null) {
                    files.put(name, content);
                } else {
                    params.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String headerValue(String headers, String key) {
        for (String part : headers.split("[;\r\n]")) {
            String p = part.trim();
            if (p.startsWith(key + "=")) {
                return p.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) {
                if (data[i + j] != pat[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}

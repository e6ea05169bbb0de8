// Backend stand-in: a small replacement of the app's web API for tests and local runs. It is not the
// real server; it keeps real state in memory, seeded from stubs/server/seed.json.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * HTTPS server on port 8443 of the address the app's hosts resolve to (127.0.0.1 by stubs/hosts), and plain HTTP on port 80 of it
 * for the pictures the app loads from http://&lt;host&gt;/&lt;path&gt;. Every host name is served alike: /appApi/&lt;path&gt; goes to the
 * API routes, a few other paths serve pages and the update file.
 */
public class Backend {

    private static Backend instance;

    private final HttpsServer server;
    private final HttpServer http;
    private final ExecutorService pool;
    private final Map<String, Api> routes = new HashMap<>();
    final Store store = new Store();

    /** One endpoint: takes the request, returns the reply (a JSON text or a Page). */
    interface Api {
        Object call(Req r) throws Exception;
    }

    /** A non-JSON reply. */
    static class Page {
        final String type;
        final byte[] body;

        Page(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    private Backend() throws Exception {
        store.load();
        AccountApi.register(routes, store);
        CourseApi.register(routes, store);
        ShopApi.register(routes, store);
        StudyApi.register(routes, store);
        ErpApi.register(routes, store);

        String ksPath = System.getProperty("backend.keystore", "target/backend.jks");
        char[] pass = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(ksPath)) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("www.campus-courses.example"), 8443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
        pool = Executors.newFixedThreadPool(8);
        server.setExecutor(pool);
        server.start();
        http = HttpServer.create(new InetSocketAddress(server.getAddress().getAddress(), 80), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts the server once per JVM; every call puts the state back to the seed. */
    public static synchronized Backend start() {
        try {
            // Robolectric loads this class once per sandbox (e.g. a test class in native graphics mode):
            // the copy that starts last takes the port over from the other copy.
            Runnable stopOther = (Runnable) System.getProperties().get("backend.stop");
            if (stopOther != STOP_THIS) {
                if (stopOther != null) {
                    stopOther.run();
                }
                stop();
            }
            if (instance == null) {
                instance = new Backend();
                System.getProperties().put("backend.stop", STOP_THIS);
            } else {
                instance.store.load();
            }
            return instance;
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in failed to start", e);
        }
    }

    private static final Runnable STOP_THIS = Backend::stop;

    public static synchronized void stop() {
        if (instance != null) {
            instance.server.stop(0);
            instance.http.stop(0);
            instance.pool.shutdownNow();
            instance = null;
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("backend stand-in listening on https://" + instance.server.getAddress().getAddress().getHostAddress() + ":8443 and on port 80 (http)");
        Thread.currentThread().join();
    }

    // ---- test-only hooks (nothing in the app calls these) ----

    /** The last SMS code the stand-in SMS gateway sent to that phone, or null. */
    public String verificationCode(String phone) {
        synchronized (store) {
            return store.codes.get(phone);
        }
    }

    /** Billing stand-in: pay endpoints answer unpaid unless this was set to true. */
    public void setPaid(boolean paid) {
        synchronized (store) {
            store.paid = paid;
        }
    }

    /** App-update setting answered by index/index.app: 0 no update (the default), 1 forced, 2 optional. */
    public void setUpdate(int isUpdate) {
        synchronized (store) {
            store.isUpdate = isUpdate;
        }
    }

    /** An enrolment made at a centre (线下报名, no app payment): the student now holds the course. */
    public void enrol(String phone, long courseId) {
        enrol(phone, courseId, 0, 0);
    }

    /** The same enrolment in the course's set setId (0: none), made daysAgo days ago: its validity runs from then. */
    public void enrol(String phone, long courseId, long setId, int daysAgo) {
        synchronized (store) {
            com.alibaba.fastjson.JSONObject b = new com.alibaba.fastjson.JSONObject();
            b.put("buyId", store.id());
            b.put("userId", store.studentByPhone(phone).getLongValue("userId"));
            b.put("courseId", courseId);
            b.put("setId", setId);
            b.put("buyTime", java.time.LocalDateTime.now().minusDays(daysAgo).format(Store.STAMP));
            store.buys.add(b);
        }
    }

    /** A teacher answers a question (teachers answer outside this app); it shows in myQA/queryAppAnswers.app. */
    public void answer(long qaId, String teacherName, String content) {
        synchronized (store) {
            com.alibaba.fastjson.JSONObject a = new com.alibaba.fastjson.JSONObject();
            a.put("qaId", qaId);
            a.put("stuName", teacherName);
            a.put("content", content);
            a.put("createTime", Store.now());
            store.answers.add(a);
        }
    }

    /** The courses the centre offers (set at the centre, outside the app): per type name, a course "&lt;name&gt;课" with a class tomorrow; replaces the seed's. */
    public void offerCourses(String... typeNames) {
        synchronized (store) {
            store.curriculumTypes.clear();
            store.curriculums.clear();
            store.arrangeClasses.clear();
            for (String name : typeNames) {
                com.alibaba.fastjson.JSONObject t = new com.alibaba.fastjson.JSONObject();
                t.put("curriculumtypeid", store.id());
                t.put("curriculumtypename", name);
                store.curriculumTypes.add(t);
                com.alibaba.fastjson.JSONObject c = new com.alibaba.fastjson.JSONObject();
                c.put("curriculumid", store.id());
                c.put("curriculumtypeid", t.getLongValue("curriculumtypeid"));
                c.put("curriculumname", name + "课");
                c.put("teachname", "王老师");
                store.curriculums.add(c);
                com.alibaba.fastjson.JSONObject a = new com.alibaba.fastjson.JSONObject();
                a.put("arrangeclassid", store.id());
                a.put("curriculumid", c.getLongValue("curriculumid"));
                a.put("classroomname", "A101");
                a.put("schooltime", java.time.LocalDate.now().plusDays(1).format(Store.DAY) + " 09:00");
                store.arrangeClasses.add(a);
            }
        }
    }

    // ---- dispatch ----

    private void handle(HttpExchange ex) {
        try {
            // Repeated slashes count as one, as web servers take them ("https://host:8443/" + "/open/..."); collapsed in the
            // raw request target, where a leading "//" would read as a host name.
            String path = URI.create(ex.getRequestURI().toString().replaceAll("/{2,}", "/")).getPath();
            Object reply;
            if (path.startsWith("/appApi/")) {
                Api api = routes.get(path.substring("/appApi/".length()));
                if (api == null) {
                    send(ex, 404, "text/plain; charset=UTF-8", ("no such endpoint: " + path).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                Req r = new Req(ex, store);
                synchronized (store) {
                    reply = api.call(r);
                }
            } else {
                synchronized (store) {
                    reply = Pages.serve(path, ex.getRequestURI().getRawQuery(), store);
                }
                if (reply == null) {
                    send(ex, 404, "text/plain; charset=UTF-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
            if (reply instanceof Page) {
                Page p = (Page) reply;
                send(ex, 200, p.type, p.body);
            } else {
                send(ex, 200, "application/json; charset=UTF-8", String.valueOf(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                send(ex, 500, "text/plain; charset=UTF-8", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws java.io.IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }
}

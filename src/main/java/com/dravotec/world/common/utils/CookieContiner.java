package com.dravotec.world.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dravotec.world.MyApplication;
import com.dravotec.world.common.url.Url;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The session cookies, kept in memory and persisted (by save()) in the app's SharedPreferences
 * under "cookies" as a "k1=v1; k2=v2" cookie header value.
 */
public class CookieContiner {
    private static final String KEY_COOKIES = "cookies";
    private static CookieContiner instance;
    private final Context context;
    private final SharedPreferences sp;
    private final Map<String, String> cookies = new LinkedHashMap<String, String>();

    private CookieContiner(Context context) {
        this.context = context;
        sp = context.getSharedPreferences(Url.SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
        String saved = sp.getString(KEY_COOKIES, "");
        for (String pair : saved.split("; ")) {
            if (pair.length() > 0) {
                int index = pair.indexOf('=');
                if (index < 0) {
                    cookies.put(pair, "");
                } else {
                    cookies.put(pair.substring(0, index), pair.substring(index + 1));
                }
            }
        }
    }

    /** The instance for the running application (made again if the application was recreated). */
    public static synchronized CookieContiner getInstance() {
        if (instance == null || instance.context != MyApplication.getInstance()) {
            instance = new CookieContiner(MyApplication.getInstance());
        }
        return instance;
    }

    public synchronized void put(String key, String value) {
        cookies.put(key, value);
    }

    /** 持久化保存 */
    public synchronized void save() {
        sp.edit().putString(KEY_COOKIES, getCookies()).commit();
    }

    /** The cookie header value; "" when there are none. */
    public synchronized String getCookies() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : cookies.entrySet()) {
            if (sb.length() > 0) {
                sb.append("; ");
            }
            sb.append(entry.getKey()).append("=").append(entry.getValue());
        }
        return sb.toString();
    }
}

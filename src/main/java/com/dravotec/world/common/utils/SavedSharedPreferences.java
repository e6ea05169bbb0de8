/*
 * Reads and writes single typed values in one private preferences file through a lazily made
 * singleton bound to the running application. Each setter commits straight away, so the value is
 * on disk when it returns, and getters fall back to fixed defaults.
 */
package com.dravotec.world.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dravotec.world.MyApplication;
import com.dravotec.world.common.url.Url;

/**
 * 本地缓存: the app's values in the SharedPreferences file Url.SHAREDPREFERENCES_NAME.
 * Unset values read as "" (String), 0 (int) and -1 (long).
 */
public class SavedSharedPreferences {
    /**
     * Kept across calls; getInstance replaces it when MyApplication's current instance is not the
     * context it was built with.
     */
    private static SavedSharedPreferences instance;
    private final Context context;
    private SharedPreferences sp;

    private SavedSharedPreferences(Context context) {
        this.context = context;
        sp = context.getSharedPreferences(Url.SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /** The instance for the running application (made again if the application was recreated). */
    public static synchronized SavedSharedPreferences getInstance() {
        // MyApplication.getInstance() must already be set, so the first call has to come after
        // MyApplication.onCreate.
        if (instance == null || instance.context != MyApplication.getInstance()) {
            instance = new SavedSharedPreferences(MyApplication.getInstance());
        }
        return instance;
    }

    public String getStringValue(String key) {
        return sp.getString(key, "");
    }

    public void setStringValue(String key, String value) {
        sp.edit().putString(key, value).commit();
    }

    public int getIntValue(String key) {
        return getIntValue(key, 0);
    }

    /**
     * Returns defValue when the key is missing; for example, getIntValue(key) gives 0.
     */
    public int getIntValue(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void setIntValue(String key, int value) {
        sp.edit().putInt(key, value).commit();
    }

    public Long getLongValue(String key) {
        // Returns a boxed Long where -1 marks a missing key, the same value gotoLoginActivity
        // writes to centerid.
        return sp.getLong(key, -1L);
    }

    public void setLongValue(String key, long value) {
        sp.edit().putLong(key, value).commit();
    }

    public void setFloatValue(String key, float value) {
        sp.edit().putFloat(key, value).commit();
    }
}

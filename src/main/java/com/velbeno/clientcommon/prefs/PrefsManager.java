/*
 * A singleton over one private SharedPreferences file that reads and writes values whose Java type
 * is chosen by an int code. get and put share the same codes. An unknown code makes get return the
 * default and makes put write nothing.
 */
package com.velbeno.clientcommon.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用的偏好存储。type：0 int，2 String，3 long，4 boolean
 */
public class PrefsManager {
    private static final String PREFS_NAME = "clientcommon_prefs";
    private static PrefsManager instance;

    private final Context context;

    private PrefsManager(Context context) {
        this.context = context;
    }

    public static synchronized PrefsManager getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // The stored context is compared by identity, and a different application context replaces
        // the instance.
        if (instance == null || instance.context != appContext) {
            instance = new PrefsManager(appContext);
        }
        return instance;
    }

    private SharedPreferences prefs() {
        // Looked up on every call; the framework returns the same SharedPreferences object for a
        // given name within one process.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(int type, String key, T defValue) {
        SharedPreferences sp = prefs();
        Object value;
        switch (type) {
            case 0:
                // A null default becomes 0 or false, while a String default may stay null. A
                // default of the wrong boxed type throws ClassCastException.
                value = sp.getInt(key, defValue == null ? 0 : (Integer) defValue);
                break;
            case 2:
                value = sp.getString(key, (String) defValue);
                break;
            case 3:
                value = sp.getLong(key, defValue == null ? 0L : (Long) defValue);
                break;
            case 4:
                value = sp.getBoolean(key, defValue != null && (Boolean) defValue);
                break;
            default:
                value = defValue;
                break;
        }
        // An unchecked cast, so T must match the code; get(0, "k", 5) yields an Integer.
        return (T) value;
    }

    public void put(int type, String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        switch (type) {
            case 0:
                // The value must be non-null and of the matching type. A null or a mismatched
                // value throws while unboxing, before anything is written.
                editor.putInt(key, (Integer) value);
                break;
            case 2:
                editor.putString(key, (String) value);
                break;
            case 3:
                editor.putLong(key, (Long) value);
                break;
            case 4:
                editor.putBoolean(key, (Boolean) value);
                break;
            default:
                return;
        }
        // apply updates memory at once and writes to disk in the background.
        editor.apply();
    }
}

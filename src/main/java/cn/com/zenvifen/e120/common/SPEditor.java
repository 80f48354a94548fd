/*
 * A lazily created singleton over the private preferences file "e120". Missing strings read as ""
 * and missing booleans as false. Writes use apply, which updates memory at once and saves to disk
 * in the background.
 */
package cn.com.zenvifen.e120.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Process-wide access to the app's one SharedPreferences file.
 */
public class SPEditor {
    private static SPEditor INSTANCE;
    private SharedPreferences sharedPreferences;

    private SPEditor(Context context) {
        // Using the application context means the singleton does not keep a reference to whichever
        // activity created it first.
        sharedPreferences = context.getApplicationContext().getSharedPreferences("e120", Context.MODE_PRIVATE);
    }

    public static SPEditor getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new SPEditor(context);
        }
        return INSTANCE;
    }

    public void saveStringInfo(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    public String loadStringInfo(String key) {
        return sharedPreferences.getString(key, "");
    }

    public void saveBooleanInfo(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    public boolean loadBooleanInfo(String key) {
        return sharedPreferences.getBoolean(key, false);
    }
}

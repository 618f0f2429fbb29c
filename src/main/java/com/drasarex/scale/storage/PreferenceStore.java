/*
 * Wraps the private SharedPreferences file "MyPref" with typed getters and setters. Each setter
 * writes synchronously with commit(), and the getters return fixed defaults for missing keys.
 */
package com.drasarex.scale.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {
    SharedPreferences prefs;

    public PreferenceStore(Context context) {
        prefs = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    }

    public int getInt(String key) {
        // A missing key returns 1, not 0.
        return prefs.getInt(key, 1);
    }

    public String getString(String key) {
        // A missing key returns "latest".
        return prefs.getString(key, "latest");
    }

    /**
     * Booleans are written here, but this class has no method that reads them back.
     */
    public void putBoolean(String key, Boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        // commit() blocks until the value is written, unlike apply().
        editor.commit();
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

}

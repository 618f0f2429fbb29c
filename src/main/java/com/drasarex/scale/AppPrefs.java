/*
 * Keeps one lazily created, shared wrapper around the private SharedPreferences file named by
 * prefsName and reads boolean flags from it.
 */
package com.drasarex.scale;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPrefs {
    private static volatile AppPrefs instance;
    private SharedPreferences prefs;
    
    public String tipKey = "is_tip";
    public String prefsName = "PhotoStampPref";
    public static AppPrefs getInstance(){
        if (instance == null) {
            synchronized ((AppPrefs.class)) {
                if (instance == null) {
                    instance = new AppPrefs();
                }
            }
        }
        return instance;
    }

    /**
     * Returns false for a key never stored; initPrefs must have run first, since prefs is null
     * until then.
     */
    public boolean getBoolean(String key){
        return prefs.getBoolean(key, false);
    }

    public void initPrefs() {
        prefs = MakerApplication.getAppContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        prefs.edit();
    }

}

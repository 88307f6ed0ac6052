/*
 * Wraps the app's default shared preferences with typed reads and writes that save at once.
 */
package com.jalnetor.backgrounderaser.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceStore {
    private SharedPreferences prefs;

    public PreferenceStore(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Returns a new editor each time; changes made through it are kept only if the caller commits
     * or applies it.
     */
    public SharedPreferences.Editor edit() {
        return prefs.edit();
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    /**
     * commit writes synchronously on the calling thread, and its success result is dropped.
     */
    public void putString(String key, String value) {
        edit().putString(key, value).commit();
    }

    public void putBoolean(String key, boolean value) {
        edit().putBoolean(key, value).commit();
    }
}

/*
 * Single shared wrapper around one private SharedPreferences file holding strings. Callers must
 * run init and then open before getString or putString, which otherwise throw
 * NullPointerException. Each open switches all later reads and writes to the named file.
 */
package com.dorbetor.devkits.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 参数存储器
 */
public final class PreferenceStore {
    private static PreferenceStore instance = new PreferenceStore();
    private Context context;
    private SharedPreferences prefs;

    private PreferenceStore() {
    }

    public static PreferenceStore getInstance() {
        return instance;
    }

    public final void init(Context context) {
        this.context = context;
    }

    public final void open(String name, SharedPreferences.OnSharedPreferenceChangeListener callback) {
        this.prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public final String getString(String key) {
        // Returns null for an absent key.
        return prefs.getString(key, null);
    }

    public final void putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // commit() writes synchronously on the calling thread, and its result is ignored.
        editor.commit();
    }

}

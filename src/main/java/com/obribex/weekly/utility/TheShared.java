/*
 * Wraps one private SharedPreferences file, named from the package name plus a suffix, with string
 * and boolean read and write helpers; each write opens its own editor and applies it.
 */
package com.obribex.weekly.utility;

import android.content.Context;
import android.content.SharedPreferences;

public class TheShared {
    /**
     * Static, so each new instance overwrites it with its own file name.
     */
    public static String FILE_NAME;

    private SharedPreferences shared;
    private SharedPreferences.Editor editor;

    Context theContext;

    public TheShared(Context context, String suffix) {
        this.theContext = context;
        FILE_NAME = context.getPackageName() + suffix;

        shared = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public String readShared(String key) {
        // A missing key reads as an empty string.
        return shared.getString(key, "");
    }

    public void clearAll() {
        shared.edit().clear().apply();
    }

    public void writeShared(String key, String value) {
        editor = shared.edit();
        editor.putString(key, value);
        editor.apply();
    }


    public void writeBoolean(String key, boolean value) {
        editor = shared.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public boolean readBoolean(String key) {
        // A missing key reads as false.
        return shared.getBoolean(key, false);
    }

    public boolean readBoolean(String key, boolean value) {
        return shared.getBoolean(key, value);
    }

}

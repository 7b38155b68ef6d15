/*
 * Wraps one SharedPreferences file and a single reusable editor. The constructor opens both,
 * setVirtualizerProgress writes and commits synchronously, and getVirtualizerProgress reads the
 * value back.
 */
package com.pelnotra.bassbooster.Prefrences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Virtualizer progress stored as an int under "is_virtualizer" in "my_virtualizer". An unset
 * value reads as 0.
 */
public class VirtualizerPrefrence {

    private static final String MY_PREFERENCES = "my_virtualizer";
    private static final String IS_VIRTUALIZER = "is_virtualizer";
    private static final int MODE_PRIVATE = 0;
    SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;

    public VirtualizerPrefrence(Context context) {
        sharedPreferences = context.getSharedPreferences(MY_PREFERENCES, MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    /**
     * Any int is stored as given, with no range check here, so the stored range is whatever
     * callers pass.
     */
    public void setVirtualizerProgress(int progress) {
        editor.putInt(IS_VIRTUALIZER, progress);
        editor.commit();
    }


    public int getVirtualizerProgress() {
        return sharedPreferences.getInt(IS_VIRTUALIZER, 0);
    }
}

/*
 * Keeps one on/off flag for the equalizer in the "my_preferences" file. onEqualizer writes and
 * commits it, and isEqualizerOn reads it back, returning false until it has first been written.
 */
package com.pelnotra.bassbooster.Prefrences;

import android.content.Context;
import android.content.SharedPreferences;

public class EqualizerPrefrence {
    private static final String MY_PREFERENCES = "my_preferences";
    private static final int MODE_PRIVATE = 0;
    private static final String IS_EQUALIZER = "is_equalizer";
    SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;
    Context context;

    public EqualizerPrefrence(Context context) {
        sharedPreferences = context.getSharedPreferences(MY_PREFERENCES, MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    /**
     * The same editor is reused across calls, and commit writes synchronously before returning.
     */
    public void onEqualizer(boolean equalizer) {
        editor.putBoolean(IS_EQUALIZER, equalizer);
        editor.commit();
    }


    public boolean isEqualizerOn() {
        return sharedPreferences.getBoolean(IS_EQUALIZER, false);
    }
}

/*
 * Saves an integer equalizer tune under "mode" in the "equalizer_tune" file. The getter returns 0
 * when nothing has been stored yet.
 */
package com.pelnotra.bassbooster.Prefrences;

import android.content.Context;
import android.content.SharedPreferences;

public class EqualizerTunePrefrences {
    private static final String MY_PREFERENCES = "equalizer_tune";
    private static final int MODE_PRIVATE = 0;
    private static final String MODE = "mode";
    SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;
    Context context;

    public EqualizerTunePrefrences(Context context) {
        sharedPreferences = context.getSharedPreferences(MY_PREFERENCES, MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    public void setEqualizerTune(int equalizer) {
        editor.putInt(MODE, equalizer);
        editor.commit();
    }


    /**
     * CheckMusicIntentReceiver stores 2 here when headphones are unplugged, so after that event
     * this returns 2.
     */
    public int getEqualizerTune() {
        return sharedPreferences.getInt(MODE, 0);
    }
}

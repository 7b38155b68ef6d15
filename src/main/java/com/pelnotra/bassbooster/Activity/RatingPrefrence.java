/*
 * Persists one flag, whether the user has rated, in a private preferences file; isRating reads
 * false until setRating has stored a value.
 */
package com.pelnotra.bassbooster.Activity;

import android.content.Context;
import android.content.SharedPreferences;

public class RatingPrefrence {
    private static final String IS_RATE = "is_rate";
    private static final String MY_PREFERENCES = "my_ratting";
    private static final int MODE_PRIVATE = 0;
    SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;
    Context context;

    public RatingPrefrence(Context context){
        sharedPreferences = context.getSharedPreferences(MY_PREFERENCES,MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }
    public void setRating(boolean isRating){
        editor.putBoolean(IS_RATE,isRating);
        // commit writes synchronously, so the value is on disk when setRating returns.
        editor.commit();
    }

    public boolean isRating(){
        return sharedPreferences.getBoolean(IS_RATE,false);
    }
}

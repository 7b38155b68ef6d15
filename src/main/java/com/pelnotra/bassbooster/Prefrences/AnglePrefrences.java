/*
 * Persists a pair of float angles, x and y, in the "set_angle" preferences file and reads them
 * back, each defaulting to 0 when unset. The constructor opens the file and keeps one editor,
 * which setAngle reuses for every write.
 */
package com.pelnotra.bassbooster.Prefrences;

import android.content.Context;
import android.content.SharedPreferences;

public class AnglePrefrences {
    private static final String MY_PREFERENCES = "set_angle";
    private static final int MODE_PRIVATE = 0;
    private static final String is_x = "is_x";
    private static final String is_y = "is_y";
    SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;
    Context context;

    public AnglePrefrences(Context context) {
        sharedPreferences = context.getSharedPreferences(MY_PREFERENCES, MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    /**
     * Both values go through the one shared editor and are committed together, so the pair is
     * stored in a single synchronous write.
     */
    public void setAngle(float Angle_x, float Angle_y) {
        editor.putFloat(is_x, Angle_x);
        editor.putFloat(is_y, Angle_y);
        editor.commit();
    }


    public float getAnlgeX() {
        return sharedPreferences.getFloat(is_x, 0);
    }

    public float getAnlgeY() {
        return sharedPreferences.getFloat(is_y, 0);
    }
}

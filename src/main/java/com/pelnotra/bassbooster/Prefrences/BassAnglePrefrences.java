/*
 * Stores a float x/y angle pair for bass in the "bass_set_angle" preferences file. This is a
 * different file from AnglePrefrences, so the shared key names is_x and is_y never collide with
 * it. Unset values read as 0.
 */
package com.pelnotra.bassbooster.Prefrences;

import android.content.Context;
import android.content.SharedPreferences;

public class BassAnglePrefrences {

    private static final String MY_PREFERENCES = "bass_set_angle";
    private static final int MODE_PRIVATE = 0;
    private static final String is_x = "is_x";
    private static final String is_y = "is_y";
    SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;
    Context context;

    public BassAnglePrefrences(Context context) {
        sharedPreferences = context.getSharedPreferences(MY_PREFERENCES, MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    /**
     * Commits both keys in one synchronous write through the editor created in the constructor.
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

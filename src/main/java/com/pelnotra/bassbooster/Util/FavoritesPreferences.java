/*
 * Wraps a private preferences file holding one string under favorites_list: saveFavorites
 * overwrites it whole and getFavoritesList reads it back.
 */
package com.pelnotra.bassbooster.Util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The favorite songs as one JSON string in the "favorites" preferences file. It reads "" until
 * saveFavorites has run.
 */
public class FavoritesPreferences {
    private static final String MY_PREFERENCES = "favorites";
    /**
     * 0 is the value of Context.MODE_PRIVATE.
     */
    private static final int MODE_PRIVATE = 0;
    private static final String FAVORITES = "favorites_list";
    SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;

    public FavoritesPreferences(Context context) {
        sharedPreferences = context.getSharedPreferences(MY_PREFERENCES, MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    public void saveFavorites(String favorites) {
        editor.putString(FAVORITES, favorites);
        // commit writes to disk before returning, so a read right after sees the new string.
        editor.commit();
    }

    public String getFavoritesList() {
        return sharedPreferences.getString(FAVORITES, "");
    }
}

/*
 * Wraps a private preferences file holding one string under Constant.PLAY_LIST: AddPlaylist
 * overwrites it whole and getPlayList reads it back.
 */
package com.pelnotra.bassbooster.Util;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelnotra.bassbooster.Object.Constant;

/**
 * The playlist as one JSON string in the "add_playlist" preferences file. It reads "" until
 * AddPlaylist has run.
 */
public class AddPlaylistPreferences {
    private static final String MY_PREFERENCES = "add_playlist";
    /**
     * 0 is the value of Context.MODE_PRIVATE.
     */
    private static final int MODE_PRIVATE = 0;
    SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;

    public AddPlaylistPreferences(Context context) {
        sharedPreferences = context.getSharedPreferences(MY_PREFERENCES, MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    public void AddPlaylist(String playlist) {
        editor.putString(Constant.PLAY_LIST, playlist);
        // commit writes to disk before returning, so a read right after sees the new string.
        editor.commit();
    }

    public String getPlayList() {
        return sharedPreferences.getString(Constant.PLAY_LIST, "");
    }
}

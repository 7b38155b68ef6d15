/*
 * Process-wide static player state shared by the service, the controls and the screens: the song
 * lists, the current index and flags, and the handlers that other code posts to.
 */
package com.pelnotra.bassbooster.Object;

import android.os.Handler;

import java.util.ArrayList;

public class PlayerConstants {
    public static Song_Detail CURRENT_SONG = new Song_Detail();

    /**
     * SONG_NUMBER indexes this list; Controls keeps it between 0 and size-1 when the list is not
     * empty.
     */
    public static ArrayList<Song_Detail> SONGS_LIST = new ArrayList<Song_Detail>();
    public static ArrayList<Song_Detail> SEARCH_LIST = new ArrayList<Song_Detail>();
    public static ArrayList<Album> ARTIST_LIST = new ArrayList<Album>();
    public static ArrayList<Song_Detail> GENRE_LIST = new ArrayList<Song_Detail>();
    public static ArrayList<Album> ALBUM_LIST = new ArrayList<Album>();
    public static ArrayList<String> FOLDER_LIST = new ArrayList<String>();

    public static int SONG_NUMBER = 0;

    /**
     * This handler starts null, and Controls posts empty messages to it whenever the index moves.
     */
    public static Handler SONG_CHANGE_HANDLER;

    /**
     * The player starts in the paused state.
     */
    public static boolean SONG_PAUSED = true;
    public static boolean SONG_REPEAT = false;

    public static Handler PROGRESSBAR_HANDLER;
    public static Handler PLAY_PAUSE_HANDLER;

    public static boolean IS_HEADPHONE_PLUGGED = false;

    public static String Play_name="";

    public static boolean SHUFFLE = false;

    public static boolean SONG_CHANGED = false;

    public static boolean isIntent = false;

}

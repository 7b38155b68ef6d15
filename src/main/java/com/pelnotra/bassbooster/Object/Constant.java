/*
 * Holds app-wide string keys, page indices and UI constants, plus a few mutable static values. It
 * also gives typed helpers that read and write the bass settings in one private SharedPreferences
 * file. getSharedPref opens that file once and caches it. getEditor then caches one editor built
 * from it, and the bass setters write through that shared editor and commit at once.
 */
package com.pelnotra.bassbooster.Object;

import android.content.Context;
import android.content.SharedPreferences;

public class Constant {
    /**
     * These are mutable statics that start empty; nothing in this class assigns them.
     */
    public static String DeviceId="",DeviceToken="";
    public static String AdKey="RemoveAdvertisement";
    public static final String AdRemoved="adremoved";
    public static final String PURCHASE_ITEM="purchase_item";
    public static final String AddId="addid";
    public static final String App_Open_FirstTime="app_open_firsttime";
    public static final String SHARED_PREFS = "ConnectPreferences";
    /**
     * MM_secrets names the preferences file that getSharedPref opens; SHARED_PREFS is a different
     * name and is not used by the helpers here.
     */
    public static final String MM_secrets="secrets",MM_secrets_virtualizer="visualizer";
    public static final String AUTO_ID = "auto_id";
    public static final String POSITON = "position";
    public static final String FIRST = "first";
    public static final String TYPE = "type";
    public static final String DownloadComplete = "downloadcomplete";
    public static final String GETDATA_COUNT = "getdata_count";
    /*******    Music Player   *****/
    public static final String MM_Bass="Bass";
    public static final String MM_Virtulizer="visualizer";
    public static final String MM_Album="Album";
    public static final String MM_isBassEnable="isBassEnable";
    public static final String MM_isVirtulizer="isvisualizerenable";

    public static final String PLAY_LIST = "playlist";
    /**
     * PAGE_COUNT equals the number of page indices below, which run from COVER_PAGE at 0 to
     * PULSE_PAGE at 4.
     */
    public static final int PAGE_COUNT = 5;
    public static final int COVER_PAGE = 0;
    public static final int BAR_PAGE = 1;
    public static final int GD_PAGE = 2;
    public static final int SEA_PAGE = 3;
    public static final int PULSE_PAGE = 4;
    public static final String COVER_PAGE_TAG = "siv";
    public static final String BAR_PAGE_TAG = "vv_bar";
    public static final String GD_PAGE_TAG = "vv_gd";
    public static final String SEA_PAGE_TAG = "vv_sea";
    public static final int EQUALIZER_SEEKBAR_COUNT=5;
    public static final String DESCRIPTION = "description";
    public static final String TITLE = "title";
    public static final String ICON = "icon";
    public static final String FOLDER = "folder";
    public static final String ID = "id";
    public static final String IS_RATE = "is_rate";
    public static final String STORAGE_ROOT = "/storage/";
    public static final String DOUBLE_EXIT_TITLE = "Please click back again to exit";
    public static final int DOUBLE_EXIT_DURATION = 2000;
    public static final int SPLASH_VIEW_ANIMATION_DURATION = 1000;

    public static String email = "";
    public static String name = "";
    public static String package_name = "";
    public static String track_country = "";


    /**
     * Both are cached on first use, so the Context passed on the first call decides which
     * preferences instance every later call shares.
     */
    public static SharedPreferences sp;
    public static SharedPreferences.Editor editor;

    public enum SONG_LIST
    {
        /**
         * ARTIST and FOLDER both carry type 3, so the number alone cannot tell those two apart.
         */
        SONG(1), ALBUM(2), ARTIST(3), FOLDER(3);
        int type;
        SONG_LIST(int type)
        {
            this.type=type;
        }
    }

    public static SharedPreferences getSharedPref(Context context)
    {
        // The file is opened only while sp is still null; later contexts are ignored and the
        // cached instance is returned.
        if(sp==null)
            sp=context.getSharedPreferences(MM_secrets,Context.MODE_PRIVATE);
        return sp;
    }

    public static SharedPreferences.Editor getEditor(Context context)
    {
        // A single editor is reused for every write, so the pending edits of all callers go
        // through the same object.
        if(editor==null)
            editor=getSharedPref(context).edit();
        return editor;
    }
    public static void setIsBassEnable(Context context, Boolean val)
    {
        getEditor(context).putBoolean(Constant.MM_isBassEnable, val);
        // getEditor returns the cached editor, so the second call commits the same edit that was
        // just queued; commit writes synchronously, and its boolean result is dropped.
        getEditor(context).commit();
    }
    public static boolean getIsBassEnable(Context context)
    {
        // This returns false when the flag was never saved.
        return getSharedPref(context).getBoolean(Constant.MM_isBassEnable, false);
    }

    public static void setBass(Context context,int bass)
    {
        getEditor(context).putInt(Constant.MM_Bass, bass);
        getEditor(context).commit();
    }
    public static int getBass(Context context)
    {
        // This returns 0 when no bass level was saved.
        return getSharedPref(context).getInt(Constant.MM_Bass, 0);
    }


}

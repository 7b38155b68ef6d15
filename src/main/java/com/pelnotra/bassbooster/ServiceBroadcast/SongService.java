package com.pelnotra.bassbooster.ServiceBroadcast;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.audiofx.BassBoost;
import android.os.IBinder;

import com.pelnotra.bassbooster.Object.PlayerConstants;

import java.util.Random;

public class SongService extends Service {
    public static MediaPlayer mp;
    public static BassBoost mBassBoost;
    public static Random rand = new Random();
    public static boolean shuffle = false;
    public static boolean isclose = false;
    public static boolean currentVersionSupportLockScreenControls = false;

    public static void setShuffle() {
        shuffle = !shuffle;
        PlayerConstants.SHUFFLE = shuffle;
    }

    public static void setRepeat() {
        PlayerConstants.SONG_REPEAT = !PlayerConstants.SONG_REPEAT;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

/*
 * Owns playback through statics that activities and Controls use to reach the player. onCreate
 * builds the MediaPlayer, a BassBoost on its audio session, the completion listener and
 * SONG_CHANGE_HANDLER. Each start command plays the current song, then applies bass if the
 * equalizer is on. playCurrentSong is the one path to a new song, reached from a start command,
 * from completion and from the handler. It also refreshes the seek bars, the notification and the
 * broadcast.
 */
package com.pelnotra.bassbooster.ServiceBroadcast;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.audiofx.BassBoost;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.pelnotra.bassbooster.Activity.MusicPlayerActivity;
import com.pelnotra.bassbooster.Object.Constant;
import com.pelnotra.bassbooster.Object.Controls;
import com.pelnotra.bassbooster.Object.PlayerConstants;
import com.pelnotra.bassbooster.Object.Song_Detail;
import com.pelnotra.bassbooster.Object.UtilFunctions;
import com.pelnotra.bassbooster.Prefrences.EqualizerPrefrence;
import com.pelnotra.bassbooster.Prefrences.EqualizerTunePrefrences;

import java.util.Random;

/**
 * Plays PlayerConstants.SONGS_LIST at SONG_NUMBER on the one MediaPlayer, mp. Every start command
 * plays the song at SONG_NUMBER; Controls moves SONG_NUMBER and posts to SONG_CHANGE_HANDLER,
 * which plays the song now at that index. mp is null while the service is not running.
 */
public class SongService extends Service {
    public static MediaPlayer mp;
    public static BassBoost mBassBoost;
    public static Random rand = new Random();
    public static boolean shuffle = false;
    public static boolean isclose = false;
    public static boolean currentVersionSupportLockScreenControls = false;
    CustomNotification customNotification;

    /**
     * Flips the service's flag and copies the new value into PlayerConstants.SHUFFLE.
     */
    public static void setShuffle() {
        shuffle = !shuffle;
        PlayerConstants.SHUFFLE = shuffle;
    }

    public static void setRepeat() {
        PlayerConstants.SONG_REPEAT = !PlayerConstants.SONG_REPEAT;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        currentVersionSupportLockScreenControls = UtilFunctions.currentVersionSupportLockScreenControls();
        customNotification = new CustomNotification(this);
        mp = new MediaPlayer();
        // The BassBoost is attached to mp's audio session at priority 0, so mp has to exist first.
        mBassBoost = new BassBoost(0, mp.getAudioSessionId());
        // The headphone screen's channel choice: 1 left only, 3 right only, else both.
        int tune = new EqualizerTunePrefrences(this).getEqualizerTune();
        // Volumes are left then right: tune 1 gives (1, 0), tune 3 gives (0, 1), any other value
        // (1, 1).
        mp.setVolume(tune == 3 ? 0 : 1, tune == 1 ? 0 : 1);
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // On repeat the same song plays again; otherwise Controls moves on to the next.
                if (PlayerConstants.SONG_REPEAT) {
                    playCurrentSong();
                } else {
                    Controls.nextControl(getApplicationContext());
                }
            }
        });
        // The message's content is ignored: any message just plays the song at SONG_NUMBER, so
        // Controls has to move the index before posting.
        PlayerConstants.SONG_CHANGE_HANDLER = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                playCurrentSong();
                return true;
            }
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        isclose = false;
        playCurrentSong();
        // The bass strength the equalizer screen stored applies while the equalizer is on.
        if (new EqualizerPrefrence(this).isEqualizerOn()) {
            try {
                mBassBoost.setEnabled(true);
                // BassBoost calls can throw at runtime; the exception is printed and playback goes
                // on without the boost.
                mBassBoost.setStrength((short) Constant.getBass(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // If the system kills the service, it is not restarted on its own.
        return START_NOT_STICKY;
    }

    /**
     * Plays SONGS_LIST at SONG_NUMBER and refreshes what shows it: the player views, the
     * notification and, through SongChaneBroadcast, the "SONG.CHANGE" broadcast.
     */
    void playCurrentSong() {
        try {
            // An empty list or an index past its end throws here and skips every step below; the
            // catch only logs it.
            Song_Detail song = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
            PlayerConstants.SONG_PAUSED = false;
            customNotification.playSong(song.path, song);
            // The seek bars get the duration only while the player screen has set them.
            if (MusicPlayerActivity.seekBar != null) {
                MusicPlayerActivity.seekBar.setMax(mp.getDuration());
                MusicPlayerActivity.seekBarPlaySong.setMax(mp.getDuration());
            }
            customNotification.GenerateCustomNotification();
            MusicPlayerActivity.changeButton();
            sendBroadcast(new Intent(this, SongChaneBroadcast.class));
        } catch (IndexOutOfBoundsException e) {
            Log.e("SongService", "No song at " + PlayerConstants.SONG_NUMBER);
        }
    }

    @Override
    public void onDestroy() {
        // The statics are cleared so they read null while the service is not running; the effect
        // is released before the player it is attached to.
        PlayerConstants.SONG_CHANGE_HANDLER = null;
        if (mBassBoost != null) {
            mBassBoost.release();
            mBassBoost = null;
        }
        mp.release();
        mp = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started only, never bound.
        return null;
    }
}

/*
 * Static transport controls act on the player that SongService.mp holds and on the shared state in
 * PlayerConstants. Play and pause start or pause mp, set SONG_PAUSED and regenerate the
 * notification. The next and previous variants move SONG_NUMBER through SONGS_LIST, either in
 * order with wrap-around or at random when SongService.shuffle is set. They then clear SONG_PAUSED
 * and save the new index with Utils.savePosition. They act only while SongService is running and
 * PlayerConstants.isIntent is false.
 */
package com.pelnotra.bassbooster.Object;

import android.content.Context;
import android.util.Log;

import com.pelnotra.bassbooster.R;
import com.pelnotra.bassbooster.ServiceBroadcast.CustomNotification;
import com.pelnotra.bassbooster.ServiceBroadcast.SongService;

/**
 * Define all kinds of action
 *
 */

public class Controls {
    static String LOG_CLASS = "Controls";
    /**
     * Play and pause each replace this instance on every call, so it always belongs to the last
     * control used.
     */
    static CustomNotification customNotification;
    private static void sendMessage(String text)
    {
    }

    /**
     * actionName is always the "play" label, so this clears SONG_PAUSED and starts mp. The
     * notification is built even when mp is null and nothing else happens. Always returns false.
     */
    public static boolean playControl(Context context)
    {
        customNotification = new CustomNotification(context);
        String actionName = context.getResources().getString(R.string.play);
        if(SongService.mp==null)
            return false;
        if (actionName.equalsIgnoreCase(context.getResources().getString(R.string.play))) {
            PlayerConstants.SONG_PAUSED = false;
            SongService.mp.start();

        } else {
            if (actionName.equalsIgnoreCase(context.getResources().getString(R.string.pause))) {
                PlayerConstants.SONG_PAUSED = true;
                SongService.mp.pause();

            }
        }
        customNotification.GenerateCustomNotification();
        Log.d("TAG","TAG Pressed: "+actionName);
        return false;
    }
    /**
     * actionName is always the pause label, so only the pause branch can run: SONG_PAUSED becomes
     * true and mp pauses. When mp is null the method returns before the notification is
     * regenerated. It always returns false.
     */
    public static boolean pauseControl(Context context)
    {
        customNotification = new CustomNotification(context);
        String actionName = context.getResources().getString(R.string.pause);
        if(SongService.mp==null)
            return false;
        if (actionName.equalsIgnoreCase(context.getResources().getString(R.string.play))) {
            PlayerConstants.SONG_PAUSED = false;
            SongService.mp.start();

        } else {
            if (actionName.equalsIgnoreCase(context.getResources().getString(R.string.pause))) {
                PlayerConstants.SONG_PAUSED = true;
                SongService.mp.pause();

            }
        }
        customNotification.GenerateCustomNotification();
        Log.d("TAG","TAG Pressed: "+actionName);
        return false;
    }
    /**
     * Shuffle example: with 3 songs and SONG_NUMBER 1, a draw of 1 is rejected and a draw of 2 is
     * kept. In order, index 2 of 3 wraps to 0. Each branch posts one empty message to
     * SONG_CHANGE_HANDLER. On an empty list the index is left as it is and no message is posted.
     */
    public static void nextControl(Context context)
    {
        if(!UtilFunctions.isServiceRunning(SongService.class.getName(),context))
            return;
        if (!PlayerConstants.isIntent) {
            if (PlayerConstants.SONGS_LIST.size()>0 && SongService.shuffle) {
                Log.e("shuffleSong", String.valueOf(SongService.shuffle));
                int rand_id;
                // pick a different song, unless there is only one
                do {
                     rand_id = SongService.rand.nextInt(PlayerConstants.SONGS_LIST.size());
                } while (rand_id == PlayerConstants.SONG_NUMBER && PlayerConstants.SONGS_LIST.size() > 1);

                 PlayerConstants.SONG_NUMBER =rand_id ;

                PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER.obtainMessage());
            } else if(PlayerConstants.SONGS_LIST.size()>0){
                if (PlayerConstants.SONG_NUMBER < (PlayerConstants.SONGS_LIST.size() - 1)) {
                    PlayerConstants.SONG_NUMBER += 1;
                    PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER.obtainMessage());
                } else {
                    // play first song
                    PlayerConstants.SONG_NUMBER = 0;
                    PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER.obtainMessage());
                }
            }

            // This flag is cleared, and the index below is saved, even when the list was empty and
            // nothing changed.
            PlayerConstants.SONG_PAUSED = false;

            Log.d("TAG","updateUInext: "+PlayerConstants.SONG_NUMBER);

            // The index is saved under the POSITON key, so a later read of that key gets this song
            // number.
            Utils.savePosition(context,Constant.POSITON,PlayerConstants.SONG_NUMBER);
        }
    }

    /**
     * The index moves exactly as in nextControl. Only the shuffle branch posts to
     * SONG_CHANGE_HANDLER; in order, only SONG_NUMBER, SONG_PAUSED and the saved position change.
     */
    public static void next_Control(Context context)
    {
        if(!UtilFunctions.isServiceRunning(SongService.class.getName(),context))
            return;
        if (!PlayerConstants.isIntent) {
            if (PlayerConstants.SONGS_LIST.size() > 0 && SongService.shuffle) {
                Log.e("shuffleSong", String.valueOf(SongService.shuffle));
                int rand_id;
                // pick a different song, unless there is only one
                do {
                    rand_id = SongService.rand.nextInt(PlayerConstants.SONGS_LIST.size());
                } while (rand_id == PlayerConstants.SONG_NUMBER && PlayerConstants.SONGS_LIST.size() > 1);

                PlayerConstants.SONG_NUMBER = rand_id;

                PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER.obtainMessage());
            } else if (PlayerConstants.SONGS_LIST.size()>0) {
                if (PlayerConstants.SONG_NUMBER < (PlayerConstants.SONGS_LIST.size() - 1)) {
                    PlayerConstants.SONG_NUMBER += 1;
                } else {
                    // play first song
                    PlayerConstants.SONG_NUMBER = 0;
                }
            }
            PlayerConstants.SONG_PAUSED = false;
            Utils.savePosition(context, Constant.POSITON, PlayerConstants.SONG_NUMBER);
        }
    }
    /**
     * In order the index steps back and wraps from 0 to the last index, so with 4 songs, 0 becomes
     * 3. Shuffle picks at random as in nextControl.
     */
    public static void previousControl(Context context)
    {
        if(!UtilFunctions.isServiceRunning(SongService.class.getName(),context))
            return;
        if (!PlayerConstants.isIntent) {
            if (PlayerConstants.SONGS_LIST.size() > 0 && SongService.shuffle) {
                Log.e("shuffleSong", String.valueOf(SongService.shuffle));
                int rand_id;
                // pick a different song, unless there is only one
                do {
                    rand_id = SongService.rand.nextInt(PlayerConstants.SONGS_LIST.size());
                } while (rand_id == PlayerConstants.SONG_NUMBER && PlayerConstants.SONGS_LIST.size() > 1);

                PlayerConstants.SONG_NUMBER =rand_id ;

                PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER.obtainMessage());
            } else if(PlayerConstants.SONGS_LIST.size()>0){
                if (PlayerConstants.SONG_NUMBER > 0) {
                    PlayerConstants.SONG_NUMBER -= 1;
                    // Exceptions from posting the message are swallowed only in this branch; the
                    // wrap-around branch below posts without a try.
                    try {
                        PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER.obtainMessage());
                    }catch (Exception e)
                    {}
                } else {
                    PlayerConstants.SONG_NUMBER = PlayerConstants.SONGS_LIST.size() - 1;
                    PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER.obtainMessage());
                }
            }
            PlayerConstants.SONG_PAUSED = false;
            Utils.savePosition(context,Constant.POSITON,PlayerConstants.SONG_NUMBER);
        }
    }

    /**
     * The index moves as in previousControl, but as with next_Control only the shuffle branch
     * posts a message to SONG_CHANGE_HANDLER.
     */
    public static void previous_Control(Context context)
    {
        if(!UtilFunctions.isServiceRunning(SongService.class.getName(),context))
            return;
        if (!PlayerConstants.isIntent) {
            if (PlayerConstants.SONGS_LIST.size() > 0 && SongService.shuffle) {
                Log.e("shuffleSong", String.valueOf(SongService.shuffle));
                int rand_id;
                // pick a different song, unless there is only one
                do {
                    rand_id = SongService.rand.nextInt(PlayerConstants.SONGS_LIST.size());
                } while (rand_id == PlayerConstants.SONG_NUMBER && PlayerConstants.SONGS_LIST.size() > 1);

                PlayerConstants.SONG_NUMBER = rand_id;

                PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER.obtainMessage());
            } else if (PlayerConstants.SONGS_LIST.size()>0) {
                if (PlayerConstants.SONG_NUMBER > 0) {
                    PlayerConstants.SONG_NUMBER -= 1;
                } else {
                    PlayerConstants.SONG_NUMBER = PlayerConstants.SONGS_LIST.size() - 1;
                }
            }
            PlayerConstants.SONG_PAUSED = false;
            Utils.savePosition(context,Constant.POSITON,PlayerConstants.SONG_NUMBER);
        }
    }

}

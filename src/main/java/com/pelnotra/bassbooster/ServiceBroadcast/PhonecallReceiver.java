/*
 * Pauses playback when a call rings or is answered, and resumes it when the line goes idle. Any
 * broadcast to this receiver registers a single static PhoneStateListener with TelephonyManager.
 * That listener is an inner instance and reads the context and customNotification fields of the
 * receiver that created it. Call handling acts only while the static isPlaySong is true and
 * SongService is running. isPlay remembers that the listener paused playback itself, so only such
 * a pause is undone on idle.
 */
package com.pelnotra.bassbooster.ServiceBroadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.pelnotra.bassbooster.Activity.MusicPlayerActivity;
import com.pelnotra.bassbooster.Object.PlayerConstants;
import com.pelnotra.bassbooster.Object.UtilFunctions;
import com.pelnotra.bassbooster.R;

public class PhonecallReceiver extends BroadcastReceiver {
    CustomNotification customNotification;
    /**
     * Set in onReceive and read by the listener for resources, the service check and the
     * notification.
     */
    Context context;
    /**
     * Refreshed at each call-state change rather than cached.
     */
    boolean isServiceRunning;
    /**
     * True only between the listener pausing for a call and resuming on idle. It stops a ring
     * followed by off-hook from pausing twice.
     */
    boolean isPlay = false;
    /**
     * Written by NotificationBroadcast's play and pause actions; false means the user paused, so
     * calls neither pause nor resume.
     */
    public static boolean isPlaySong = false;
    /**
     * The one listener of the process. The first broadcast registers it, and it hears every later
     * change of the call state.
     */
    public static MyPhoneStateListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        // Registration comes first; customNotification is assigned right after and used only
        // inside later listener callbacks.
        checkCallState(context);
         customNotification = new CustomNotification(context);
    }


    public void checkCallState(Context context) {
        TelephonyManager mgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The null check keeps registration to one listener for the process.
        if (listener == null) {
            listener = new MyPhoneStateListener();
            mgr.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }


    public class MyPhoneStateListener extends PhoneStateListener {
        private String TAG = "callState";
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    isServiceRunning = UtilFunctions.isServiceRunning(SongService.class.getName(), context);
                    // Trace: playing with isPlaySong true, ringing pauses and sets isPlay.
                    // Off-hook then skips because isPlay is set, and idle resumes and clears
                    // isPlay.
                    if (isPlay && isPlaySong) {
                        isPlay = false;

                        if (isServiceRunning) {
                            // start runs only when the player is not already playing.
                            if(!SongService.mp.isPlaying()){
                                SongService.mp.start();
                            }
                            PlayerConstants.SONG_PAUSED = false;
                            customNotification.GenerateCustomNotification();
                            MusicPlayerActivity.changeButton();
                        }
                    }
                    break;

                case TelephonyManager.CALL_STATE_RINGING:

                    // A ring with a null or empty number is ignored; pausing then waits for
                    // off-hook.
                    if (incomingNumber != null && !incomingNumber.equals("")) {
                        isServiceRunning = UtilFunctions.isServiceRunning(SongService.class.getName(), context);

                        if (isPlaySong && !isPlay && isServiceRunning) {
                            String actionName = context.getResources().getString(R.string.pause);
                            String pauseLabel = context.getResources().getString(R.string.pause);

                            // Both branches take the same steps: mark paused, pause the player and
                            // record isPlay.
                            if (actionName.equalsIgnoreCase(pauseLabel)) {
                                PlayerConstants.SONG_PAUSED = true;
                                Log.e("try", "true");

                                SongService.mp.pause();
                                isPlay = true;
                            } else {
                                PlayerConstants.SONG_PAUSED = true;
                                Log.e("try", "true");

                                SongService.mp.pause();
                                isPlay = true;
                            }

                            customNotification.GenerateCustomNotification();
                            MusicPlayerActivity.changeButton();
                        }
                    }
                    break;

                case TelephonyManager.CALL_STATE_OFFHOOK:
                    isServiceRunning = UtilFunctions.isServiceRunning(SongService.class.getName(), context);

                    // Covers calls answered or placed without a qualifying ring, which would
                    // otherwise leave music playing.
                    if (isPlaySong && !isPlay && isServiceRunning) {
                        String actionName = context.getResources().getString(R.string.pause);
                        String pauseLabel = context.getResources().getString(R.string.pause);

                        if (actionName.equalsIgnoreCase(pauseLabel)) {
                            PlayerConstants.SONG_PAUSED = true;

                            SongService.mp.pause();
                            isPlay = true;
                        }
                        customNotification.GenerateCustomNotification();

                        MusicPlayerActivity.changeButton();
                    }
                    break;

                default:
                    break;
            }
        }
    }


}

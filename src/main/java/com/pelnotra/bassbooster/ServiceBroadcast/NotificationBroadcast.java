/*
 * Handles media-button key events and the app's own notification actions by driving the shared
 * player and redrawing the notification. Media buttons act only on key-down: play/pause toggles on
 * PlayerConstants.SONG_PAUSED, and next/previous go through Controls and then rebuild the
 * notification. The custom actions start or pause SongService.mp directly, or step tracks and then
 * refresh both activities, broadcast SONG.CHANGE and replay the song. They also set
 * PhonecallReceiver.isPlaySong so call handling knows whether to pause and resume. The delete
 * action stops SongService and cancels the notification.
 */
package com.pelnotra.bassbooster.ServiceBroadcast;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.pelnotra.bassbooster.Activity.HeadphoneActivity;
import com.pelnotra.bassbooster.Activity.MusicPlayerActivity;
import com.pelnotra.bassbooster.Object.Controls;
import com.pelnotra.bassbooster.Object.PlayerConstants;
import com.pelnotra.bassbooster.Object.Song_Detail;
import com.pelnotra.bassbooster.R;

public class NotificationBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A fresh CustomNotification is built per broadcast, so redraws use the context of this
        // delivery.
        CustomNotification customNotification = new CustomNotification(context);
        Log.e("notification", "pause");

        if (intent.getAction().equals(Intent.ACTION_MEDIA_BUTTON)) {
            // The KeyEvent travels in the intent's extras under EXTRA_KEY_EVENT.
            KeyEvent event = (KeyEvent) intent.getExtras().get(Intent.EXTRA_KEY_EVENT);

            // A press arrives as a down and an up event; returning on all but ACTION_DOWN makes
            // each press act once.
            if (event.getAction() != KeyEvent.ACTION_DOWN)
                return;

            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_HEADSETHOOK:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    // Handle key press
                    if (!PlayerConstants.SONG_PAUSED) {
                        Controls.pauseControl(context);
                        try {
                            MusicPlayerActivity.changeSlidePanelButton();
                        } catch (Exception e) {
                            Log.e("slide panel", String.valueOf(e));
                        }
                        Log.e("try", "pause");
                    } else {
                        Controls.playControl(context);
                        try {
                            MusicPlayerActivity.changeSlidePanelButton();
                        } catch (Exception e) {
                            Log.e("slide panel", String.valueOf(e));
                        }
                        Log.e("try", "play");
                    }
                    break;
                case KeyEvent.KEYCODE_MEDIA_STOP:
                    Log.e("Stop", "stop");
                    break;
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    Log.d("TAG", "TAG: KEYCODE_MEDIA_NEXT");
                    // nextControl plays the next song through SONG_CHANGE_HANDLER; the
                    // notification is redrawn so it shows the new song.
                    Controls.nextControl(context);
                    customNotification.GenerateCustomNotification();

                    break;
                // Mirrors the next case: previousControl changes the song, then the notification
                // is redrawn to match.
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    Log.d("TAG", "TAG: KEYCODE_MEDIA_PREVIOUS");
                    Controls.previousControl(context);
                    customNotification.GenerateCustomNotification();
                    break;
            }
        } else {

            // Any RuntimeException below is caught and logged, so a failing step skips the rest
            // of its branch.
            try {
                if (intent.getAction().equals("com.tutorialsface.audioplayer.play")) {
                    Log.e("try1", "play");

                    // Marks the song as playing for PhonecallReceiver, which pauses and later
                    // resumes only while this is true.
                    PhonecallReceiver.isPlaySong = true;

                    String actionName = context.getResources().getString(R.string.play);
                    String playLabel = context.getResources().getString(R.string.play);
                    String pauseLabel = context.getResources().getString(R.string.pause);

                    // actionName and playLabel come from the same resource, so this test holds:
                    // SONG_PAUSED is cleared before the player starts.
                    if (actionName.equalsIgnoreCase(playLabel)) {
                        PlayerConstants.SONG_PAUSED = false;
                        Log.e("try1", "false");
                        SongService.mp.start();
                    } else if (actionName.equalsIgnoreCase(pauseLabel)) {
                        PlayerConstants.SONG_PAUSED = true;
                        Log.e("try1", "true");
                        SongService.mp.pause();
                    }

                    // The notification is rebuilt after SONG_PAUSED changes so its controls
                    // reflect the new state.
                    customNotification.GenerateCustomNotification();
                    try {
                        MusicPlayerActivity.changeSlidePanelButton();
                    } catch (Exception e) {
                        Log.e("slide panel", String.valueOf(e));
                    }
                    Log.d("TAG", "TAG Pressed: " + actionName);
                } else if (intent.getAction().equals("com.tutorialsface.audioplayer.pause")) {
                    Log.e("try1", "pause");

                    // Clearing the flag keeps PhonecallReceiver from resuming playback after a
                    // call ends.
                    PhonecallReceiver.isPlaySong = false;

                    String actionName = context.getResources().getString(R.string.pause);
                    String playLabel = context.getResources().getString(R.string.play);
                    String pauseLabel = context.getResources().getString(R.string.pause);

                    // actionName reads the pause resource, so the first test holds only if the
                    // play and pause labels match ignoring case. Otherwise the second branch
                    // pauses the player.
                    if (actionName.equalsIgnoreCase(playLabel)) {
                        PlayerConstants.SONG_PAUSED = false;
                        if (SongService.currentVersionSupportLockScreenControls)
                            Log.e("playing", "play");

                        SongService.mp.start();
                    } else if (actionName.equalsIgnoreCase(pauseLabel)) {
                        PhonecallReceiver.isPlaySong = false;

                        PlayerConstants.SONG_PAUSED = true;
                        try {
                            if (SongService.currentVersionSupportLockScreenControls)
                                Log.e("playing", "pause");
                        } catch (NullPointerException es) {

                        }
                        SongService.mp.pause();
                    }
                    customNotification.GenerateCustomNotification();
                    try {
                        MusicPlayerActivity.changeSlidePanelButton();
                    } catch (Exception e) {
                        Log.e("slide panel", String.valueOf(e));
                    }
                    Log.d("TAG", "TAG Pressed: " + actionName);
                } else if (intent.getAction().equals("com.tutorialsface.audioplayer.next")) {
                    Controls.next_Control(context);
                    // The song is read after next_Control, so it is whatever entry SONG_NUMBER
                    // points at once that call returns. Its path and detail feed playSong after
                    // the UI, the SONG.CHANGE listeners and the notification have been updated.
                    Song_Detail song_detail = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
                    String str_path = song_detail.path;
                    MusicPlayerActivity.updateUI();
                    HeadphoneActivity.updateUI(true);
                    context.sendBroadcast(new Intent("SONG.CHANGE"));
                    customNotification.GenerateCustomNotification();
                    customNotification.playSong(str_path, song_detail);
                } else if (intent.getAction().equals("com.tutorialsface.audioplayer.delete")) {

                    try {
                        // Resets the player controls to show Play; it is guarded because the
                        // activity's static views may not be set.
                        MusicPlayerActivity.linearLayoutPlay.setVisibility(View.GONE);
                        MusicPlayerActivity.Play.setVisibility(View.VISIBLE);
                        MusicPlayerActivity.Pause.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Log.e("Stop1", "stop");

                    // On KitKat the service is stopped, SongService.isclose is set and the views
                    // are reset directly. Other versions stop the service and refresh through
                    // changeSlidePanelButton.
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                        Log.e("stopservice", String.valueOf(SongService.isclose));

                        context.stopService(new Intent(context, SongService.class));
                        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        // Removes the notification shown under this id once the service is
                        // stopped.
                        manager.cancel(1111);

                        SongService.isclose = true;

                        try {
                            MusicPlayerActivity.linearLayoutPlay.setVisibility(View.GONE);
                            MusicPlayerActivity.Play.setVisibility(View.VISIBLE);
                            MusicPlayerActivity.Pause.setVisibility(View.GONE);
                        } catch (Exception e) {
                            Log.e("slide panel", String.valueOf(e));
                        }
                    } else {
                        Log.e("stopservice", "stopservice");

                        context.stopService(new Intent(context, SongService.class));
                        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        manager.cancel(1111);


                        try {
                            MusicPlayerActivity.changeSlidePanelButton();
                        } catch (Exception e) {
                            Log.e("slide panel", String.valueOf(e));
                        }
                    }

                } else if (intent.getAction().equals("com.tutorialsface.audioplayer.previous")) {
                    // Same sequence as the next action, after previous_Control has moved the song
                    // index.
                    Controls.previous_Control(context);
                    Song_Detail song_detail = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
                    String str_path = song_detail.path;
                    MusicPlayerActivity.updateUI();
                    HeadphoneActivity.updateUI(true);
                    context.sendBroadcast(new Intent("SONG.CHANGE"));
                    customNotification.GenerateCustomNotification();
                    customNotification.playSong(str_path, song_detail);
                }
            } catch (RuntimeException e) {
                Log.e("notificationaction", String.valueOf(e));
            }
        }
    }

    /**
     * Returns the fully qualified class name, here
     * "com.pelnotra.bassbooster.ServiceBroadcast.NotificationBroadcast".
     */
    public String ComponentName() {
        return this.getClass().getName();
    }
}

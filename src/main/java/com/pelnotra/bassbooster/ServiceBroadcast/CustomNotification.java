/*
 * Builds and updates the ongoing playback notification, id 1111, for the song at
 * PlayerConstants.SONG_NUMBER in SONGS_LIST, and plays a path on SongService's shared player.
 * Before Honeycomb it posts a plain title and artist notification that opens MusicPlayerActivity.
 * From Honeycomb on it fills two RemoteViews layouts with album art, titles and a play or pause
 * button matching SONG_PAUSED, and wires each button to a broadcast action. removeNotification
 * cancels the same id. Nothing is posted while SongService.isclose is true.
 */
package com.pelnotra.bassbooster.ServiceBroadcast;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.pelnotra.bassbooster.Activity.MusicPlayerActivity;
import com.pelnotra.bassbooster.Activity.NotificationUtils;
import com.pelnotra.bassbooster.Object.PlayerConstants;
import com.pelnotra.bassbooster.Object.Song_Detail;
import com.pelnotra.bassbooster.Object.UtilFunctions;
import com.pelnotra.bassbooster.R;

import java.io.IOException;

public class CustomNotification implements AudioManager.OnAudioFocusChangeListener {


    Context context;
    /**
     * Action strings sent by the notification buttons; a receiver must register for these same
     * strings to handle the taps.
     */
    public static final String NOTIFY_PREVIOUS = "com.tutorialsface.audioplayer.previous";
    public static final String NOTIFY_DELETE = "com.tutorialsface.audioplayer.delete";
    public static final String NOTIFY_PAUSE = "com.tutorialsface.audioplayer.pause";
    public static final String NOTIFY_PLAY = "com.tutorialsface.audioplayer.play";
    public static final String NOTIFY_NEXT = "com.tutorialsface.audioplayer.next";
    public static final String MAIN_ACTION = "com.tutorialsface.audioplayer.main";

    Bitmap mDummyAlbumArt;
    /**
     * Static, so the values set by the latest constructor call apply to every instance.
     */
    private static boolean currentVersionSupportBigNotification = false;
    private static boolean currentVersionSupportLockScreenControls = false;
    NotificationCompat.Builder mBuilder;

    public CustomNotification(Context context) {
        this.context = context;
        // The version checks run once per construction and are reused by each
        // GenerateCustomNotification call.
        currentVersionSupportBigNotification = UtilFunctions.currentVersionSupportBigNotification();
        currentVersionSupportLockScreenControls = UtilFunctions.currentVersionSupportLockScreenControls();

    }

    public void removeNotification() {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // 1111 is the id both branches of GenerateCustomNotification post under, so this clears
        // whichever one was shown.
        notificationManager.cancel(1111);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void GenerateCustomNotification() {
        // While isclose is true the method does nothing, so a late call can't post the
        // notification again.
        if (!SongService.isclose) {

            try {
                // An out-of-range SONG_NUMBER throws IndexOutOfBoundsException here, which the
                // outer catch swallows, so no notification is posted or changed.
                String songName = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).title;
                String albumName = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).artist;
                Log.e("notificationinfo", "" + songName + " + + + + " + albumName);
                // Custom RemoteViews are only used from Honeycomb on; older versions get a
                // standard notification with title and artist and no buttons.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    mBuilder = new NotificationCompat.Builder(context)
                            .setSmallIcon(R.drawable.music_noti)
                            .setContentTitle(songName)
                            .setContentText(albumName)
                            .setOngoing(true);
                    Intent intent = new Intent(context, MusicPlayerActivity.class);
                    // The task stack rebuilds MusicPlayerActivity's manifest-declared parent
                    // activities behind it when the notification is tapped.
                    android.support.v4.app.TaskStackBuilder stackBuilder = android.support.v4.app.TaskStackBuilder.create(context);
                    stackBuilder.addParentStack(MusicPlayerActivity.class);
                    stackBuilder.addNextIntent(intent);
                    PendingIntent resultPendingIntent =
                            stackBuilder.getPendingIntent(
                                    0,
                                    PendingIntent.FLAG_UPDATE_CURRENT
                            );
                    mBuilder.setContentIntent(resultPendingIntent);
                    NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    mNotificationManager.notify(1111, mBuilder.build());// mId allows you to update the notification later on.
                } else {
                    RemoteViews simpleContentView = new RemoteViews(context.getPackageName(), R.layout.custom_notification);
                    RemoteViews expandedView = new RemoteViews(context.getPackageName(), R.layout.big_notification);
                    NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    Notification notification;
                    // From Android O a notification must name a channel, so
                    // NotificationUtils.ANDROID_CHANNEL_ID is passed here.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        notification = new Notification.Builder(context, NotificationUtils.ANDROID_CHANNEL_ID)
                                .setSmallIcon(R.drawable.music_noti)
                                .setContentTitle(songName)
                                .setPriority(Notification.PRIORITY_MAX)
                                .build();
                    } else {
                        notification = new NotificationCompat.Builder(context)
                                .setSmallIcon(R.drawable.music_noti)
                                .setContentTitle(songName)
                                .setPriority(Notification.PRIORITY_MAX)
                                .build();
                    }
                    // Both layouts get the same button intents, so the collapsed and expanded
                    // views behave alike.
                    setListeners(simpleContentView);
                    setListeners(expandedView);
                    // The custom layouts replace the built notification's default ones.
                    // bigContentView is set only when the version supports it, and each later
                    // bigContentView call is guarded by the same flag.
                    notification.contentView = simpleContentView;
                    if (currentVersionSupportBigNotification) {
                        notification.bigContentView = expandedView;
                    }
                    Log.e("notification", "" + currentVersionSupportBigNotification + "  " + currentVersionSupportBigNotification);
                    try {
                        long albumId = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).albumId;
                        ((BitmapDrawable) context.getResources().getDrawable(R.drawable.music_noti)).getBitmap();
                        // When getAlbumart returns null, default_album_art is shown instead. An
                        // exception in this block is logged, and the notification is still posted
                        // without art.
                        Bitmap albumArt = UtilFunctions.getAlbumart(context, albumId);
                        if (albumArt != null) {
                            Log.e("albumart", "albumart");
                            notification.contentView.setImageViewBitmap(R.id.imageViewAlbumArt, albumArt);
                            if (currentVersionSupportBigNotification) {
                                notification.bigContentView.setImageViewBitmap(R.id.imageViewAlbumArt, albumArt);
                            }
                        } else {
                            Log.e("albumart", "else");
                            notification.contentView.setImageViewResource(R.id.imageViewAlbumArt, R.drawable.default_album_art);
                            if (currentVersionSupportBigNotification) {
                                notification.bigContentView.setImageViewResource(R.id.imageViewAlbumArt, R.drawable.default_album_art);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Only one of play and pause is visible in each layout: paused shows Play,
                    // playing shows Pause.
                    if (PlayerConstants.SONG_PAUSED) {
                        notification.contentView.setViewVisibility(R.id.btnPause, View.GONE);
                        notification.contentView.setViewVisibility(R.id.btnPlay, View.VISIBLE);
                        if (currentVersionSupportBigNotification) {
                            notification.bigContentView.setViewVisibility(R.id.btnPause, View.GONE);
                            notification.bigContentView.setViewVisibility(R.id.btnPlay, View.VISIBLE);
                        }
                    } else {
                        notification.contentView.setViewVisibility(R.id.btnPause, View.VISIBLE);
                        notification.contentView.setViewVisibility(R.id.btnPlay, View.GONE);
                        if (currentVersionSupportBigNotification) {
                            notification.bigContentView.setViewVisibility(R.id.btnPause, View.VISIBLE);
                            notification.bigContentView.setViewVisibility(R.id.btnPlay, View.GONE);
                        }
                    }
                    notification.contentView.setTextViewText(R.id.textSongName, songName);
                    notification.contentView.setTextViewText(R.id.textAlbumName, albumName);
                    if (currentVersionSupportBigNotification) {
                        notification.bigContentView.setTextViewText(R.id.textSongName, songName);
                        notification.bigContentView.setTextViewText(R.id.textAlbumName, albumName);
                    }
                    // FLAG_ONGOING_EVENT keeps the user from swiping the notification away.
                    // Posting again under 1111 replaces the shown one.
                    notification.flags |= Notification.FLAG_ONGOING_EVENT;
                    mNotificationManager.notify(1111, notification);
                }
            } catch (IndexOutOfBoundsException ex) {
            }
        }
    }

    /**
     * Each action gets a broadcast PendingIntent with request code 0. Because the actions differ,
     * the intents stay distinct, and FLAG_UPDATE_CURRENT refreshes an existing one rather than
     * making a new one.
     */
    public void setListeners(RemoteViews view) {
        Intent previous = new Intent(NOTIFY_PREVIOUS);
        Intent delete = new Intent(NOTIFY_DELETE);
        Intent pause = new Intent(NOTIFY_PAUSE);
        Intent next = new Intent(NOTIFY_NEXT);
        Intent play = new Intent(NOTIFY_PLAY);


        PendingIntent pPrevious = PendingIntent.getBroadcast(context, 0, previous, PendingIntent.FLAG_UPDATE_CURRENT);
        view.setOnClickPendingIntent(R.id.btnPrevious, pPrevious);
        Log.e("Stop2", "stop");
        PendingIntent pDelete = PendingIntent.getBroadcast(context, 0, delete, PendingIntent.FLAG_UPDATE_CURRENT);
        view.setOnClickPendingIntent(R.id.btnDelete, pDelete);

        PendingIntent pPause = PendingIntent.getBroadcast(context, 0, pause, PendingIntent.FLAG_UPDATE_CURRENT);
        view.setOnClickPendingIntent(R.id.btnPause, pPause);

        PendingIntent pNext = PendingIntent.getBroadcast(context, 0, next, PendingIntent.FLAG_UPDATE_CURRENT);
        view.setOnClickPendingIntent(R.id.btnNext, pNext);

        PendingIntent pPlay = PendingIntent.getBroadcast(context, 0, play, PendingIntent.FLAG_UPDATE_CURRENT);
        view.setOnClickPendingIntent(R.id.btnPlay, pPlay);


        // Tapping the layout1 area opens MusicPlayerActivity with the extra isServiceRun set to
        // true.
        Intent main = new Intent(context, MusicPlayerActivity.class);
        main.putExtra("isServiceRun", true);
        PendingIntent pMain = PendingIntent.getActivity(context, 0, main, PendingIntent.FLAG_UPDATE_CURRENT);
        view.setOnClickPendingIntent(R.id.layout1, pMain);
    }


    @Override
    public void onAudioFocusChange(int i) {

    }

    /**
     * Resets the shared SongService.mp, loads the path, prepares it synchronously on the calling
     * thread and starts it. CURRENT_SONG and the activity's UI are updated only after start
     * succeeds. A RuntimeException, such as an IllegalStateException from the player or a null mp,
     * or an IOException is logged and leaves CURRENT_SONG unchanged.
     */
    @SuppressLint("NewApi")
    public void playSong(String path, Song_Detail song_detail) {

        //play the song
        try {
            SongService.mp.reset();
            SongService.mp.setDataSource(path);
            SongService.mp.prepare();
            SongService.mp.start();
            PlayerConstants.CURRENT_SONG = song_detail;
            MusicPlayerActivity.updateUI(PlayerConstants.CURRENT_SONG);
            Log.e("playsong", "playsong");

        } catch (RuntimeException x) {
            Log.e("playsong", "" + x);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}

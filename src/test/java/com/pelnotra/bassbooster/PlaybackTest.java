/*
 * Plays songs from the test library and checks the result through many routes: the main screen,
 * the playing panel, the notification, media keys, phone-call broadcasts and headset broadcasts.
 * After each step it checks the shared static SongService.mp, PlayerConstants and the static views
 * of MusicPlayerActivity. The asserts fix the list order as "Blue River", "Calm Evening", "Harbor
 * Lights", "Morning Light", "Zephyr" for indexes 0 to 4, and stepping wraps at both ends.
 * Host.advance and Host.settle move simulated time. waitFor polls for seek-bar progress, which is
 * updated away from the test thread.
 */
package com.pelnotra.bassbooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;

import com.pelnotra.bassbooster.Activity.MusicPlayerActivity;
import com.pelnotra.bassbooster.Object.PlayerConstants;
import com.pelnotra.bassbooster.Prefrences.EqualizerTunePrefrences;
import com.pelnotra.bassbooster.ServiceBroadcast.CustomNotification;
import com.pelnotra.bassbooster.ServiceBroadcast.SongService;
import com.pelnotra.bassbooster.host.Host;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Random;
import java.util.concurrent.ExecutorService;

public class PlaybackTest extends HostedTest {

    /**
     * Fails unless the shared player is playing, then returns the current song's title, so one
     * call checks both things.
     */
    private static String playing() {
        assertTrue("playing", SongService.mp.isPlaying());
        return PlayerConstants.CURRENT_SONG.title;
    }

    private static Notification notification() {
        Context app = RuntimeEnvironment.getApplication();
        // Reads the notification with id 1111 through the notification manager's shadow. The
        // delete test expects null here once the notification is gone.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1111);
    }

    private static void mediaKey(int keyCode) {
        // Sends only a key-down event, wrapped in a media-button broadcast, which is enough for
        // the player to act.
        broadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode)));
    }

    @Test
    public void tappingASongPlaysItInMiniBarPanelAndNotification() throws Exception {
        startPlayer();
        // Index 3 is "Morning Light". It is 5 s long, so the duration reads "00:05" and both seek
        // bars get a max of 5000 ms.
        tapSong(3);
        assertEquals("Morning Light", playing());
        assertEquals("Morning Light", MusicPlayerActivity.textViewSongName.getText().toString());
        assertEquals("Ana Ruiz", MusicPlayerActivity.textViewArtistName.getText().toString());
        assertEquals("Morning Light", MusicPlayerActivity.song_name.getText().toString());
        assertEquals("Ana Ruiz", MusicPlayerActivity.song_artist.getText().toString());
        assertEquals("00:05", MusicPlayerActivity.textDuration.getText().toString());
        assertNotNull(MusicPlayerActivity.Album_image.getBackground());
        assertEquals(View.VISIBLE, MusicPlayerActivity.linearLayoutPlay.getVisibility());
        assertEquals(5000, MusicPlayerActivity.seekBar.getMax());
        assertEquals(5000, MusicPlayerActivity.seekBarPlaySong.getMax());
        assertEquals("Morning Light", notification().extras.getString(Notification.EXTRA_TITLE));
        // Two simulated seconds pass, but the bars move on another thread. waitFor polls until
        // progress reaches 2000 before the bars are compared.
        Host.advance(2000);
        waitFor(() -> MusicPlayerActivity.seekBar.getProgress() >= 2000);
        assertTrue(MusicPlayerActivity.seekBar.getProgress() >= 2000);
        assertEquals(MusicPlayerActivity.seekBar.getProgress(), MusicPlayerActivity.seekBarPlaySong.getProgress());
    }

    @Test
    public void aScreenOpenedWhileASongPlaysMovesItsSeekBars() throws Exception {
        // The first screen is built with its own controller so that it can be destroyed while the
        // song keeps playing.
        ActivityController<MusicPlayerActivity> first = Robolectric.buildActivity(MusicPlayerActivity.class).setup();
        Host.advance(1000);
        tapSong(3);
        // Destroying the screen must shut down its scheduled executor. After endSeekBarThreads,
        // any progress on the new screen must come from the updater that screen starts, since the
        // song was already playing when it opened.
        first.pause().stop().destroy();
        assertTrue(((ExecutorService) field(first.get(), "myScheduledExecutorService")).isShutdown());
        endSeekBarThreads();
        startPlayer();
        Host.advance(2000);
        waitFor(() -> MusicPlayerActivity.seekBar.getProgress() >= 2000);
        assertTrue(MusicPlayerActivity.seekBar.getProgress() >= 2000);
    }

    @Test
    public void controlsPauseResumeSeekAndStepWithWrapAround() {
        MusicPlayerActivity activity = startPlayer();
        // Index 4 is "Zephyr", the last song. Next therefore wraps to "Blue River", and Previous
        // wraps back.
        tapSong(4);
        click(MusicPlayerActivity.Pause);
        assertFalse(SongService.mp.isPlaying());
        assertEquals(View.VISIBLE, MusicPlayerActivity.Play.getVisibility());
        // The panel's play and pause images must act like the Play and Pause controls.
        click(activity.findViewById(R.id.imageViewCurrentPlay));
        assertEquals("Zephyr", playing());
        click(activity.findViewById(R.id.imageViewCurrentPause));
        assertFalse(SongService.mp.isPlaying());
        click(MusicPlayerActivity.Play);
        playing();
        // The listener is called directly with fromUser true, standing in for a drag to 2500 ms.
        // After settling, the position must lie between 2500 and 2600, which is 2550 give or take
        // 50.
        shadowOf(MusicPlayerActivity.seekBar).getOnSeekBarChangeListener().onProgressChanged(MusicPlayerActivity.seekBar, 2500, true);
        Host.settle();
        assertEquals(2550, SongService.mp.getCurrentPosition(), 50);
        // From "Zephyr", Next wraps to "Blue River". Then Previous returns to "Zephyr", and
        // Previous again goes to "Morning Light".
        click(MusicPlayerActivity.Next);
        assertEquals("Blue River", playing());
        click(MusicPlayerActivity.Previous);
        assertEquals("Zephyr", playing());
        click(MusicPlayerActivity.Previous);
        assertEquals("Morning Light", playing());
        assertEquals(5000, MusicPlayerActivity.seekBar.getMax());
    }

    @Test
    public void songEndPlaysTheNextOneOrTheSameOnRepeat() {
        startPlayer();
        // The song at index 1 ends within 2100 ms, and playback moves on to the next song, "Harbor
        // Lights".
        tapSong(1);
        Host.advance(2100);
        assertEquals("Harbor Lights", playing());
        click(MusicPlayerActivity.Repeat);
        assertTrue(PlayerConstants.SONG_REPEAT);
        // With repeat on, 7000 ms runs past the end of "Harbor Lights". The same song must
        // restart, so its position is under 1000 ms.
        Host.advance(7000);
        assertEquals("Harbor Lights", playing());
        assertTrue(SongService.mp.getCurrentPosition() < 1000);
    }

    @Test
    public void shuffleNeverRepeatsTheCurrentSong() {
        startPlayer();
        tapSong(0);
        click(MusicPlayerActivity.Shuffle);
        assertTrue(SongService.shuffle);
        // The fixed seed makes all 20 shuffle steps the same on every run. The loop alternates
        // Next and Previous and checks that neither step picks the song already playing.
        SongService.rand = new Random(7);
        for (int i = 0; i < 20; i++) {
            String before = playing();
            click(i % 2 == 0 ? MusicPlayerActivity.Next : MusicPlayerActivity.Previous);
            assertNotEquals(before, playing());
        }
    }

    @Test
    public void notificationButtonsAndMediaKeysDriveThePlayer() {
        startPlayer();
        tapSong(0);
        // Notification buttons arrive as broadcasts. Pause sets SONG_PAUSED, play resumes the same
        // song, and next or previous step the list and refresh the notification title.
        broadcast(new Intent(CustomNotification.NOTIFY_PAUSE));
        assertFalse(SongService.mp.isPlaying());
        assertTrue(PlayerConstants.SONG_PAUSED);
        broadcast(new Intent(CustomNotification.NOTIFY_PLAY));
        assertEquals("Blue River", playing());
        broadcast(new Intent(CustomNotification.NOTIFY_NEXT));
        assertEquals("Calm Evening", playing());
        assertEquals("Calm Evening", notification().extras.getString(Notification.EXTRA_TITLE));
        broadcast(new Intent(CustomNotification.NOTIFY_PREVIOUS));
        assertEquals("Blue River", playing());
        // PLAY_PAUSE toggles playback off and HEADSETHOOK toggles it back on. NEXT and PREVIOUS
        // step through the list like the buttons do.
        mediaKey(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertFalse(SongService.mp.isPlaying());
        mediaKey(KeyEvent.KEYCODE_HEADSETHOOK);
        playing();
        mediaKey(KeyEvent.KEYCODE_MEDIA_NEXT);
        assertEquals("Calm Evening", playing());
        mediaKey(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        assertEquals("Blue River", playing());
        // Delete releases the player, so SongService.mp becomes null, and it also removes the
        // notification.
        broadcast(new Intent(CustomNotification.NOTIFY_DELETE));
        assertNull(SongService.mp);
        assertNull(notification());
    }

    private static Intent view(Uri song) {
        // Builds the kind of intent another app sends to open an audio file: ACTION_VIEW with a
        // WAV MIME type.
        return new Intent(Intent.ACTION_VIEW).setDataAndType(song, "audio/x-wav");
    }

    @Test
    public void anAudioFileOpenedFromAnotherAppPlays() {
        Intent zephyr = view(Uri.fromFile(new File(Host.STORAGE, "Music/track02.wav")));
        // A file URI resolves to exactly one activity, while a media-store content URI resolves to
        // none.
        assertEquals(1, RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(zephyr, 0).size());
        assertTrue(RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(
                view(Uri.parse("content://media/external/audio/media/2")), 0).isEmpty());
        // Each view intent starts a fresh MusicPlayerActivity that plays the given file. The
        // second intent switches playback to the other file.
        Robolectric.buildActivity(MusicPlayerActivity.class, zephyr).setup();
        Host.advance(1000);
        assertEquals("Zephyr", playing());
        Host.advance(2000);
        Robolectric.buildActivity(MusicPlayerActivity.class, view(Uri.fromFile(new File(Host.STORAGE, "Music/track01.wav")))).setup();
        Host.advance(1000);
        assertEquals("Morning Light", playing());
    }

    /**
     * The call state changes, and Android sends its broadcast, as it does for each change.
     */
    private static void call(TelephonyManager phone, int state, String number) {
        // The shadow's state is set before the broadcast, so any receiver that reads the phone
        // state sees the new value.
        shadowOf(phone).setCallState(state, number);
        broadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
    }

    @Test
    public void aCallPausesWhatTheUserPlayedAndResumesItAfter() throws Exception {
        startPlayer();
        tapSong(2);
        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // A broadcast is sent before any call. Together with the calls below, it must still leave
        // exactly one call-state listener, which is checked at the end.
        broadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        call(phone, TelephonyManager.CALL_STATE_RINGING, "5551234");
        // Ringing pauses the song the user started. Going idle resumes it, and the notification
        // then shows pause, not play.
        assertFalse(SongService.mp.isPlaying());
        call(phone, TelephonyManager.CALL_STATE_IDLE, "");
        assertEquals("Harbor Lights", playing());
        View buttons = notification().contentView.apply(RuntimeEnvironment.getApplication(), null);
        assertEquals(View.VISIBLE, buttons.findViewById(R.id.btnPause).getVisibility());
        assertEquals(View.GONE, buttons.findViewById(R.id.btnPlay).getVisibility());
        // A song the user paused must stay paused after a call goes off-hook and then back to
        // idle.
        click(MusicPlayerActivity.Pause);
        call(phone, TelephonyManager.CALL_STATE_OFFHOOK, "5551234");
        call(phone, TelephonyManager.CALL_STATE_IDLE, "");
        assertFalse(SongService.mp.isPlaying());
        // getListenersForFlags is private on the shadow, so it is reached by reflection. Exactly
        // one listener may listen for call state, however many broadcasts were sent.
        Method listeners = ShadowTelephonyManager.class.getDeclaredMethod("getListenersForFlags", int.class);
        listeners.setAccessible(true);
        Iterator<?> listening = ((Iterable<?>) listeners.invoke(shadowOf(phone), PhoneStateListener.LISTEN_CALL_STATE)).iterator();
        listening.next();
        assertFalse(listening.hasNext());
    }

    @Test
    public void unpluggingTheHeadsetRestoresBothChannels() {
        startPlayer();
        tapSong(0);
        EqualizerTunePrefrences tune = new EqualizerTunePrefrences(RuntimeEnvironment.getApplication());
        // Mode 1 and volumes (1, 0) set up a left-only state. Unplugging must restore both
        // channels to 1 and set the mode to 2.
        tune.setEqualizerTune(1);
        SongService.mp.setVolume(1, 0);
        broadcast(new Intent(AudioManager.ACTION_HEADSET_PLUG).putExtra("state", 0));
        ShadowMediaPlayer player = shadowOf(SongService.mp);
        assertEquals(1f, player.getLeftVolume(), 0);
        assertEquals(1f, player.getRightVolume(), 0);
        assertEquals(2, tune.getEqualizerTune());
    }
}

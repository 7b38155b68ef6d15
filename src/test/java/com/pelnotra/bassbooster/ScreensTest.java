/*
 * Opens the headphone screen, the ringtone picker and the settings screen from the main player,
 * then checks their effects. These are the player's channel volumes, the default ringtone, the
 * picker's result and the rating dialogs. Each screen is reached by a click on the main screen and
 * then driven through follow. Routing is read from SongService.mp's left and right volumes
 * together with the mode stored in EqualizerTunePrefrences. Left is (1, 0, mode 1), normal is (1,
 * 1, mode 2) and right is (0, 1, mode 3).
 */
package com.pelnotra.bassbooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnotra.bassbooster.Activity.HeadphoneActivity;
import com.pelnotra.bassbooster.Activity.MusicPlayerActivity;
import com.pelnotra.bassbooster.Activity.RingdroidSelectActivity;
import com.pelnotra.bassbooster.Activity.Setting_Activity;
import com.pelnotra.bassbooster.Object.Functions;
import com.pelnotra.bassbooster.Prefrences.EqualizerTunePrefrences;
import com.pelnotra.bassbooster.ServiceBroadcast.MusicIntentReceiver;
import com.pelnotra.bassbooster.ServiceBroadcast.SongService;
import com.pelnotra.bassbooster.host.Host;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;

public class ScreensTest extends HostedTest {

    /**
     * Counts only MusicIntentReceiver instances registered for headset plug, so a registration
     * that outlives its screen shows up in the count.
     */
    private static int headsetReceivers() {
        int count = 0;
        for (BroadcastReceiver registered : shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(AudioManager.ACTION_HEADSET_PLUG))) {
            count += registered instanceof MusicIntentReceiver ? 1 : 0;
        }
        return count;
    }

    private static void headset(int state) {
        // The "state" extra is 1 for plugged in and 0 for unplugged, as the asserts below expect.
        broadcast(new Intent(AudioManager.ACTION_HEADSET_PLUG).putExtra("state", state));
    }

    private static void assertMarked(Activity screen, int marked) {
        // Only the marked button may use red_border_vol, and the other two must use plain_bg.
        for (int id : new int[]{R.id.volLeft, R.id.volNormal, R.id.volRight}) {
            int background = shadowOf(screen.findViewById(id).getBackground()).getCreatedFromResId();
            assertEquals(id == marked ? R.drawable.red_border_vol : R.drawable.plain_bg, background);
        }
    }

    private static void assertChannels(float left, float right, int mode) {
        ShadowMediaPlayer player = shadowOf(SongService.mp);
        assertEquals(left, player.getLeftVolume(), 0);
        assertEquals(right, player.getRightVolume(), 0);
        // The mode is read through a new preferences object, so it is the stored value.
        assertEquals(mode, new EqualizerTunePrefrences(RuntimeEnvironment.getApplication()).getEqualizerTune());
    }

    @Test
    public void headphoneScreenRoutesTheChannelsWhileAHeadsetIsIn() {
        MusicPlayerActivity main = startPlayer();
        tapSong(0);
        click(main.findViewById(R.id.ivHeadPhone));
        ActivityController<HeadphoneActivity> screen = follow(HeadphoneActivity.class);
        View controls = screen.get().findViewById(R.id.ll_headset);
        // With no headset the controls are hidden and the default album art is shown. A plugged-in
        // broadcast then makes the controls visible.
        assertEquals(View.GONE, controls.getVisibility());
        assertEquals(R.drawable.default_album_art, shadowOf(screen.get().findViewById(R.id.ivMain).getBackground()).getCreatedFromResId());
        headset(1);
        assertEquals(View.VISIBLE, controls.getVisibility());
        click(screen.get().findViewById(R.id.volLeft));
        assertChannels(1, 0, 1);
        click(screen.get().findViewById(R.id.volNormal));
        assertChannels(1, 1, 2);
        click(screen.get().findViewById(R.id.volRight));
        assertChannels(0, 1, 3);
        assertMarked(screen.get(), R.id.volRight);
        // Destroying the screen must unregister its headset receiver, leaving none.
        screen.pause().stop().destroy();
        assertEquals(0, headsetReceivers());
        click(main.findViewById(R.id.ivHeadPhone));
        screen = follow(HeadphoneActivity.class);
        controls = screen.get().findViewById(R.id.ll_headset);
        // The reopened screen shows the controls again with "right" still marked, so the choice is
        // kept. Unplugging then resets to normal on both channels.
        assertEquals(View.VISIBLE, controls.getVisibility());
        assertMarked(screen.get(), R.id.volRight);
        headset(0);
        assertEquals(View.GONE, controls.getVisibility());
        assertChannels(1, 1, 2);
        assertMarked(screen.get(), R.id.volNormal);
        // The reopened screen registers exactly one receiver.
        assertEquals(1, headsetReceivers());
    }

    @Test
    public void ringtonePickerSetsThePickedSongAndHandsItBack() {
        MusicPlayerActivity main = startPlayer();
        tapSong(0);
        click(main.findViewById(R.id.ivVisualizer));
        ActivityController<RingdroidSelectActivity> picker = follow(RingdroidSelectActivity.class);
        ListView list = (ListView) picker.get().findViewById(R.id.list);
        assertEquals(java.util.Arrays.asList(TITLES), rowTitles(list));
        // Picking row 2 makes the file's media-store content URI the default ringtone. The picker
        // returns that URI as RESULT_OK data and then finishes.
        list.performItemClick(null, 2, 2);
        Host.settle();
        String id = Functions.getIdFromContentUri(RuntimeEnvironment.getApplication(), new File(Host.STORAGE, "Downloads/clip_a.wav").getPath());
        Uri song = Uri.parse("content://media/external/audio/media/" + id);
        assertEquals(song, RingtoneManager.getActualDefaultRingtoneUri(RuntimeEnvironment.getApplication(), RingtoneManager.TYPE_RINGTONE));
        assertEquals(Activity.RESULT_OK, shadowOf(picker.get()).getResultCode());
        assertEquals(song, shadowOf(picker.get()).getResultIntent().getData());
        assertTrue(picker.get().isFinishing());
    }

    @Test
    public void settingsRowAsksToRateUntilRated() {
        MusicPlayerActivity main = startPlayer();
        drawerRow(main, 9);
        ActivityController<Setting_Activity> settings = follow(Setting_Activity.class);
        // The first child of main_content is the row that asks for a rating.
        View row = ((android.view.ViewGroup) settings.get().findViewById(R.id.main_content)).getChildAt(0);
        click(row);
        Dialog asked = ShadowDialog.getLatestDialog();
        assertEquals(settings.get().getString(R.string.rate_text),
                ((TextView) asked.findViewById(android.R.id.message)).getText().toString());
        // The negative button closes the dialog, and the next click builds a new one.
        dialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(asked.isShowing());
        click(row);
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotSame(asked, again);
        // The positive button opens the market details page. After that a click shows no new
        // dialog, so the latest dialog is still the same one.
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        Intent store = nextStartedActivity();
        assertEquals(Uri.parse("market://details?id=com.pelnotra.bassbooster"), store.getData());
        click(row);
        assertSame(again, ShadowDialog.getLatestDialog());
    }
}

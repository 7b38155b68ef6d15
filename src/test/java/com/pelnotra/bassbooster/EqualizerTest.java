/*
 * Drives the equalizer screen as a user would, over the player that HostedTest sets up. open()
 * starts the first song if nothing plays, taps the equalizer icon and builds the screen it asks
 * for. close() tears that screen down, so the next open() must restore whatever was kept. Checks
 * read the fragment's static views and SongService's effects, so each test asserts both what the
 * screen shows and what the audio effects hold.
 */
package com.pelnotra.bassbooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Virtualizer;
import android.os.SystemClock;
import android.support.v7.widget.SwitchCompat;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.pelnotra.bassbooster.Activity.EqualizerActivity;
import com.pelnotra.bassbooster.Activity.MusicPlayerActivity;
import com.pelnotra.bassbooster.Equalizer.KnobView;
import com.pelnotra.bassbooster.Fragments.EqualizerFragment;
import com.pelnotra.bassbooster.Object.Constant;
import com.pelnotra.bassbooster.ServiceBroadcast.SongService;
import com.pelnotra.bassbooster.host.Host;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

public class EqualizerTest extends HostedTest {
    private static final File PRESETS = new File(Host.STORAGE, "Secrete MusicPlayer/presets.txt");
    private static final int[] BARS = {R.id.vsb_1, R.id.vsb_2, R.id.vsb_3, R.id.vsb_4, R.id.vsb_5};
    /**
     * Band levels that preset 9, Rock, is expected to set, and that a preset saved from it keeps.
     */
    private static final short[] ROCK = {500, 300, -100, 300, 500};

    private ActivityController<EqualizerActivity> open() {
        // A second open() reuses the running player, so one test can close and reopen the screen
        // over the same song.
        if (SongService.mp == null) {
            startPlayer();
            tapSong(0);
        }
        click(MusicPlayerActivity.activity.findViewById(R.id.ivEquilizer));
        return follow(EqualizerActivity.class);
    }

    private static void close(ActivityController<EqualizerActivity> screen) {
        // Settling after destroy lets posted work finish before the next open() reads the kept
        // state.
        screen.pause().stop().destroy();
        Host.settle();
    }

    private static void assertBars(EqualizerActivity screen, short... levels) {
        for (int i = 0; i < 5; i++) {
            // Bars are offset by 1500: a level of -500 shows as progress 1000, and 500 shows as
            // 2000.
            assertEquals(levels[i] + 1500, ((SeekBar) screen.findViewById(BARS[i])).getProgress());
            assertEquals(levels[i], EqualizerFragment.equalizer.getBandLevel((short) i));
        }
    }

    private static int presetIcon(int preset) {
        View row = EqualizerFragment.spinner.getAdapter().getView(preset, null, EqualizerFragment.spinner);
        // Reads which drawable resource the row's image was made from, through Robolectric's
        // shadow.
        return shadowOf(((ImageView) row.findViewById(R.id.left_pic)).getDrawable()).getCreatedFromResId();
    }

    private static void pick(int preset) {
        EqualizerFragment.spinner.setSelection(preset);
        // Time is let pass so the spinner's selection can reach its listener before the bars are
        // read.
        Host.advance(100);
    }

    private static void turn(KnobView knob, float dx, float dy) {
        float x = knob.getWidth() / 2f + dx, y = knob.getHeight() / 2f + dy;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, dx and dy from the knob's centre. The tests tie 100
        // px right to progress 84 and 100 px up to 51.
        knob.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        knob.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void switchTurnsTheEffectsOnAndOffAndIsKept() {
        ActivityController<EqualizerActivity> screen = open();
        SwitchCompat power = (SwitchCompat) screen.get().findViewById(R.id.equalizer_switch);
        assertEquals(View.VISIBLE, power.getVisibility());
        // The effects start off: the blocker covers the controls and the knobs take no input.
        assertFalse(power.isChecked());
        assertEquals(View.VISIBLE, EqualizerFragment.equalizerBlocker.getVisibility());
        assertFalse(EqualizerFragment.knob_bass.isEnabled());
        click(power);
        assertEquals(View.GONE, EqualizerFragment.equalizerBlocker.getVisibility());
        assertTrue(EqualizerFragment.knob_bass.isEnabled() && EqualizerFragment.knob_virtualizer.isEnabled());
        assertTrue(SongService.mBassBoost.getEnabled());
        short[] levels = {-500, -600, -100, 300, 500};
        // Bars are set directly once the blocker is gone, and these levels must survive a close
        // and reopen.
        for (int i = 0; i < 5; i++) {
            ((SeekBar) screen.get().findViewById(BARS[i])).setProgress(levels[i] + 1500);
        }
        close(screen);
        screen = open();
        power = (SwitchCompat) screen.get().findViewById(R.id.equalizer_switch);
        assertTrue(power.isChecked());
        assertEquals(View.GONE, EqualizerFragment.equalizerBlocker.getVisibility());
        assertBars(screen.get(), levels);
        // Turning off shows the blocker again. Turning back on must bring back the same levels,
        // not reset them.
        click(power);
        assertEquals(View.VISIBLE, EqualizerFragment.equalizerBlocker.getVisibility());
        assertFalse(EqualizerFragment.knob_virtualizer.isEnabled());
        click(power);
        assertBars(screen.get(), levels);
    }

    @Test
    public void barsPresetsSavedPresetsAndTheLastStateWork() throws Exception {
        ActivityController<EqualizerActivity> screen = open();
        ((SeekBar) screen.get().findViewById(R.id.vsb_3)).setProgress(1800);
        assertEquals(300, EqualizerFragment.equalizer.getBandLevel((short) 2));
        assertEquals(10, EqualizerFragment.spinner.getCount());
        assertEquals("Rock", EqualizerFragment.equalizer.getPresetName((short) 9));
        pick(9);
        assertBars(screen.get(), ROCK);
        // Saving opens a dialog. The name typed there becomes spinner item 10 and is written to
        // the presets file.
        click(screen.get().findViewById(R.id.save));
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class).setText("Mine");
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(11, EqualizerFragment.spinner.getCount());
        assertEquals("Mine", EqualizerFragment.spinner.getItemAtPosition(10));
        assertEquals(R.drawable.rock, presetIcon(9));
        assertEquals(R.drawable.custom, presetIcon(10));
        assertTrue(new String(Files.readAllBytes(PRESETS.toPath())).contains("Mine"));
        // Preset 3 is expected to flatten every band to 0. Picking the saved preset then brings
        // back the Rock levels.
        pick(3);
        assertBars(screen.get(), new short[5]);
        pick(10);
        assertBars(screen.get(), ROCK);
        ((SeekBar) screen.get().findViewById(R.id.vsb_1)).setProgress(1000);
        close(screen);
        screen = open();
        Spinner spinner = EqualizerFragment.spinner;
        assertEquals("Mine", spinner.getItemAtPosition(10));
        assertEquals(1000, ((SeekBar) screen.get().findViewById(R.id.vsb_1)).getProgress());
        assertEquals(2000, ((SeekBar) screen.get().findViewById(R.id.vsb_5)).getProgress());
    }

    @Test
    public void knobsSetAndKeepBassAndVirtualizerStrength() throws Exception {
        ActivityController<EqualizerActivity> screen = open();
        // The knobs take input only while the switch is on.
        click(screen.get().findViewById(R.id.equalizer_switch));
        BassBoost boost = SongService.mBassBoost;
        turn(EqualizerFragment.knob_bass, 100, 0);
        // The knob must change the strength of the existing BassBoost rather than replace it.
        assertSame(boost, SongService.mBassBoost);
        assertTrue(boost.getEnabled());
        assertEquals(840, SongService.mBassBoost.getRoundedStrength());
        // 840 is also what Constant keeps for bass. Reopening shows the knob at 84, a tenth of it.
        assertEquals(840, Constant.getBass(RuntimeEnvironment.getApplication()));
        turn(EqualizerFragment.knob_virtualizer, 0, -100);
        // The Virtualizer lives in a private field of the fragment in main_content, read by
        // reflection.
        assertEquals(510, ((Virtualizer) field(screen.get().getSupportFragmentManager()
                .findFragmentById(R.id.main_content), "mVirtualizer")).getRoundedStrength());
        close(screen);
        screen = open();
        assertEquals(84, field(EqualizerFragment.knob_bass, "progress"));
        assertEquals(51, field(EqualizerFragment.knob_virtualizer, "progress"));
        assertEquals(510, ((Virtualizer) field(screen.get().getSupportFragmentManager()
                .findFragmentById(R.id.main_content), "mVirtualizer")).getRoundedStrength());
    }

    /**
     * Drags a finger along a bar, from its left end to its right end, as the screen receives it.
     */
    private static void drag(EqualizerActivity screen, View bar) {
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        float y = at[1] + bar.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Touches go to the activity at window coordinates, so they reach the bar through whatever
        // lies above it. The ends stay one pixel inside the bar.
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 1, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, at[0] + bar.getWidth() - 1, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, at[0] + bar.getWidth() - 1, y, 0));
        Host.settle();
    }

    @Test
    @Config(qualifiers = "h731dp")
    public void volumeBarAndVolumeKeysMoveTheMusicVolume() {
        ActivityController<EqualizerActivity> screen = open();
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        SeekBar volume = (SeekBar) screen.get().findViewById(R.id.vol_1);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        assertEquals(max, volume.getMax());
        assertEquals(View.VISIBLE, EqualizerFragment.equalizerBlocker.getVisibility());
        // The volume bar must move even while the equalizer blocker shows. Dragging across it sets
        // the music stream to its maximum.
        drag(screen.get(), volume);
        assertEquals(max, volume.getProgress());
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Volume keys given to the screen step the stream by one, and the bar follows.
        screen.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(max - 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(max - 1, volume.getProgress());
        screen.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(max, volume.getProgress());
    }
}

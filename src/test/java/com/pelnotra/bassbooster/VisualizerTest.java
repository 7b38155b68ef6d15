/*
 * Opens VisualizerActivity from the player's options menu and checks it with Robolectric's native
 * graphics, so views are really drawn to bitmaps. Every drawing style must look different, and the
 * captured waveform must be the playing song's samples. The colour toggle must persist and keep
 * the toolbar readable. With nothing playing, the screen must close and cancel its timer.
 */
package com.pelnotra.bassbooster;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.audiofx.Visualizer;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.pelnotra.bassbooster.Activity.MusicPlayerActivity;
import com.pelnotra.bassbooster.Activity.VisualizerActivity;
import com.pelnotra.bassbooster.ServiceBroadcast.SongService;
import com.pelnotra.bassbooster.Visualizer.DrawingPanel;
import com.pelnotra.bassbooster.Visualizer.Wave.GLAudioVisualizationView;
import com.pelnotra.bassbooster.host.Host;
import com.pelnotra.bassbooster.host.SoundFile;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVisualizer;

import java.io.File;
import java.nio.IntBuffer;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VisualizerTest extends HostedTest {

    /**
     * Picks Visualizer from the options popup and follows the activity the app then starts. It
     * returns the controller so a test can drive the screen's lifecycle.
     */
    private static ActivityController<VisualizerActivity> open(MusicPlayerActivity main) {
        click(main.findViewById(R.id.ll_options));
        chooseItem("Visualizer");
        return follow(VisualizerActivity.class);
    }

    private static Bitmap picture(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Two drawings count as the same look when their ARGB pixel arrays hash alike, so the hash
     * stands for the whole image.
     */
    private static int drawing(View view) {
        Bitmap bitmap = picture(view);
        IntBuffer pixels = IntBuffer.allocate(bitmap.getWidth() * bitmap.getHeight());
        bitmap.copyPixelsToBuffer(pixels);
        return Arrays.hashCode(pixels.array());
    }

    @Test
    public void showsThePlayingSongInEachStyleWithStoredColours() throws Exception {
        MusicPlayerActivity main = startPlayer();
        tapSong(3);
        VisualizerActivity screen = open(main).get();
        // The view's first level must have risen above 20 while the song plays.
        float[] levels = (float[]) field(screen.findViewById(R.id.visualizer_view), "levels");
        assertTrue(levels[0] > 20);
        DrawingPanel panel = (DrawingPanel) screen.findViewById(R.id.dPanel);
        // The panel types expected on successive right-arrow clicks. Each click must also switch
        // the switcher to child 1, the drawing panel.
        int[] types = {4, 0, 19, 9, 14, 5, 11, 1, 6, 7, 8, 3, 2};
        Set<Integer> looks = new HashSet<>();
        for (int type : types) {
            click(screen.findViewById(R.id.ivRight));
            assertEquals(1, ((ViewSwitcher) screen.findViewById(R.id.viewSwitcher)).getDisplayedChild());
            assertEquals(type, field(panel, "type"));
            // Lets 100 ms of frames pass so the new style has drawn before its pixels are hashed.
            Host.advance(100);
            looks.add(drawing(panel));
        }
        // Thirteen styles must give thirteen different hashes.
        assertEquals(types.length, looks.size());
        ((ShadowVisualizer) Shadow.extract(field(panel, "visualizer"))).triggerDataCapture();
        // Forcing a capture must hand the panel exactly 512 bytes of track01.wav, the song row 3
        // plays, taken at the player's current position.
        byte[] expected = new byte[512];
        SoundFile.read(new File(Host.STORAGE, "Music/track01.wav")).samples(SongService.mp.getCurrentPosition(), expected);
        assertArrayEquals(expected, (byte[]) field(panel, "waveform"));

        // Turning the switch in the colour dialog on and confirming sets bgToggle to 1. It also
        // stores bgColorToggle in the "secrets" preferences.
        shadowOf(screen).clickMenuItem(R.id.colorToggle);
        click(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Switch.class));
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, field(panel, "bgToggle"));
        Host.advance(100);
        Toolbar toolbar = (Toolbar) screen.findViewById(R.id.toolbar);
        int[] at = new int[2];
        toolbar.getLocationInWindow(at);
        // Samples the drawn window one pixel below the toolbar's top, at its horizontal middle.
        // Each text child and the colorToggle item need a contrast ratio of at least 3 against
        // that colour.
        int behind = picture(screen.getWindow().getDecorView()).getPixel(at[0] + toolbar.getWidth() / 2, at[1] + 1);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof TextView) {
                assertTrue(ColorUtils.calculateContrast(((TextView) toolbar.getChildAt(i)).getCurrentTextColor(), behind) >= 3);
            }
        }
        assertTrue(ColorUtils.calculateContrast(((TextView) toolbar.findViewById(R.id.colorToggle)).getCurrentTextColor(), behind) >= 3);
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("secrets", Context.MODE_PRIVATE).getBoolean("bgColorToggle", false));

        // After 7.5 s the screen must have shown img1 and set animations on it and on
        // mainAlbumImage.
        Host.advance(7500);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.img1).getVisibility());
        assertNotNull(screen.findViewById(R.id.img1).getAnimation());
        assertNotNull(screen.mainAlbumImage.getAnimation());
    }

    @Test
    public void withNothingPlayingADialogClosesTheScreen() throws Exception {
        ActivityController<VisualizerActivity> controller = open(startPlayer());
        VisualizerActivity screen = controller.get();
        // With no song playing, opening the screen shows a dialog whose positive button finishes
        // it.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(screen.isFinishing());
        controller.pause().stop().destroy();
        // java.util.Timer throws IllegalStateException from schedule once cancelled, so this shows
        // that destroying the screen cancels its timer.
        final Timer modes = (Timer) field(screen, "timer");
        assertThrows(IllegalStateException.class, () -> modes.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 0));
    }
}

// Host side: the start. Runs the app's launcher screen, MusicPlayerActivity, under Robolectric on
// a folder of songs (args: songs folder, PNG path), prints what its Songs tab lists and writes a
// screenshot of the window.
package com.pelnotra.bassbooster.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListAdapter;

import com.pelnotra.bassbooster.Activity.MusicPlayerActivity;
import com.pelnotra.bassbooster.Fragments.SongsFragment;
import com.pelnotra.bassbooster.Object.Song_Detail;
import com.pelnotra.bassbooster.Object.UtilFunctions;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class StartScreen {
    public static void main(String[] args) {
        System.setProperty("songs", args[0]);
        System.setProperty("shot", args[1]);
        Result result = new JUnitCore().run(Run.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w411dp-h731dp-xxhdpi")
    public static class Run {
        @Test
        public void start() throws Exception {
            Host.install(new File(System.getProperty("songs")));
            MusicPlayerActivity activity = Robolectric.buildActivity(MusicPlayerActivity.class).setup().get();
            Host.advance(1000);
            ListAdapter songs = SongsFragment.Song_listview.getAdapter();
            System.out.println("Songs tab (" + songs.getCount() + " songs):");
            for (int i = 0; i < songs.getCount(); i++) {
                Song_Detail song = (Song_Detail) songs.getItem(i);
                System.out.println("  " + song.title + " | " + song.artist + " | "
                        + UtilFunctions.getDuration((int) song.duration));
            }
            View window = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(bitmap));
            File shot = new File(System.getProperty("shot")).getAbsoluteFile();
            shot.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(shot)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + shot);
        }
    }
}

// Host side (stand-in for the device's audio output as a Visualizer sees it): the captured sound
// is what the app's MediaPlayers are playing, read from their files at their current positions,
// and captures arrive on the main thread at the rate the app asks for while the Visualizer is
// enabled. Robolectric's own Visualizer has no data and captures only when told.
package com.pelnotra.bassbooster.host;

import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVisualizer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Implements(Visualizer.class)
public class PhoneVisualizer extends ShadowVisualizer {
    private static final List<MediaPlayer> players = new ArrayList<>();
    static Map<Object, SoundFile> sounds;
    private final Handler main = new Handler(Looper.getMainLooper());
    private int rate;
    private final Runnable capture = new Runnable() {
        @Override
        public void run() {
            triggerDataCapture();
            main.postDelayed(this, 1000L * 1000 / rate);
        }
    };

    /**
     * Called for each new MediaPlayer, so the output knows what can play.
     */
    static void track(MediaPlayer player) {
        players.add(player);
    }

    static void reset(Map<Object, SoundFile> known) {
        players.clear();
        sounds = known;
    }

    @Override
    protected int setDataCaptureListener(Visualizer.OnDataCaptureListener listener, int rate, boolean waveform, boolean fft) {
        this.rate = rate;
        setSource(new VisualizerSource() {
            @Override
            public int getSamplingRate() {
                // Uses the first tracked player with a known file, whether it is playing or not,
                // and otherwise 44100 Hz. A real Visualizer reports the rate of the output mix,
                // also in milliHertz.
                for (MediaPlayer player : players) {
                    SoundFile sound = sounds.get(((ShadowMediaPlayer) Shadow.extract(player)).getDataSource());
                    if (sound != null) {
                        return sound.sampleRate * 1000;
                    }
                }
                return 44100 * 1000;
            }

            @Override
            public int getWaveForm(byte[] waveform) {
                output(waveform);
                return Visualizer.SUCCESS;
            }

            @Override
            public int getFft(byte[] fft) {
                byte[] waveform = new byte[fft.length];
                output(waveform);
                spectrum(waveform, fft);
                return Visualizer.SUCCESS;
            }
        });
        return super.setDataCaptureListener(listener, rate, waveform, fft);
    }

    @Override
    protected int native_setEnabled(boolean enabled) {
        int status = super.native_setEnabled(enabled);
        main.removeCallbacks(capture);
        if (enabled && rate > 0) {
            main.postDelayed(capture, 1000L * 1000 / rate);
        }
        return status;
    }

    @Override
    protected void native_release() {
        main.removeCallbacks(capture);
        super.native_release();
    }

    /**
     * The mix of the players that are playing, as 8-bit unsigned samples.
     */
    static void output(byte[] out) {
        int[] mix = new int[out.length];
        byte[] part = new byte[out.length];
        // Every tracked player is mixed straight from its file, whatever audio session the
        // Visualizer belongs to. Player volume and equalizer settings never change the data,
        // unlike the processed output a real Visualizer captures.
        for (MediaPlayer player : players) {
            SoundFile sound = sounds.get(((ShadowMediaPlayer) Shadow.extract(player)).getDataSource());
            try {
                if (sound != null && player.isPlaying()) {
                    sound.samples(player.getCurrentPosition(), part);
                    for (int i = 0; i < out.length; i++) {
                        mix[i] += (part[i] & 0xff) - 128;
                    }
                }
            } catch (IOException | IllegalStateException e) {
                // a released player or an unreadable file adds nothing
            }
        }
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) (128 + Math.max(-128, Math.min(127, mix[i])));
        }
    }

    /**
     * The spectrum as Android's Visualizer gives it: the real DC and Nyquist terms, then a (real,
     * imaginary) pair for each bin, scaled to bytes.
     */
    static void spectrum(byte[] waveform, byte[] fft) {
        int n = waveform.length;
        for (int k = 0; k <= n / 2; k++) {
            double re = 0, im = 0;
            for (int i = 0; i < n; i++) {
                double sample = (waveform[i] & 0xff) - 128, angle = 2 * Math.PI * k * i / n;
                re += sample * Math.cos(angle);
                im -= sample * Math.sin(angle);
            }
            byte real = (byte) Math.max(-128, Math.min(127, Math.round(2 * re / n)));
            byte imaginary = (byte) Math.max(-128, Math.min(127, Math.round(2 * im / n)));
            if (k == 0) {
                fft[0] = real;
            } else if (k == n / 2) {
                fft[1] = real;
            } else {
                fft[2 * k] = real;
                fft[2 * k + 1] = imaginary;
            }
        }
    }
}

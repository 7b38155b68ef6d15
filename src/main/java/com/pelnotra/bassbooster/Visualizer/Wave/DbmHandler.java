/*
 * Owns one Visualizer on an audio session and reduces each FFT capture to four band levels in dB,
 * which it passes to the linked GLAudioVisualizationView through onLevels. The view attaches
 * itself with setView and drives setCapturing and release. If the Visualizer cannot be created,
 * the field stays null, every method does nothing and no levels ever arrive.
 */
package com.pelnotra.bassbooster.Visualizer.Wave;

import android.content.Context;
import android.media.audiofx.Visualizer;
import android.util.Log;

/**
 * Captures the sound of an audio session through a Visualizer and turns each spectrum capture into
 * the levels of four frequency bands, in dB, which it hands to the view it is linked to. Paused,
 * it stops capturing; released, it frees the Visualizer.
 */
public class DbmHandler implements Visualizer.OnDataCaptureListener {
    static final int BANDS = 4;
    private static final int CAPTURE_SIZE = 512;
    /**
     * The Visualizer API takes this rate in millihertz, so this asks for 20 captures a second. The
     * false/true pair below asks for FFT data only, which leaves onWaveFormDataCapture empty.
     */
    private static final int CAPTURE_RATE = 20000;
    private Visualizer visualizer;
    private GLAudioVisualizationView view;

    public static class Factory {
        public static DbmHandler newVisualizerHandler(Context context, int audioSessionId) {
            return new DbmHandler(audioSessionId);
        }
    }

    private DbmHandler(int audioSessionId) {
        try {
            visualizer = new Visualizer(audioSessionId);
            // The size is set before the Visualizer is ever enabled, which the platform requires
            // for a size change.
            visualizer.setCaptureSize(CAPTURE_SIZE);
            visualizer.setDataCaptureListener(this, CAPTURE_RATE, false, true);
        } catch (RuntimeException e) {
            Log.e("DbmHandler", "No capture of session " + audioSessionId, e);
            visualizer = null;
        }
    }

    void setView(GLAudioVisualizationView view) {
        this.view = view;
    }

    void setCapturing(boolean capturing) {
        if (visualizer != null) {
            visualizer.setEnabled(capturing);
        }
    }

    void release() {
        if (visualizer != null) {
            visualizer.setEnabled(false);
            visualizer.release();
            visualizer = null;
        }
        view = null;
    }

    @Override
    public void onWaveFormDataCapture(Visualizer visualizer, byte[] waveform, int samplingRate) {
    }

    /**
     * The spectrum holds n/2 bins as (real, imaginary) byte pairs after the DC and Nyquist terms.
     * The bins are split into four bands of growing width (1/8, 1/8, 1/4, 1/2 of the spectrum),
     * and each band's level is the dB of its loudest bin (0 for silence).
     */
    @Override
    public void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate) {
        // A capture that arrives before setView or after release is dropped.
        if (view == null) {
            return;
        }
        // With the 512-byte capture, bins is 256 and edges are {1, 32, 64, 128, 256}. Starting at
        // 1 skips pair 0, which holds the DC and Nyquist bytes.
        int bins = fft.length / 2;
        int[] edges = {1, bins / 8, bins / 4, bins / 2, bins};
        float[] levels = new float[BANDS];
        for (int band = 0; band < BANDS; band++) {
            // Starting at 1 keeps the log away from zero. The largest byte pair, hypot(-128, -128)
            // ≈ 181, gives about 45 dB.
            double peak = 1;
            for (int k = edges[band]; k < edges[band + 1]; k++) {
                peak = Math.max(peak, Math.hypot(fft[2 * k], fft[2 * k + 1]));
            }
            levels[band] = (float) (20 * Math.log10(peak));
        }
        view.onLevels(levels);
    }
}

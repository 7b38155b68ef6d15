/*
 * setDrawingPanel stores the drawing settings and, on its first call, starts a Visualizer. The
 * Visualizer's waveform and FFT callbacks keep copies of the latest capture and ask for a redraw.
 * onDraw turns the chosen data into POINTS values between 0 and 1, then draws each point in the
 * shape SHAPES gives for the type. The Visualizer is released when the view leaves its window.
 */
package com.pelnotra.bassbooster.Visualizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.media.audiofx.Visualizer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.util.Arrays;

/**
 * Draws the sound being played, captured through a Visualizer on the output mix, in one of a few
 * shapes: bars, a line, dots, bars mirrored about the middle, rays round a circle, rings or a
 * filled area. Each drawing type the visualizer screen passes picks a shape; the caller picks
 * spectrum (FFT) or waveform data, and the two colour toggles pick a light or dark background and
 * a coloured or plain wave.
 */
public class DrawingPanel extends View implements Visualizer.OnDataCaptureListener {
    private static final int BARS = 0, LINE = 1, DOTS = 2, MIRROR = 3, CIRCLE = 4, RINGS = 5, FILL = 6;
    /**
     * The shape of each drawing type 0 to 19; types the screen never passes draw a line.
     */
    private static final int[] SHAPES = {LINE, DOTS, CIRCLE, RINGS, BARS, LINE, BARS, CIRCLE, FILL, DOTS,
            LINE, MIRROR, LINE, LINE, MIRROR, LINE, LINE, LINE, LINE, RINGS};
    private static final int POINTS = 64;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private Visualizer visualizer;
    private byte[] waveform, fft;
    private int type, bgToggle, waveToggle;
    private boolean useFft;

    public DrawingPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawingPanel(Context context, int type, int bgToggle, int waveToggle, boolean useFft) {
        this.type = type;
        this.bgToggle = bgToggle;
        this.waveToggle = waveToggle;
        this.useFft = useFft;
        if (visualizer == null) {
            try {
                // Session 0 captures the global output mix rather than a single player.
                visualizer = new Visualizer(0);
                visualizer.setCaptureSize(512);
                // The rate is in millihertz, so 20000 asks for about 20 captures a second, of both
                // waveform and FFT.
                visualizer.setDataCaptureListener(this, 20000, true, true);
                visualizer.setEnabled(true);
            } catch (RuntimeException e) {
                Log.e("DrawingPanel", "No capture of the output", e);
                visualizer = null;
            }
        }
        invalidate();
    }

    @Override
    public void onWaveFormDataCapture(Visualizer visualizer, byte[] waveform, int samplingRate) {
        this.waveform = waveform.clone();
        invalidate();
    }

    @Override
    public void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate) {
        this.fft = fft.clone();
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // With the field back to null, a later setDrawingPanel starts a new Visualizer.
        if (visualizer != null) {
            visualizer.setEnabled(false);
            visualizer.release();
            visualizer = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * POINTS values from 0 to 1: spectrum magnitudes of the lower half of the bins, or waveform
     * samples around the middle (0.5 is silence).
     */
    private float[] values() {
        float[] values = new float[POINTS];
        byte[] data = useFft ? fft : waveform;
        for (int i = 0; data != null && i < POINTS; i++) {
            if (useFft) {
                // FFT bytes hold the real and imaginary parts of bin k at 2k and 2k+1. With 512
                // bytes, i = 0 picks bin 1 and i = 63 picks 1 + 63*127/64 = 126, so bin 0 and the
                // top half are skipped.
                int k = 1 + i * (data.length / 4 - 1) / POINTS;
                // Magnitude over 64, capped at 1: real 30 and imaginary 40 give 50/64, about 0.78.
                values[i] = Math.min(1f, (float) Math.hypot(data[2 * k], data[2 * k + 1]) / 64f);
            } else {
                // Waveform bytes are unsigned 8-bit samples; with 512 of them every eighth is
                // used, and 128 maps to about 0.5.
                values[i] = (data[i * data.length / POINTS] & 0xff) / 255f;
            }
        }
        // Without data the spectrum stays at 0 and the waveform sits flat at 0.5.
        if (data == null && !useFft) {
            Arrays.fill(values, 0.5f);
        }
        return values;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth(), height = getHeight();
        canvas.drawColor(bgToggle == 1 ? Color.WHITE : Color.BLACK);
        float[] values = values();
        // The type is clamped into the table: below 0 uses the first entry, above 19 the last.
        int shape = SHAPES[Math.max(0, Math.min(SHAPES.length - 1, type))];
        float step = width / POINTS, cx = width / 2, cy = height / 2, radius = Math.min(width, height) / 4;
        paint.setStrokeWidth(Math.max(2, step / 3));
        path.reset();
        for (int i = 0; i < POINTS; i++) {
            float v = values[i], x = i * step + step / 2;
            // The spectrum grows from the bottom; the waveform swings about the middle.
            float y = height * (1 - v);
            // The coloured wave spreads hues from 0 towards 360 across the points; otherwise it is
            // dark blue on the light background and white on the dark one.
            paint.setColor(waveToggle == 1 ? Color.HSVToColor(new float[]{360f * i / POINTS, 0.8f, 1f})
                    : bgToggle == 1 ? Color.rgb(13, 71, 161) : Color.WHITE);
            paint.setStyle(shape == RINGS ? Paint.Style.STROKE : Paint.Style.FILL);
            double angle = 2 * Math.PI * i / POINTS;
            // Spectrum values are used as they are; waveform values become their distance from
            // 0.5, doubled, so 0.75 and 0.25 both give 0.5.
            float size = useFft ? v : Math.abs(v - 0.5f) * 2;
            switch (shape) {
                case BARS:
                    // Spectrum bars rise from the bottom to y; waveform bars span from the middle
                    // to y, above or below.
                    canvas.drawRect(x - step / 3, useFft ? y : Math.min(cy, y), x + step / 3, useFft ? height : Math.max(cy, y), paint);
                    break;
                case DOTS:
                    canvas.drawCircle(x, y, step / 3, paint);
                    break;
                case MIRROR:
                    canvas.drawRect(x - step / 3, cy - size * cy, x + step / 3, cy + size * cy, paint);
                    break;
                case CIRCLE:
                    // Rays start on the base circle and reach radius*(1+size); angle 0 points
                    // right and, with y downward, angles run clockwise.
                    canvas.drawLine(cx + (float) Math.cos(angle) * radius, cy + (float) Math.sin(angle) * radius,
                            cx + (float) Math.cos(angle) * radius * (1 + size), cy + (float) Math.sin(angle) * radius * (1 + size), paint);
                    break;
                case RINGS:
                    // Every eighth point draws one of 8 rings: i = 0 gives 0.3 of the radius and i
                    // = 56 gives 1.175, each widened by half its size.
                    if (i % 8 == 0) {
                        canvas.drawCircle(cx, cy, radius * (0.3f + i / (float) POINTS) * (1 + size / 2), paint);
                    }
                    break;
                default:
                    // FILL starts at the bottom-left corner so the area closes down to the bottom;
                    // LINE starts on its first point.
                    if (i == 0) {
                        path.moveTo(shape == FILL ? 0 : x, shape == FILL ? height : y);
                    }
                    path.lineTo(x, y);
            }
        }
        if (shape == LINE || shape == FILL) {
            if (shape == FILL) {
                path.lineTo(width, height);
                path.close();
            }
            paint.setStyle(shape == FILL ? Paint.Style.FILL : Paint.Style.STROKE);
            // The path is drawn once, after the loop, in the colour set for the last point.
            canvas.drawPath(path, paint);
        }
    }
}

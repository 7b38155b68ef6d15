/*
 * Holds the last four band levels that DbmHandler passes to onLevels. Each call moves a shared
 * phase and asks for a redraw, so the waves move only while captures arrive. Linking, pausing,
 * resuming and releasing are forwarded to the handler, which is null before linkTo and after
 * release.
 */
package com.pelnotra.bassbooster.Visualizer.Wave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the band levels of its DbmHandler as moving waves, one layer a band from the bottom up:
 * the louder a band, the higher its wave. Plain Canvas drawing does the job here.
 */
public class GLAudioVisualizationView extends View implements AudioVisualization {
    private static final int[] COLORS = {Color.rgb(255, 111, 0), Color.rgb(236, 64, 122), Color.rgb(94, 53, 177), Color.rgb(30, 136, 229)};
    /**
     * Levels are divided by this and clamped to 0..1, so 42 dB or more draws a band at its full
     * height.
     */
    private static final float MAX_DB = 42f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final float[] levels = new float[DbmHandler.BANDS];
    private float phase;
    private DbmHandler handler;

    public GLAudioVisualizationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void linkTo(DbmHandler handler) {
        // A view holds one handler, so linking a new one frees the old one's Visualizer first.
        if (this.handler != null) {
            this.handler.release();
        }
        this.handler = handler;
        handler.setView(this);
    }

    @Override
    public void onResume() {
        if (handler != null) {
            handler.setCapturing(true);
        }
    }

    @Override
    public void onPause() {
        if (handler != null) {
            handler.setCapturing(false);
        }
    }

    @Override
    public void release() {
        if (handler != null) {
            handler.release();
            handler = null;
        }
    }

    void onLevels(float[] dbLevels) {
        System.arraycopy(dbLevels, 0, levels, 0, levels.length);
        phase += 0.35f;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth(), height = getHeight();
        canvas.drawColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);
        // Bands are drawn from band 3 down, so band 0, the lowest bins, lies on top. With height
        // 1000, a band-3 level of 42 dB gives base 850 - 450 = 400 and amplitude 50 + 100 = 150. A
        // silent band 0 sways 50 px around the bottom edge.
        for (int band = levels.length - 1; band >= 0; band--) {
            float level = Math.max(0, Math.min(1, levels[band] / MAX_DB));
            float base = height * (1 - 0.2f * band / levels.length) - level * height * 0.45f;
            float amplitude = height * 0.05f + level * height * 0.1f;
            path.reset();
            path.moveTo(0, height);
            // Points are 8 px apart. The lineTo after the loop still reaches the right edge when
            // width is not a multiple of 8.
            for (int x = 0; x <= width; x += 8) {
                path.lineTo(x, base + amplitude * (float) Math.sin(x * (band + 1) * 0.012f + phase * (band + 1)));
            }
            path.lineTo(width, height);
            path.close();
            paint.setColor(COLORS[band]);
            // setColor resets the alpha to the color's own, so the translucency must be set after
            // it.
            paint.setAlpha(170);
            canvas.drawPath(path, paint);
        }
    }
}

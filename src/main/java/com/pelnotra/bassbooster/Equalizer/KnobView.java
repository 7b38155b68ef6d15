/*
 * Maps a touch angle to progress, and progress back to a drawing. onTouchEvent turns each down and
 * move point into an angle with getAngle. setAngle then clamps that angle into the sweep, rounds
 * it to a progress and tells the listener. Down, and up or cancel, bracket a drag with the start
 * and stop callbacks. onDraw works from progress alone, so setProgress from code and a drag draw
 * the same way.
 */
package com.pelnotra.bassbooster.Equalizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A rotary knob with progress 0 to 99, drawn as a dial, a progress arc and a pointer. It turns
 * through 270 degrees, from -135 (progress 0) to +135 (progress 99), where 0 points up and angles
 * grow clockwise. Dragging round it turns it and tells the listener; disabled, it ignores touches
 * and is drawn grey.
 */
public class KnobView extends View {
    private static final float START = -135f, SWEEP = 270f;
    private static final int MAX = 99;
    private int progress;
    private OnProgressChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public interface OnProgressChangeListener {
        void onStartTrackingTouch(KnobView view, int progress);

        void onProgressChanged(boolean fromUser, int progress);

        void onStopTrackingTouch(KnobView view, int progress);
    }

    public KnobView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgressChangeListener(OnProgressChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Turns the knob without telling the listener.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    /**
     * Turns the knob to an angle, limited to its range; the listener hears of it only when
     * fromUser is true and the progress changed. An angle that is not a number leaves it as it is.
     */
    public void setAngle(float angle, boolean fromUser) {
        if (Float.isNaN(angle)) {
            return;
        }
        // Angles are measured from the -135 start: 0 (straight up) gives 135, and 135/270*99 =
        // 49.5 rounds to 50. Points in the bottom gap snap to an end: -160 gives 0 and 160 gives
        // 99.
        float turned = Math.max(0, Math.min(SWEEP, angle - START));
        int newProgress = Math.round(turned / SWEEP * MAX);
        // Compared before setProgress, which overwrites progress.
        boolean changed = newProgress != progress;
        setProgress(newProgress);
        if (fromUser && changed && listener != null) {
            listener.onProgressChanged(true, progress);
        }
    }

    /**
     * The knob angle of a point of this view, in degrees from straight up, clockwise positive
     * (-180 to 180). The centre itself has no angle: NaN.
     */
    public double getAngle(float x, float y) {
        float dx = x - getWidth() / 2f, dy = y - getHeight() / 2f;
        if (dx == 0 && dy == 0) {
            return Double.NaN;
        }
        // Screen y grows downward, so -dy makes up positive: a point straight above the centre
        // gives 0 and one to its right gives 90.
        return Math.toDegrees(Math.atan2(dx, -dy));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the drag once it starts.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this, progress);
                }
                // A press also jumps the knob to where it lands, not only a drag.
                setAngle((float) getAngle(event.getX(), event.getY()), true);
                return true;
            case MotionEvent.ACTION_MOVE:
                setAngle((float) getAngle(event.getX(), event.getY()), true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopTrackingTouch(this, progress);
                }
                return true;
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Eight pixels are kept clear so the arc's stroke stays inside the view.
        float radius = Math.min(getWidth(), getHeight()) / 2f - 8;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        int accent = isEnabled() ? Color.rgb(255, 111, 0) : Color.GRAY;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(isEnabled() ? Color.rgb(38, 50, 56) : Color.LTGRAY);
        canvas.drawCircle(cx, cy, radius * 0.8f, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(radius * 0.12f);
        bounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setColor(Color.rgb(207, 216, 220));
        // Canvas arcs count from three o'clock while knob angles count from twelve, hence the -90:
        // the track starts at -225 and sweeps 270.
        canvas.drawArc(bounds, START - 90, SWEEP, false, paint);
        paint.setColor(accent);
        canvas.drawArc(bounds, START - 90, SWEEP * progress / MAX, false, paint);
        double angle = Math.toRadians(START + SWEEP * progress / MAX);
        // sin gives x and -cos gives y, the inverse of getAngle: progress 0 points the pointer 135
        // degrees left of up, towards the lower left.
        canvas.drawLine(cx, cy, cx + (float) Math.sin(angle) * radius * 0.7f,
                cy - (float) Math.cos(angle) * radius * 0.7f, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(radius * 0.4f);
        paint.setColor(Color.WHITE);
        canvas.drawText(String.valueOf(progress), cx, cy + radius * 0.5f, paint);
    }
}

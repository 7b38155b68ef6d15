package com.pelnotra.bassbooster.Equalizer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class KnobView extends View {
    private int progress;
    private float angle;
    private OnProgressChangeListener listener;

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

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setAngle(float angle, boolean notify) {
        this.angle = angle;
    }

    public double getAngle(float x, float y) {
        return Math.toDegrees(Math.atan2(y, x));
    }
}

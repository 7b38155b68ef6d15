package com.pelnotra.bassbooster.Visualizer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class DrawingPanel extends View {
    public DrawingPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawingPanel(Context context, int type, int bgToggle, int waveToggle, boolean fft) {
    }
}

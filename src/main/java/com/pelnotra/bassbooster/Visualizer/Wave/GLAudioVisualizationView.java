package com.pelnotra.bassbooster.Visualizer.Wave;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class GLAudioVisualizationView extends View implements AudioVisualization {
    public GLAudioVisualizationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void linkTo(DbmHandler handler) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void release() {
    }
}

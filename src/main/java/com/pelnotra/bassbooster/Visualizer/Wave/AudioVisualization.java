package com.pelnotra.bassbooster.Visualizer.Wave;

public interface AudioVisualization {
    void linkTo(DbmHandler handler);

    void onResume();

    void onPause();

    void release();
}

/*
 * Lets a screen drive a level view through its life: link a DbmHandler, pause and resume capture
 * with the screen, then release.
 */
package com.pelnotra.bassbooster.Visualizer.Wave;

/**
 * A view that shows the levels of the sound that a DbmHandler captures.
 */
public interface AudioVisualization {
    /**
     * Takes its levels from this handler from now on.
     */
    void linkTo(DbmHandler handler);

    void onResume();

    void onPause();

    /**
     * Frees the linked handler's capture; the view shows nothing after it.
     */
    void release();
}

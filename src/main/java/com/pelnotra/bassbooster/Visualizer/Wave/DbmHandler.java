package com.pelnotra.bassbooster.Visualizer.Wave;

import android.content.Context;

public class DbmHandler {
    public static class Factory {
        public static DbmHandler newVisualizerHandler(Context context, int audioSessionId) {
            return new DbmHandler();
        }
    }
}

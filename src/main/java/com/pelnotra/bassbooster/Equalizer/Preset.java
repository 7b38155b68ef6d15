/*
 * Holds a preset's name and band levels as given; getBands returns the stored array itself, so
 * changing it changes the preset.
 */
package com.pelnotra.bassbooster.Equalizer;

/**
 * A saved equalizer preset: its name and the level of each band in millibels.
 */
public class Preset {
    private String name;
    private short[] bands;

    public Preset(String name, short[] bands) {
        this.name = name;
        this.bands = bands;
    }

    public String getName() {
        return name;
    }

    public short[] getBands() {
        return bands;
    }
}

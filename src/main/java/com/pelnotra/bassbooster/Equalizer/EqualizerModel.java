package com.pelnotra.bassbooster.Equalizer;

import java.util.ArrayList;
import java.util.List;

public class EqualizerModel {
    private short[] bandLevels = new short[5];
    private List<Preset> presets = new ArrayList<Preset>();

    public void setBandLevel(short band, short level) {
        bandLevels[band] = level;
    }

    public short getBandLevel(short band) {
        return bandLevels[band];
    }

    public void createPreset(String name, short[] bands) {
        presets.add(new Preset(name, bands));
    }

    public List<Preset> getPresets() {
        return presets;
    }

    public Preset getPreset(short index) {
        return presets.get(index);
    }

    public void writePresetFile() {
    }

    public void readPresetFile() {
    }

    public void writeLastStateFile() {
    }

    public void readLastStateFile() {
    }
}

/*
 * Plain holder with public mutable fields, filled in constructor order; nothing checks the range.
 */
package com.pelnotra.bassbooster.Object;

/**
 * Five band bar positions of a preset, in the bars' 0..3000 range where 1500 is flat.
 */
public class PresetModel {
    public int band1, band2, band3, band4, band5;

    public PresetModel(int band1, int band2, int band3, int band4, int band5) {
        this.band1 = band1;
        this.band2 = band2;
        this.band3 = band3;
        this.band4 = band4;
        this.band5 = band5;
    }
}

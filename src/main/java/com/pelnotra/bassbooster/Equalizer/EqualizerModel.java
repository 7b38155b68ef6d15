/*
 * Keeps equalizer state in memory and saves it as plain text files. Band levels live in a fixed
 * five-slot array indexed by band number, and presets in a list in creation order. Each write
 * method replaces a whole file from the current state, and each read method rebuilds state from
 * its file, so a read after a write restores the same names and levels.
 */
package com.pelnotra.bassbooster.Equalizer;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * The five current band levels (millibels, 0 = flat) and the presets the user saved, kept in
 * "Secrete MusicPlayer" on external storage: presets.txt holds a line per preset, its name, a tab
 * and its levels separated by commas; lastState.txt holds the levels of the last session.
 */
public class EqualizerModel {
    private static final String FOLDER = "/Secrete MusicPlayer";
    private short[] bandLevels = new short[5];
    private List<Preset> presets = new ArrayList<Preset>();

    public void setBandLevel(short band, short level) {
        bandLevels[band] = level;
    }

    public short getBandLevel(short band) {
        return bandLevels[band];
    }

    public void createPreset(String name, short[] bands) {
        // Tabs and line breaks in the name become spaces so a name can never split a line or its
        // tab; the levels are cloned so later changes to the caller's array leave the preset
        // alone.
        presets.add(new Preset(name.replaceAll("[\t\r\n]", " "), bands.clone()));
    }

    public List<Preset> getPresets() {
        return presets;
    }

    public Preset getPreset(short index) {
        return presets.get(index);
    }

    public void writePresetFile() {
        StringBuilder text = new StringBuilder();
        for (Preset preset : presets) {
            // A preset named Rock with levels 300, 0, -200, 0, 500 gives the line Rock, a tab,
            // then 300,0,-200,0,500.
            text.append(preset.getName()).append('\t').append(levels(preset.getBands())).append('\n');
        }
        write("presets.txt", text.toString());
    }

    public void readPresetFile() {
        presets.clear();
        for (String line : read("presets.txt")) {
            // The last tab splits the name from the levels; a line without a tab is skipped.
            int tab = line.lastIndexOf('\t');
            if (tab >= 0) {
                presets.add(new Preset(line.substring(0, tab), parse(line.substring(tab + 1))));
            }
        }
    }

    public void writeLastStateFile() {
        write("lastState.txt", levels(bandLevels) + "\n");
    }

    public void readLastStateFile() {
        List<String> lines = read("lastState.txt");
        if (!lines.isEmpty()) {
            short[] levels = parse(lines.get(0));
            // A line with fewer values sets only the first bands: "100,200" changes bands 0 and 1
            // and leaves 2 to 4; values past the fifth are ignored.
            System.arraycopy(levels, 0, bandLevels, 0, Math.min(levels.length, bandLevels.length));
        }
    }

    private static String levels(short[] levels) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < levels.length; i++) {
            text.append(i == 0 ? "" : ",").append(levels[i]);
        }
        return text.toString();
    }

    private static short[] parse(String text) {
        String[] parts = text.trim().split(",");
        short[] levels = new short[parts.length];
        for (int i = 0; i < parts.length; i++) {
            // A part that is not a whole number in short range throws NumberFormatException to the
            // caller.
            levels[i] = Short.parseShort(parts[i].trim());
        }
        return levels;
    }

    private static File file(String name) {
        return new File(Environment.getExternalStorageDirectory().getAbsolutePath() + FOLDER, name);
    }

    private static void write(String name, String text) {
        File file = file(name);
        // Creates the folder if it is missing; FileWriter then replaces the file's whole content.
        file.getParentFile().mkdirs();
        try (PrintWriter out = new PrintWriter(new FileWriter(file))) {
            out.print(text);
        } catch (IOException e) {
            Log.e("EqualizerModel", "Cannot write " + file, e);
        }
    }

    private static List<String> read(String name) {
        List<String> lines = new ArrayList<String>();
        try (BufferedReader in = new BufferedReader(new FileReader(file(name)))) {
            String line;
            while ((line = in.readLine()) != null) {
                // Blank lines are dropped. A missing or unreadable file is logged and yields the
                // lines read so far, so a first run reads no presets and keeps the current levels.
                if (line.trim().length() > 0) {
                    lines.add(line);
                }
            }
        } catch (IOException e) {
            Log.e("EqualizerModel", "Cannot read " + name, e);
        }
        return lines;
    }
}

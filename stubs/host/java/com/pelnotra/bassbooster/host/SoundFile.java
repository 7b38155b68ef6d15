// Host side (stand-in for the device's media scanner and decoder): reads a WAV file's tags (RIFF
// INFO: INAM title, IART artist, IPRD album), its length and its samples.
package com.pelnotra.bassbooster.host;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

public class SoundFile {
    public final File file;
    public String title, artist, album;
    public int channels, sampleRate, bitsPerSample;
    long dataOffset, dataLength;

    private SoundFile(File file) {
        this.file = file;
    }

    /**
     * Null when the file is not a PCM WAV file.
     */
    public static SoundFile read(File file) throws IOException {
        SoundFile sound = new SoundFile(file);
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            byte[] head = new byte[12];
            in.readFully(head);
            // Only RIFF WAVE files get past this check; compressed formats such as MP3, which a
            // device's decoder plays, give null here.
            if (!"RIFF".equals(text(head, 0, 4)) || !"WAVE".equals(text(head, 8, 4))) {
                return null;
            }
            while (in.getFilePointer() + 8 <= in.length()) {
                byte[] chunk = new byte[8];
                in.readFully(chunk);
                String id = text(chunk, 0, 4);
                long size = le(chunk, 4, 4);
                long start = in.getFilePointer();
                if (id.equals("fmt ")) {
                    byte[] fmt = new byte[16];
                    in.readFully(fmt);
                    sound.channels = (int) le(fmt, 2, 2);
                    sound.sampleRate = (int) le(fmt, 4, 4);
                    sound.bitsPerSample = (int) le(fmt, 14, 2);
                } else if (id.equals("data")) {
                    sound.dataOffset = start;
                    sound.dataLength = Math.min(size, in.length() - start);
                } else if (id.equals("LIST")) {
                    byte[] list = new byte[(int) size];
                    in.readFully(list);
                    if (text(list, 0, 4).equals("INFO")) {
                        sound.readInfo(list);
                    }
                }
                in.seek(start + size + (size & 1));
            }
        }
        return sound.sampleRate > 0 && sound.dataOffset > 0 ? sound : null;
    }

    private void readInfo(byte[] list) {
        int at = 4;
        while (at + 8 <= list.length) {
            String id = text(list, at, 4);
            int size = (int) le(list, at + 4, 4);
            String value = text(list, at + 8, Math.min(size, list.length - at - 8)).replace("\0", "").trim();
            if (id.equals("INAM")) {
                title = value;
            } else if (id.equals("IART")) {
                artist = value;
            } else if (id.equals("IPRD")) {
                album = value;
            }
            at += 8 + size + (size & 1);
        }
    }

    public int frameSize() {
        return channels * bitsPerSample / 8;
    }

    /**
     * Fills out with the sound from a position on, as 8-bit unsigned mono samples (128 is
     * silence); past the end it is silent.
     */
    public void samples(long positionMs, byte[] out) throws IOException {
        int frame = frameSize();
        long start = positionMs * sampleRate / 1000 * frame;
        byte[] data = new byte[out.length * frame];
        int read = 0;
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            if (start < dataLength) {
                in.seek(dataOffset + start);
                read = in.read(data, 0, (int) Math.min(data.length, dataLength - start));
            }
        }
        for (int i = 0; i < out.length; i++) {
            int sum = 0;
            for (int c = 0; c < channels && (i + 1) * frame <= read; c++) {
                int at = i * frame + c * bitsPerSample / 8;
                sum += bitsPerSample == 8 ? (data[at] & 0xff) - 128 : data[at + 1];
            }
            out[i] = (byte) (128 + sum / channels);
        }
    }

    public long durationMs() {
        return dataLength / frameSize() * 1000L / sampleRate;
    }

    private static String text(byte[] bytes, int at, int length) {
        return new String(bytes, at, length, StandardCharsets.ISO_8859_1);
    }

    private static long le(byte[] bytes, int at, int length) {
        long value = 0;
        for (int i = length - 1; i >= 0; i--) {
            value = (value << 8) | (bytes[at + i] & 0xff);
        }
        return value;
    }
}

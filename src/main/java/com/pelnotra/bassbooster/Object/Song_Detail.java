/*
 * Serializable record of one audio track's metadata as public fields, with a toString that prints
 * each field for logging.
 */
package com.pelnotra.bassbooster.Object;

import java.io.Serializable;

public class Song_Detail implements Serializable {

    public String title;
    public String artist;
    public String album;
    public String path;
    public String no_of_song;
    public long duration;
    public long albumId;
    public String composer;
    public int selected;
    public String Albumart;
    public String size;

    /**
     * The flag is private and no accessor is shown, so it is only read by toString here and always
     * prints its initial false unless set by reflection or deserialization.
     */
    private boolean itemToggled = false;

    @Override
    public String toString() {
        // Text fields are wrapped in single quotes while numbers and booleans are not, and null
        // strings print as 'null'.
        return "Song_Detail{" +
                "title='" + title + '\'' +
                ", artist='" + artist + '\'' +
                ", album='" + album + '\'' +
                ", path='" + path + '\'' +
                ", no_of_song='" + no_of_song + '\'' +
                ", duration=" + duration +
                ", albumId=" + albumId +
                ", composer='" + composer + '\'' +
                ", selected=" + selected +
                ", Albumart='" + Albumart + '\'' +
                ", size='" + size + '\'' +
                ", itemToggled=" + itemToggled +
                '}';
    }
}

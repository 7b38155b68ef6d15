// Host side (stand-in for Android's media library, authority "media"): the audio files the host
// scanned, put into an in-memory SQLite table when it is created, answering the
// media, albums and artists queries, inserts, updates and deletes that apps make.
package com.pelnotra.bassbooster.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MediaLibrary extends ContentProvider {
    private static final int MEDIA = 1, MEDIA_ID = 2, ALBUMS = 3, ARTISTS = 4, ALBUM_ART = 5;
    private static final UriMatcher URIS = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // "internal" URIs answer from the same rows as "external", whereas Android keeps the
        // internal volume's sounds apart from external storage.
        for (String volume : new String[]{"external", "internal"}) {
            URIS.addURI("media", volume + "/audio/media", MEDIA);
            URIS.addURI("media", volume + "/audio/media/#", MEDIA_ID);
            URIS.addURI("media", volume + "/audio/albums", ALBUMS);
            URIS.addURI("media", volume + "/audio/artists", ARTISTS);
            URIS.addURI("media", volume + "/audio/albumart/#", ALBUM_ART);
        }
    }

    /**
     * The sound files the library holds once it is created.
     */
    static List<SoundFile> sounds = new ArrayList<>();
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE,"
                + " _display_name TEXT, title TEXT, artist TEXT, artist_id INTEGER, album TEXT,"
                + " album_id INTEGER, duration INTEGER, _size INTEGER, mime_type TEXT,"
                + " is_music INTEGER DEFAULT 1, is_ringtone INTEGER DEFAULT 0)");
        db.execSQL("CREATE VIEW albums AS SELECT album_id AS _id, album, artist, NULL AS album_art,"
                + " COUNT(*) AS numsongs FROM audio GROUP BY album_id");
        db.execSQL("CREATE VIEW artists AS SELECT artist_id AS _id, artist, COUNT(DISTINCT album_id)"
                + " AS number_of_albums, COUNT(*) AS number_of_tracks FROM audio GROUP BY artist_id");
        List<String> albums = new ArrayList<>(), artists = new ArrayList<>();
        for (SoundFile sound : sounds) {
            String name = sound.file.getName();
            String album = sound.album != null ? sound.album : sound.file.getParentFile().getName();
            String artist = sound.artist != null ? sound.artist : MediaStore.UNKNOWN_STRING;
            if (!albums.contains(album)) {
                albums.add(album);
            }
            if (!artists.contains(artist)) {
                artists.add(artist);
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.Audio.Media.DATA, sound.file.getAbsolutePath());
            values.put(MediaStore.Audio.Media.DISPLAY_NAME, name);
            values.put(MediaStore.Audio.Media.TITLE, sound.title != null ? sound.title : name.replaceFirst("\\.[^.]*$", ""));
            values.put(MediaStore.Audio.Media.ARTIST, artist);
            values.put(MediaStore.Audio.Media.ARTIST_ID, artists.indexOf(artist) + 1);
            values.put(MediaStore.Audio.Media.ALBUM, album);
            values.put(MediaStore.Audio.Media.ALBUM_ID, albums.indexOf(album) + 1);
            values.put(MediaStore.Audio.Media.DURATION, sound.durationMs());
            values.put(MediaStore.Audio.Media.SIZE, sound.file.length());
            // Every row gets audio/x-wav and is_music 1 whatever the file, whereas Android sets
            // these from each file.
            values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/x-wav");
            db.insert("audio", null, values);
        }
        return true;
    }

    /**
     * The sound files under a folder, in path order.
     */
    static List<SoundFile> scan(File folder, List<SoundFile> found) {
        File[] files = folder == null ? null : folder.listFiles();
        if (files == null) {
            return found;
        }
        List<File> sorted = new ArrayList<>();
        Collections.addAll(sorted, files);
        Collections.sort(sorted);
        for (File file : sorted) {
            if (file.isDirectory()) {
                scan(file, found);
            } else {
                try {
                    SoundFile sound = SoundFile.read(file);
                    if (sound != null) {
                        found.add(sound);
                    }
                } catch (IOException e) {
                    // not a sound file
                }
            }
        }
        return found;
    }

    private String table(Uri uri) {
        switch (URIS.match(uri)) {
            case MEDIA:
            case MEDIA_ID:
                return "audio";
            case ALBUMS:
                return "albums";
            case ARTISTS:
                return "artists";
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(table(uri));
        if (sortOrder == null) {
            sortOrder = URIS.match(uri) == ALBUMS ? "album" : URIS.match(uri) == ARTISTS ? "artist" : "title";
        }
        Cursor cursor = builder.query(db, projection, where(uri, selection), args(uri, selectionArgs), null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert(table(uri), null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = db.update(table(uri), values, where(uri, selection), args(uri, selectionArgs));
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = db.delete(table(uri), where(uri, selection), args(uri, selectionArgs));
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /**
     * A uri that names one row adds "_id = ?" in front of the selection, and its id in front of
     * the arguments.
     */
    private String where(Uri uri, String selection) {
        if (URIS.match(uri) != MEDIA_ID) {
            return selection;
        }
        return selection == null ? "_id = ?" : "_id = ? AND (" + selection + ")";
    }

    private String[] args(Uri uri, String[] selectionArgs) {
        if (URIS.match(uri) != MEDIA_ID) {
            return selectionArgs;
        }
        List<String> args = new ArrayList<>();
        args.add(String.valueOf(ContentUris.parseId(uri)));
        if (selectionArgs != null) {
            Collections.addAll(args, selectionArgs);
        }
        return args.toArray(new String[0]);
    }

    /**
     * The sample songs carry no cover art, so every album falls back to the app's default art.
     */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        throw new FileNotFoundException("No album art for " + uri);
    }

    @Override
    public String getType(Uri uri) {
        // Android gives vnd.android.cursor.dir/audio for the media list; here only single rows
        // have a type.
        return URIS.match(uri) == MEDIA_ID ? "audio/x-wav" : null;
    }
}

/*
 * Lets the user pick a ringtone from a plain list filled once by UtilFunctions.getAllSong. The
 * list is inflated straight into the shared navigation layout's content area rather than through a
 * fragment. The adapter and the click handler read the same songs list, so a clicked position is
 * also an index into it. A click sets the ringtone, returns RESULT_OK with a media content uri
 * built from the song's id, and finishes; back or the toolbar arrow leaves without setting a
 * result.
 */
package com.pelnotra.bassbooster.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnotra.bassbooster.Object.Functions;
import com.pelnotra.bassbooster.Object.Song_Detail;
import com.pelnotra.bassbooster.Object.UtilFunctions;
import com.pelnotra.bassbooster.R;

import java.util.ArrayList;

/**
 * Ringtone picker: lists the device's songs; the picked one becomes the ringtone and is handed
 * back as the result (its media uri), and the screen closes.
 */
public class RingdroidSelectActivity extends AppCompatActivity {
    private ArrayList<Song_Detail> songs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_navigation_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back);
        getSupportActionBar().setTitle("Select ringtone");
        ViewGroup content = (ViewGroup) findViewById(R.id.main_content);
        // Inflated with content as parent so its layout params apply, but attached by hand in the
        // next line.
        ListView list = (ListView) getLayoutInflater().inflate(R.layout.fragment_songs, content, false);
        content.addView(list);
        songs = UtilFunctions.getAllSong(this);
        list.setAdapter(new ArrayAdapter<Song_Detail>(this, R.layout.row_song_data, songs) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                // Only freshly inflated rows get the menu hidden; recycled rows were inflated here
                // too, so their menu stays hidden.
                if (view == null) {
                    view = getLayoutInflater().inflate(R.layout.row_song_data, parent, false);
                    view.findViewById(R.id.menu).setVisibility(View.GONE);
                }
                Song_Detail song = getItem(position);
                ((TextView) view.findViewById(R.id.textViewSongName)).setText(song.title);
                ((TextView) view.findViewById(R.id.textViewArtist)).setText(song.artist);
                ((TextView) view.findViewById(R.id.text_time)).setText(UtilFunctions.getDuration((int) song.duration));
                ((ImageView) view.findViewById(R.id.defultimage)).setImageResource(R.drawable.default_album_art);
                return view;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Song_Detail song = songs.get(position);
                Functions.SetAsRingtone(RingdroidSelectActivity.this, song);
                String songId = Functions.getIdFromContentUri(RingdroidSelectActivity.this, song.path);
                setResult(RESULT_OK, new Intent().setData(Uri.parse("content://media/external/audio/media/" + songId)));
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }
}

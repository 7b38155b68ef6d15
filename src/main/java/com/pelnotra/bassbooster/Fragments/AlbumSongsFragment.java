/*
 * Lists a song list supplied by newInstance through SongDetailAdapter. On a tap it hands that same
 * list object to PlayerConstants.SONGS_LIST and asks the host MusicPlayerActivity to play the
 * tapped position. The position therefore indexes the list that playback now uses.
 */
package com.pelnotra.bassbooster.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelnotra.bassbooster.Activity.MusicPlayerActivity;
import com.pelnotra.bassbooster.Adapter.SongDetailAdapter;
import com.pelnotra.bassbooster.Object.PlayerConstants;
import com.pelnotra.bassbooster.Object.Song_Detail;
import com.pelnotra.bassbooster.R;

import java.util.ArrayList;

/**
 * The songs of one album, artist or folder, shown in place of the tabs. A tap makes this list the
 * shared playback list and plays the tapped song.
 */
public class AlbumSongsFragment extends Fragment {
    public ArrayList<Song_Detail> song_details = new ArrayList<>();
    ListView Song_listview;
    SongDetailAdapter songDetailAdapter;

    public static AlbumSongsFragment newInstance(ArrayList<Song_Detail> songs) {
        AlbumSongsFragment fragment = new AlbumSongsFragment();
        // The caller's list is stored as is, not copied, so it is both the adapter's data and,
        // after a tap, the shared playback list.
        fragment.song_details = songs;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_songs, container, false);
        Song_listview = (ListView) view.findViewById(R.id.list);
        songDetailAdapter = new SongDetailAdapter(getActivity(), song_details);
        Song_listview.setAdapter(songDetailAdapter);
        Song_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View convertView, int position, long id) {
                // The host must be a MusicPlayerActivity, or the cast below throws
                // ClassCastException.
                PlayerConstants.SONGS_LIST = song_details;
                ((MusicPlayerActivity) getActivity()).playAndStopSong(position);
            }
        });
        return view;
    }
}

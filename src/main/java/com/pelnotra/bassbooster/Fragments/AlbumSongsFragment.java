package com.pelnotra.bassbooster.Fragments;

import android.support.v4.app.Fragment;

import com.pelnotra.bassbooster.Object.Song_Detail;

import java.util.ArrayList;

public class AlbumSongsFragment extends Fragment {
    public ArrayList<Song_Detail> song_details = new ArrayList<>();

    public static AlbumSongsFragment newInstance(ArrayList<Song_Detail> songs) {
        AlbumSongsFragment fragment = new AlbumSongsFragment();
        fragment.song_details = songs;
        return fragment;
    }
}

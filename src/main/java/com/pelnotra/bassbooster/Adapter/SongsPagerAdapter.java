/*
 * Serves a single page, an AlbumSongsFragment built from the given song list, titled with the
 * first entry of the songs_tab_titles array.
 */
package com.pelnotra.bassbooster.Adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pelnotra.bassbooster.Fragments.AlbumSongsFragment;
import com.pelnotra.bassbooster.Object.Song_Detail;
import com.pelnotra.bassbooster.R;

import java.util.ArrayList;

public class SongsPagerAdapter extends FragmentStatePagerAdapter {
    final int PAGE_COUNT = 1;
    public ArrayList<Song_Detail> song_details = new ArrayList<>();
    private String tabTitles[];
    private Context context;
    Bundle extras;

    public SongsPagerAdapter(FragmentManager fm, Context context, ArrayList<Song_Detail> song_details) {
        super(fm);
        this.context = context;
        // Reuses the main tab-title array; with one page only its first entry is ever read.
        tabTitles = context.getResources().getStringArray(R.array.songs_tab_titles);
        this.song_details = song_details;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public Fragment getItem(int position) {
        // Only position 0 yields a fragment; any other position returns null.
        switch (position) {
            case 0:
                return AlbumSongsFragment.newInstance(song_details);
        }
        return null;
    }

    /**
     * Keeps no pages for a recreated screen: it starts on the tabs, whose adapter would otherwise
     * be handed this page as its songs tab.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }
}

/*
 * Serves four tabs to a pager: songs, albums, artists and folders, each built by its fragment's
 * newInstance from the list passed in for it. FragmentStatePagerAdapter may hand back a restored
 * fragment instead of calling getItem. instantiateItem therefore records whatever instance comes
 * back, and getFragmentAt reads those records, each null until its page has been instantiated. Tab
 * titles come from the songs_tab_titles string array, indexed by position.
 */
package com.pelnotra.bassbooster.Adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.pelnotra.bassbooster.Fragments.AlbumFragment;
import com.pelnotra.bassbooster.Fragments.ArtistFragment;
import com.pelnotra.bassbooster.Fragments.FolderFragment;
import com.pelnotra.bassbooster.Fragments.SongsFragment;
import com.pelnotra.bassbooster.Object.Album;
import com.pelnotra.bassbooster.Object.Constant;
import com.pelnotra.bassbooster.Object.Song_Detail;
import com.pelnotra.bassbooster.R;

import java.util.ArrayList;

public class SongsFragmentPagerAdapter extends FragmentStatePagerAdapter {
    final int PAGE_COUNT = 4;
    public ArrayList<Song_Detail> song_details = new ArrayList<>();
    public ArrayList<Album> album_details = new ArrayList<>();
    public ArrayList<Album> artist_details = new ArrayList<>();
    public ArrayList<String> folder_details = new ArrayList<>();
    SongsFragment sFragment;
    AlbumFragment alFr;
    ArtistFragment arFr;
    FolderFragment arFolder;
    private String tabTitles[];
    private Context context;
    Bundle extras;

    public SongsFragmentPagerAdapter(FragmentManager fm, Context context,
                                     ArrayList<Song_Detail> song_details, ArrayList<Album> album_details,
                                     ArrayList<Album> artist_details,ArrayList<String>folder_details) {
        super(fm);
        this.context = context;
        // The array needs at least four entries, or getPageTitle throws for the later tabs.
        tabTitles = context.getResources().getStringArray(R.array.songs_tab_titles);
        // Lists are kept by reference and handed to fragments only when getItem runs.
        this.song_details = song_details;
        this.album_details = album_details;
        this.artist_details = artist_details;
        this.folder_details=folder_details;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return SongsFragment.newInstance(song_details, Constant.SONG_LIST.SONG);
            case 1:
                return AlbumFragment.newInstance(album_details, Constant.SONG_LIST.ALBUM);
            case 2:
                return ArtistFragment.newInstance(artist_details, Constant.SONG_LIST.ARTIST);
            case 3:
                return FolderFragment.newInstance(folder_details, Constant.SONG_LIST.FOLDER);
        }
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super returns the existing or restored fragment when there is one and calls getItem only
        // otherwise.
        Fragment createdFragment = (Fragment) super.instantiateItem(container, position);

        // save the appropriate reference depending on position
        switch (position) {
            case 0:
                sFragment = (SongsFragment) createdFragment;
                break;
            case 1:
                alFr = (AlbumFragment) createdFragment;
                break;
            case 2:
                arFr = (ArtistFragment) createdFragment;
                break;
            case 3:
                arFolder = (FolderFragment) createdFragment;
                break;
        }
        return createdFragment;
    }

    /**
     * Returns the fragment last instantiated at that position, which is null before the pager
     * first builds it.
     */
    public Fragment getFragmentAt(int position) {
        switch (position) {
            case 0:
                return sFragment;
            case 1:
                return alFr;
            case 2:
                return arFr;
            case 3:
                return arFolder;
            default:
                return null;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }
}

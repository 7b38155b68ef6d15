/*
 * Checks the player's library tabs against the sample songs that HostedTest installs. It covers
 * the Songs tab's order and row texts, and the Albums, Artists and Folders tabs with the song list
 * each row opens. It also checks the section letters used for fast scrolling, search, and a screen
 * recreated from saved state. Each tab test goes through openAndReturn, which taps a row, reads
 * the list shown in the tabs' place and presses back, expecting the same tab again.
 */
package com.pelnotra.bassbooster;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Parcel;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;

import com.pelnotra.bassbooster.Activity.MusicPlayerActivity;
import com.pelnotra.bassbooster.Fragments.AlbumFragment;
import com.pelnotra.bassbooster.Fragments.ArtistFragment;
import com.pelnotra.bassbooster.Fragments.FolderFragment;
import com.pelnotra.bassbooster.Fragments.SongsFragment;
import com.pelnotra.bassbooster.Object.PlayerConstants;
import com.pelnotra.bassbooster.host.Host;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

public class LibraryTest extends HostedTest {

    /**
     * Taps a row of a tab's list, then checks the list shown instead of the tabs, and that back
     * returns to the same tab with its icons.
     */
    private static void openAndReturn(MusicPlayerActivity activity, ListView tabList, int row, int tab, String... titles) {
        tabList.performItemClick(null, row, row);
        Host.advance(500);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.sliding_tabs);
        // The tab strip must be gone, and the songs are read from the list that now sits in the
        // view pager.
        assertEquals(View.GONE, tabs.getVisibility());
        assertEquals(Arrays.asList(titles), rowTitles((ListView) pager.findViewById(R.id.list)));
        activity.onBackPressed();
        Host.advance(500);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals(tab, pager.getCurrentItem());
        assertTrue(tabs.getTabAt(3).getIcon() != null);
    }

    @Test
    public void songsTabListsEverySongInTitleOrder() {
        startPlayer();
        assertEquals(Arrays.asList(TITLES), rowTitles(SongsFragment.Song_listview));
        assertEquals("The Northwinds", rows(SongsFragment.Song_listview, R.id.textViewArtist).get(4));
        assertEquals("00:06", rows(SongsFragment.Song_listview, R.id.text_time).get(4));
    }

    @Test
    public void albumsTabShowsAnAlbumsSongs() {
        MusicPlayerActivity activity = startPlayer();
        showTab(activity, 1);
        // Albums are listed by name, with each album's artist on the second line.
        assertEquals(Arrays.asList("Daybreak", "Open Sky", "Quiet Rooms"), rows(AlbumFragment.Song_listview, R.id.textViewSongName));
        assertEquals(Arrays.asList("Ana Ruiz", "The Northwinds", "Lena Park"), rows(AlbumFragment.Song_listview, R.id.textViewArtist));
        // Row 1, Open Sky, opens its two songs, and back must return to tab 1.
        openAndReturn(activity, AlbumFragment.Song_listview, 1, 1, "Harbor Lights", "Zephyr");
        SectionIndexer albums = (SectionIndexer) AlbumFragment.Song_listview.getAdapter();
        // There is one section per first letter: D, O and Q. Section 2 starts at row 2, and row 1
        // lies in section 1.
        assertArrayEquals(new Object[]{'D', 'O', 'Q'}, albums.getSections());
        assertEquals(2, albums.getPositionForSection(2));
        assertEquals(1, albums.getSectionForPosition(1));
    }

    /**
     * The screen as Android recreates it after a configuration change, from its saved state.
     */
    private static ActivityController<MusicPlayerActivity> recreate(ActivityController<MusicPlayerActivity> screen) {
        Bundle state = new Bundle();
        // State is saved before teardown, as Android does on a configuration change.
        screen.saveInstanceState(state).pause().stop().destroy();
        Parcel parcel = Parcel.obtain();
        // Round-tripping the Bundle through a Parcel hands the new screen unparcelled copies
        // rather than the objects the old screen saved.
        state.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        state = parcel.readBundle(MusicPlayerActivity.class.getClassLoader());
        screen = Robolectric.buildActivity(MusicPlayerActivity.class)
                .create(state).start().restoreInstanceState(state).postCreate(state).resume().visible();
        Host.advance(1000);
        return screen;
    }

    @Test
    public void aRecreatedScreenKeepsItsSongsAndOpensAlbumsAndFoldersAsBefore() {
        ActivityController<MusicPlayerActivity> screen = Robolectric.buildActivity(MusicPlayerActivity.class).setup();
        Host.advance(1000);
        screen = recreate(screen);
        MusicPlayerActivity activity = screen.get();
        assertEquals(Arrays.asList(TITLES), rowTitles(SongsFragment.Song_listview));
        showTab(activity, 1);
        // On the recreated screen, album row 2 is Quiet Rooms with only Calm Evening. Artist row 1
        // is Lena Park, with the same song.
        openAndReturn(activity, AlbumFragment.Song_listview, 2, 1, "Calm Evening");
        showTab(activity, 2);
        openAndReturn(activity, ArtistFragment.Song_listview, 1, 2, "Calm Evening");
        showTab(activity, 3);
        // The test does not fix the folders' row order, so the Music folder is found by its path.
        int music = rows(FolderFragment.Song_listview, R.id.textViewArtist).indexOf("/storage/emulated/0/Music");
        openAndReturn(activity, FolderFragment.Song_listview, music, 3, "Blue River", "Morning Light", "Zephyr");
        // The Music folder is left open when the screen is recreated, and the Songs tab must still
        // list every song afterwards.
        FolderFragment.Song_listview.performItemClick(null, music, music);
        Host.advance(500);
        recreate(screen);
        assertEquals(Arrays.asList(TITLES), rowTitles(SongsFragment.Song_listview));
    }

    @Test
    public void artistsTabCountsAlbumsAndSongsAndShowsAnArtistsSongs() {
        MusicPlayerActivity activity = startPlayer();
        showTab(activity, 2);
        assertEquals(Arrays.asList("Ana Ruiz", "Lena Park", "The Northwinds"), rows(ArtistFragment.Song_listview, R.id.textViewSongName));
        // The second line counts albums and songs per artist: Ana Ruiz and The Northwinds have 2
        // songs each, Lena Park has 1.
        assertEquals(Arrays.asList("1 Albums, 2 Songs", "1 Albums, 1 Songs", "1 Albums, 2 Songs"), rows(ArtistFragment.Song_listview, R.id.textViewArtist));
        openAndReturn(activity, ArtistFragment.Song_listview, 0, 2, "Blue River", "Morning Light");
    }

    @Test
    public void foldersTabShowsAFoldersSongs() {
        MusicPlayerActivity activity = startPlayer();
        showTab(activity, 3);
        List<String> folders = rows(FolderFragment.Song_listview, R.id.textViewArtist);
        // A sorted set drops duplicate folders and fixes their order, so only which folders appear
        // is checked.
        assertEquals(Arrays.asList("/storage/emulated/0/Downloads", "/storage/emulated/0/Music"), new ArrayList<>(new TreeSet<>(folders)));
        openAndReturn(activity, FolderFragment.Song_listview, folders.indexOf("/storage/emulated/0/Music"), 3, "Blue River", "Morning Light", "Zephyr");
        SectionIndexer sections = (SectionIndexer) FolderFragment.Song_listview.getAdapter();
        // Every path starts with '/', so there is a single section, and row 1 falls in section 0.
        assertArrayEquals(new Object[]{'/'}, sections.getSections());
        assertEquals(0, sections.getSectionForPosition(1));
    }

    /**
     * Types the query into the toolbar's search and taps row 1 of the filtered Songs tab.
     */
    private static SearchView searchAndTap(MusicPlayerActivity activity, String query, String... titles) throws Exception {
        final ListView list = SongsFragment.Song_listview;
        SearchView search = searchView(activity);
        search.setQuery(query, false);
        // Filtering may finish later, so the test waits until the list has as many rows as titles
        // are expected.
        waitFor(() -> list.getAdapter().getCount() == titles.length);
        assertEquals(Arrays.asList(titles), rowTitles(list));
        tapSong(1);
        // Row 1 of the filtered list must play the second match, not the second song of the whole
        // library.
        assertEquals(titles[1], PlayerConstants.CURRENT_SONG.title);
        return search;
    }

    @Test
    public void searchFiltersByTitleAndATapPlaysTheResult() throws Exception {
        MusicPlayerActivity activity = startPlayer();
        // The match ignores case: LIGHT finds Harbor Lights and Morning Light.
        SearchView search = searchAndTap(activity, "LIGHT", "Harbor Lights", "Morning Light");
        assertArrayEquals(new Object[]{'H', 'M'}, ((SectionIndexer) SongsFragment.Song_listview.getAdapter()).getSections());
        search.setIconified(true);
        Host.settle();
        tapRow(openAlbum(activity, 1), 1);
        assertEquals("Zephyr", PlayerConstants.CURRENT_SONG.title);
        activity.onBackPressed();
        activity.onBackPressed();
        Host.advance(500);
        // Searching again after leaving the album must filter the full library once more: e
        // matches three titles, and row 1 plays Calm Evening.
        searchAndTap(activity, "e", "Blue River", "Calm Evening", "Zephyr");
    }
}

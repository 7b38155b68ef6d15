/*
 * Drives the song list and the player panel of MusicPlayerActivity through their popup menus, the
 * favourites and playlist drawer entries, and song deletion. It checks the intents the app starts,
 * the default ringtone, the detail dialog, which files and media-library rows remain, and what
 * plays next. Rows are addressed by position, and row 4 is the song stored as ZEPHYR.
 */
package com.pelnotra.bassbooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnotra.bassbooster.Activity.MusicPlayerActivity;
import com.pelnotra.bassbooster.Fragments.SongsFragment;
import com.pelnotra.bassbooster.Object.Functions;
import com.pelnotra.bassbooster.Object.PlayerConstants;
import com.pelnotra.bassbooster.ServiceBroadcast.SongService;
import com.pelnotra.bassbooster.host.Host;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;

public class SongActionsTest extends HostedTest {
    /**
     * The file behind row 4 of the song list. Both the row-menu test and the panel-menu test check
     * share and ringtone targets against it.
     */
    private static final File ZEPHYR = new File(Host.STORAGE, "Music/track02.wav");

    private static void rowMenu(int row, String item) {
        rowMenu(SongsFragment.Song_listview, row, item);
    }

    /**
     * Builds a fresh view for the row from the adapter and clicks its menu button, so the row need
     * not be on screen. The popup item is then picked by its title.
     */
    private static void rowMenu(ListView list, int row, String item) {
        click(list.getAdapter().getView(row, null, list).findViewById(R.id.menu));
        chooseItem(item);
    }

    private static void panelMenu(MusicPlayerActivity activity, String item) {
        click(activity.findViewById(R.id.imgmenu));
        chooseItem(item);
    }

    /**
     * The app must wrap an ACTION_SEND in a chooser. It streams the song through a content URI of
     * the app's provider under external_files rather than a file path, and only the file name
     * varies.
     */
    private static void assertShared(File song) {
        Intent chooser = nextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.parse("content://com.pelnotra.bassbooster.provider/external_files/Music/" + song.getName()),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /**
     * The default ringtone must be the song's media-library row, whose id is looked up from the
     * path the same way the app does.
     */
    private static void assertRingtone(File song) {
        String id = Functions.getIdFromContentUri(RuntimeEnvironment.getApplication(), song.getPath());
        assertEquals(Uri.parse("content://media/external/audio/media/" + id),
                RingtoneManager.getActualDefaultRingtoneUri(RuntimeEnvironment.getApplication(), RingtoneManager.TYPE_RINGTONE));
    }

    /**
     * Reads one line of the latest dialog, which is the song detail dialog opened just before.
     */
    private static String detail(int line) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(line)).getText().toString();
    }

    @Test
    public void rowMenuSharesSetsRingtoneShowsDetailAndDeletes() {
        startPlayer();
        rowMenu(4, "Share");
        assertShared(ZEPHYR);
        rowMenu(4, "Set as ringtone");
        assertRingtone(ZEPHYR);
        rowMenu(4, "Song detail");
        assertEquals("Song : Zephyr", detail(R.id.text));
        assertEquals("Size : 46.99 KB", detail(R.id.mimetype));
        // Plays row 3 before row 0 is deleted. The last step then checks that Next from the
        // playing song still reaches Zephyr once every row after the deleted one has moved up by
        // one.
        tapSong(3);
        rowMenu(0, "Delete");
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertFalse(new File(Host.STORAGE, "Music/track03.wav").exists());
        // The lookup giving null shows that the song's media-library row went as well, not just
        // the file.
        assertNull(Functions.getIdFromContentUri(RuntimeEnvironment.getApplication(), new File(Host.STORAGE, "Music/track03.wav").getPath()));
        // The remaining rows are all titles but the first, in their original order.
        assertEquals(Arrays.asList(TITLES).subList(1, 5), rowTitles(SongsFragment.Song_listview));
        click(MusicPlayerActivity.Next);
        assertEquals("Zephyr", PlayerConstants.CURRENT_SONG.title);
    }

    @Test
    public void aSongDeletedDuringASearchIsGoneAfterIt() throws Exception {
        MusicPlayerActivity activity = startPlayer();
        final ListView list = SongsFragment.Song_listview;
        SearchView search = searchView(activity);
        // "e" matches Blue River, Calm Evening and Zephyr, hence three rows. Row 1 of that
        // filtered list is Calm Evening, the song missing from the full list afterwards.
        search.setQuery("e", false);
        waitFor(() -> list.getAdapter().getCount() == 3);
        rowMenu(1, "Delete");
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        search.setQuery("", false);
        // The filtered list holds two rows after the delete. Waiting until the count differs from
        // two lets the full list come back from the cleared query.
        waitFor(() -> list.getAdapter().getCount() != 2);
        assertEquals(Arrays.asList("Blue River", "Harbor Lights", "Morning Light", "Zephyr"), rowTitles(list));
        // Row 1 of the refreshed list must play Harbor Lights, so taps map onto the list now shown
        // and not onto one still holding the deleted song.
        tapSong(1);
        assertEquals("Harbor Lights", PlayerConstants.CURRENT_SONG.title);
    }

    @Test
    public void deletingThePlayingSongOfAOneSongListWithShuffleOn() {
        MusicPlayerActivity activity = startPlayer();
        // This album holds only Calm Evening, so deleting it empties the list that the player is
        // shuffling over.
        ListView album = openAlbum(activity, 2);
        tapRow(album, 0);
        File calmEvening = new File(PlayerConstants.CURRENT_SONG.path);
        assertEquals("Calm Evening", PlayerConstants.CURRENT_SONG.title);
        click(MusicPlayerActivity.Shuffle);
        // Counts shuffle draws and fails on the hundredth. A loop that keeps drawing for another
        // song when none is left then ends the test instead of hanging it.
        SongService.rand = new Random() {
            private int draws;

            @Override
            public int nextInt(int bound) {
                assertTrue("a shuffle draw that never ends", ++draws < 100);
                return super.nextInt(bound);
            }
        };
        rowMenu(album, 0, "Delete");
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Collections.emptyList(), rowTitles(album));
        assertFalse(calmEvening.exists());
    }

    @Test
    public void panelMenuSharesSetsRingtoneShowsDetailAndOpensEqualizer() {
        MusicPlayerActivity activity = startPlayer();
        tapSong(4);
        panelMenu(activity, "Share");
        assertShared(ZEPHYR);
        panelMenu(activity, "Set as ringtone");
        assertRingtone(ZEPHYR);
        panelMenu(activity, "Song detail");
        // In the detail dialog the artist line sits in the view with id width.
        assertEquals("Artist : The Northwinds", detail(R.id.width));
        panelMenu(activity, "Equalizer");
        assertEquals("com.pelnotra.bassbooster.Activity.EqualizerActivity", nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void favoritesAreKeptListedPlayedAndRemoved() {
        MusicPlayerActivity activity = startPlayer();
        View heart = activity.findViewById(R.id.imageViewFavorite);
        tapSong(0);
        click(heart);
        tapSong(4);
        click(heart);
        // A new activity instance must show the favourites marked in the first one, so they have
        // to be stored beyond it.
        activity = Robolectric.buildActivity(MusicPlayerActivity.class).setup().get();
        Host.advance(1000);
        // Drawer row 5 opens the favourites; row 6 in the playlist test opens the playlist in the
        // same ListView.
        drawerRow(activity, 5);
        ListView favorites = (ListView) activity.findViewById(R.id.listViewFavorites);
        assertEquals("Favorite", ((TextView) activity.findViewById(R.id.textViewFavorite)).getText().toString());
        assertEquals(Arrays.asList("Blue River", "Zephyr"), rowTitles(favorites));
        tapRow(favorites, 1);
        assertEquals("Zephyr", PlayerConstants.CURRENT_SONG.title);
        // Long-pressing row 0 and confirming removes Blue River. A tap must then still play Zephyr
        // from the shortened list, and reopening the drawer row must not bring the removed song
        // back.
        favorites.getOnItemLongClickListener().onItemLongClick(favorites, null, 0, 0);
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Collections.singletonList("Zephyr"), rowTitles(favorites));
        tapRow(favorites, 0);
        assertEquals("Zephyr", PlayerConstants.CURRENT_SONG.title);
        drawerRow(activity, 5);
        assertEquals(Collections.singletonList("Zephyr"), rowTitles(favorites));
    }

    @Test
    public void playlistTakesASongOnceAndIsListedPlayedAndRemoved() {
        MusicPlayerActivity activity = startPlayer();
        View add = activity.findViewById(R.id.imageViewAddPlaylist);
        tapSong(1);
        click(add);
        tapSong(2);
        click(add);
        // Adding the playing song a second time is refused with a toast, so the list below holds
        // each song once.
        click(add);
        assertEquals("Song already exists", ShadowToast.getTextOfLatestToast());
        drawerRow(activity, 6);
        ListView playlist = (ListView) activity.findViewById(R.id.listViewFavorites);
        assertEquals(Arrays.asList("Calm Evening", "Harbor Lights"), rowTitles(playlist));
        tapRow(playlist, 1);
        assertEquals("Harbor Lights", PlayerConstants.CURRENT_SONG.title);
        playlist.getOnItemLongClickListener().onItemLongClick(playlist, null, 0, 0);
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Collections.singletonList("Harbor Lights"), rowTitles(playlist));
        // Removing one of two songs must leave the list shown.
        assertTrue(playlist.getVisibility() == View.VISIBLE);
        tapRow(playlist, 0);
        assertEquals("Harbor Lights", PlayerConstants.CURRENT_SONG.title);
    }
}

package com.pelnotra.bassbooster;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.pelnotra.bassbooster.Fragments.SongsFragment;

import org.junit.Test;

import java.util.Arrays;

public class LibraryTest extends HostedTest {

    @Test
    public void songsTabListsEverySongInTitleOrder() {
        startPlayer();
        assertEquals(Arrays.asList(TITLES), rowTitles(SongsFragment.Song_listview));
        View zephyr = SongsFragment.Song_listview.getAdapter().getView(4, null, SongsFragment.Song_listview);
        assertEquals("The Northwinds", ((TextView) zephyr.findViewById(R.id.textViewArtist)).getText().toString());
        assertEquals("00:06", ((TextView) zephyr.findViewById(R.id.text_time)).getText().toString());
    }
}

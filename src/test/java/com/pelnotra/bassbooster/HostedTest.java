package com.pelnotra.bassbooster;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnotra.bassbooster.Activity.MusicPlayerActivity;
import com.pelnotra.bassbooster.Activity.NotificationUtils;
import com.pelnotra.bassbooster.Fragments.SongsFragment;
import com.pelnotra.bassbooster.Object.Constant;
import com.pelnotra.bassbooster.Object.PlayerConstants;
import com.pelnotra.bassbooster.Object.Song_Detail;
import com.pelnotra.bassbooster.ServiceBroadcast.PhonecallReceiver;
import com.pelnotra.bassbooster.ServiceBroadcast.SongService;
import com.pelnotra.bassbooster.host.Host;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs each test on a fresh copy of the sample songs, with the app's static state as a new
 * process has it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostedTest {
    public static final String[] TITLES = {"Blue River", "Calm Evening", "Harbor Lights", "Morning Light", "Zephyr"};

    @Before
    public void freshProcess() throws Exception {
        PlayerConstants.CURRENT_SONG = new Song_Detail();
        PlayerConstants.SONGS_LIST = new ArrayList<>();
        PlayerConstants.SEARCH_LIST = new ArrayList<>();
        PlayerConstants.ARTIST_LIST = new ArrayList<>();
        PlayerConstants.ALBUM_LIST = new ArrayList<>();
        PlayerConstants.FOLDER_LIST = new ArrayList<>();
        PlayerConstants.SONG_NUMBER = 0;
        PlayerConstants.SONG_CHANGE_HANDLER = null;
        PlayerConstants.SONG_PAUSED = true;
        PlayerConstants.SONG_REPEAT = false;
        PlayerConstants.SHUFFLE = false;
        PlayerConstants.IS_HEADPHONE_PLUGGED = false;
        PlayerConstants.isIntent = false;
        MusicPlayerActivity.song_details = new ArrayList<>();
        SongService.mp = null;
        SongService.mBassBoost = null;
        SongService.shuffle = false;
        SongService.isclose = false;
        PhonecallReceiver.isPlaySong = false;
        NotificationUtils.mManager = null;
        Constant.sp = null;
        Constant.editor = null;
        Host.install(new File(System.getProperty("songs", "stubs/songs")));
    }

    protected MusicPlayerActivity startPlayer() {
        MusicPlayerActivity activity = Robolectric.buildActivity(MusicPlayerActivity.class).setup().get();
        Host.advance(1000);
        return activity;
    }

    /**
     * Taps row i of the Songs tab.
     */
    protected static void tapSong(int i) {
        ListView list = SongsFragment.Song_listview;
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        Host.advance(1000);
    }

    protected static void broadcast(Intent intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        Host.settle();
    }

    protected static void click(View view) {
        view.performClick();
        Host.settle();
    }

    /**
     * The title shown in each row of a song list, as the list's adapter draws it.
     */
    protected static List<String> rowTitles(ListView list) {
        List<String> titles = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            titles.add(((TextView) row.findViewById(R.id.textViewSongName)).getText().toString());
        }
        return titles;
    }
}

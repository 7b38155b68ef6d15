/*
 * Base for the app's Robolectric tests. Before each test it resets the app's static fields and
 * installs the sample songs. Its helpers act as a user would, then call Host.settle or
 * Host.advance so posted work has run before the test asserts. Screens are read through the views
 * a user sees, with list rows built by their adapters. A test typically calls startPlayer, then
 * showTab or tapSong, then follow for any screen the app asks for.
 */
package com.pelnotra.bassbooster;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnotra.bassbooster.Activity.MusicPlayerActivity;
import com.pelnotra.bassbooster.Activity.NotificationUtils;
import com.pelnotra.bassbooster.Fragments.AlbumFragment;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.BooleanSupplier;

/**
 * Runs each test on a fresh copy of the sample songs, with the app's static state as a new
 * process has it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostedTest {
    /**
     * The sample songs' titles, in the order the Songs tab lists them.
     */
    public static final String[] TITLES = {"Blue River", "Calm Evening", "Harbor Lights", "Morning Light", "Zephyr"};

    @Before
    public void freshProcess() throws Exception {
        // The seek-bar threads of an earlier test's player screen end with their process.
        endSeekBarThreads();
        // Static fields keep their values between tests run in one JVM. Each one the app reads is
        // therefore set back to what a freshly loaded class holds.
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
        SongService.rand = new Random();
        SongService.isclose = false;
        PhonecallReceiver.isPlaySong = false;
        PhonecallReceiver.listener = null;
        NotificationUtils.mManager = null;
        Constant.sp = null;
        Constant.editor = null;
        // The songs are installed last, after the statics are reset. The folder comes from the
        // songs system property, or stubs/songs when it is unset.
        Host.install(new File(System.getProperty("songs", "stubs/songs")));
    }

    /**
     * Ends the player screens' seek-bar threads, as the song they follow ending does.
     */
    protected static void endSeekBarThreads() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                // Only frames whose class is exactly MusicPlayerActivity match; a Runnable in a
                // nested or anonymous class carries its own $ name.
                if (frame.getClassName().equals(MusicPlayerActivity.class.getName()) && frame.getMethodName().equals("run")) {
                    // A thread with several matching frames is interrupted once for each.
                    thread.getKey().interrupt();
                }
            }
        }
    }

    protected MusicPlayerActivity startPlayer() {
        // setup() runs create, start, postCreate, resume and visible. The advance gives the screen
        // time to fill its lists before the caller reads them.
        MusicPlayerActivity activity = Robolectric.buildActivity(MusicPlayerActivity.class).setup().get();
        Host.advance(1000);
        return activity;
    }

    protected static void showTab(MusicPlayerActivity activity, int tab) {
        ((TabLayout) activity.findViewById(R.id.sliding_tabs)).getTabAt(tab).select();
        Host.advance(500);
    }

    /**
     * Taps row i of the Albums tab and returns the list of its songs shown instead of the tabs.
     */
    protected static ListView openAlbum(MusicPlayerActivity activity, int row) {
        showTab(activity, 1);
        // No view is passed, and the row index doubles as the item id.
        AlbumFragment.Song_listview.performItemClick(null, row, row);
        Host.advance(500);
        // The album's list takes the tabs' place inside the view pager, so it is looked up there.
        return (ListView) activity.findViewById(R.id.viewpager).findViewById(R.id.list);
    }

    protected static SearchView searchView(MusicPlayerActivity activity) {
        return (SearchView) ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_search).getActionView();
    }

    /**
     * Taps row i of the Songs tab.
     */
    protected static void tapSong(int i) {
        tapRow(SongsFragment.Song_listview, i);
    }

    /**
     * Taps row i of a song list and gives the player the time to start.
     */
    protected static void tapRow(ListView list, int i) {
        // The clicked view is a row that the adapter builds for position i, and the id is i as
        // well.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        Host.advance(1000);
    }

    protected static void broadcast(Intent intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        Host.settle();
    }

    protected static void click(View view) {
        view.performClick();
        // Settling runs what the click posted before the caller asserts.
        Host.settle();
    }

    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Makes at most 500 tries with 10 ms of real sleep, about 5 seconds, and returns quietly
        // on timeout, leaving the caller's assertions to fail. Real sleeps let other threads
        // progress, and settling runs what they post back.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            Host.settle();
        }
    }

    /**
     * Clicks a button (DialogInterface.BUTTON_POSITIVE, ...) of the dialog shown last.
     */
    protected static void dialogButton(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Covers both the support AlertDialog and the framework one; any other latest dialog fails
        // the cast.
        click(dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(which)
                : ((android.app.AlertDialog) dialog).getButton(which));
    }

    /**
     * Clicks the item with this title in the popup menu or dialog list shown last.
     */
    protected static void chooseItem(String title) {
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        // Windows are searched newest first, and only the first ListView of each is looked at.
        for (int w = windows.size() - 1; w >= 0; w--) {
            ListView list = findList(windows.get(w));
            for (int i = 0; list != null && i < list.getCount(); i++) {
                // Matches either the item's string form, as in dialog lists, or a MenuItem's
                // title, as in popup menus.
                if (title.equals(String.valueOf(list.getItemAtPosition(i)))
                        || list.getItemAtPosition(i) instanceof MenuItem && title.equals(((MenuItem) list.getItemAtPosition(i)).getTitle().toString())) {
                    list.performItemClick(null, i, i);
                    Host.settle();
                    return;
                }
            }
        }
        throw new AssertionError("No item " + title);
    }

    private static ListView findList(View view) {
        return find(view, ListView.class);
    }

    /**
     * The first view of a type in a view tree, or null.
     */
    protected static <T extends View> T find(View view, Class<T> type) {
        // Searches depth-first with the root included, so the root itself is returned when it has
        // the type.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Starts the screen that the app asked for last, which must be of this type.
     */
    protected static <T extends Activity> ActivityController<T> follow(Class<T> type) {
        // Takes the next intent from Robolectric's record of started activities, so each started
        // screen is followed once, in order.
        Intent intent = nextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The screen is built with that intent, so it sees the extras the app put in it.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        Host.advance(500);
        return controller;
    }

    /**
     * Opens the drawer and taps its row (1-9).
     */
    protected static void drawerRow(MusicPlayerActivity activity, int row) {
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        // The drawer opens without the slide, so the row can be tapped straight away.
        drawer.openDrawer(Gravity.LEFT, false);
        Host.settle();
        ListView list = (ListView) activity.findViewById(R.id.left_drawer);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        drawFrames(drawer);
    }

    /**
     * The drawer slides as frames are drawn.
     */
    protected static void drawFrames(DrawerLayout drawer) {
        // Steps at most 100 frames of 16 ms, about 1.6 s, while the left drawer is open or still
        // visible. Each computeScroll moves the slide one step.
        for (int i = 0; i < 100 && (drawer.isDrawerOpen(Gravity.LEFT) || drawer.isDrawerVisible(Gravity.LEFT)); i++) {
            Host.advance(16);
            drawer.computeScroll();
        }
        Host.settle();
    }

    protected static Intent nextStartedActivity() {
        // Returns null once no started activity is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * The title shown in each row of a song list, as the list's adapter draws it.
     */
    protected static List<String> rowTitles(ListView list) {
        return rows(list, R.id.textViewSongName);
    }

    /**
     * The text of one line (a TextView id) of each row of a list, as its adapter draws it.
     */
    protected static List<String> rows(ListView list, int line) {
        List<String> texts = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built fresh with no recycled view, so rows off screen are read too.
            View row = adapter.getView(i, null, list);
            texts.add(((TextView) row.findViewById(line)).getText().toString());
        }
        return texts;
    }

    /**
     * A private field of the app's, read as the screen holds it.
     */
    protected static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the owner's own class, not its superclasses, so the field
        // must be declared there.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}

/*
 * Drives the main player screen through the HostedTest helpers and checks which pager page,
 * screen, toast or dialog each navigation step leads to. The first test walks the drawer rows, the
 * options row and the player icons. The second presses back again and again and checks that each
 * press closes exactly one layer, in a fixed order that ends in the rating dialog. Each launch is
 * read with nextStartedActivity, one call per expected launch, so the reads must follow the order
 * of the clicks.
 */
package com.pelnotra.bassbooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnotra.bassbooster.Activity.MusicPlayerActivity;
import com.pelnotra.bassbooster.Object.PlayerConstants;
import com.pelnotra.bassbooster.host.Host;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class NavigationTest extends HostedTest {

    /**
     * Gives the next started activity's class name relative to the app package, for example
     * ".Activity.HeadphoneActivity", so the asserts can compare plain strings.
     */
    private static String started() {
        return nextStartedActivity().getComponent().getShortClassName();
    }

    @Test
    public void drawerRowsOptionsRowAndPlayerIconsOpenTheirScreens() {
        MusicPlayerActivity activity = startPlayer();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        // Rows 4 down to 1 map to pages 3 down to 0. Counting down means each row asks for a
        // different page than the one before it, so a row that did nothing would fail.
        for (int row = 4; row >= 1; row--) {
            drawerRow(activity, row);
            assertEquals(row - 1, pager.getCurrentItem());
        }
        // Rows 5 and 6 open the same header view, titled "Favorite" or "Playlist". Back closes it
        // before the next row is used.
        drawerRow(activity, 5);
        assertEquals("Favorite", ((TextView) activity.findViewById(R.id.textViewFavorite)).getText().toString());
        activity.onBackPressed();
        drawerRow(activity, 6);
        assertEquals("Playlist", ((TextView) activity.findViewById(R.id.textViewFavorite)).getText().toString());
        activity.onBackPressed();
        drawerRow(activity, 7);
        assertEquals(".Activity.HeadphoneActivity", started());
        // Row 8 starts no screen and only shows a toast.
        drawerRow(activity, 8);
        assertEquals("Ads remove", ShadowToast.getTextOfLatestToast());
        drawerRow(activity, 9);
        assertEquals(".Activity.Setting_Activity", started());
        // The two arrays run in parallel: the i-th item chosen from the options row must start the
        // i-th screen.
        String[] options = {"Equalizer", "Visualizer", "Headphone"};
        String[] screens = {".Activity.EqualizerActivity", ".Activity.VisualizerActivity", ".Activity.HeadphoneActivity"};
        for (int i = 0; i < 3; i++) {
            click(activity.findViewById(R.id.ll_options));
            chooseItem(options[i]);
            assertEquals(screens[i], started());
        }
        tapSong(0);
        click(activity.findViewById(R.id.ivEquilizer));
        assertEquals(".Activity.EqualizerActivity", started());
        click(activity.findViewById(R.id.ivVisualizer));
        // The visualizer icon opens the ringtone picker, not a visualizer screen. The picker is
        // marked with ACTION_GET_CONTENT as a boolean extra.
        Intent picker = nextStartedActivity();
        assertEquals(".Activity.RingdroidSelectActivity", picker.getComponent().getShortClassName());
        assertTrue(picker.getBooleanExtra(Intent.ACTION_GET_CONTENT, false));
        click(activity.findViewById(R.id.ivHeadPhone));
        assertEquals(".Activity.HeadphoneActivity", started());
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void backClosesEachLayerThenAsksToRate() {
        MusicPlayerActivity activity = startPlayer();
        ListView albumSongs = openAlbum(activity, 0);
        tapRow(albumSongs, 1);
        assertEquals("Morning Light", PlayerConstants.CURRENT_SONG.title);
        drawerRow(activity, 5);
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        // Opening without animation leaves the drawer fully open at once, so the playing panel,
        // the favorites list and the drawer are all stacked before back is pressed.
        drawer.openDrawer(Gravity.LEFT, false);
        View panel = activity.findViewById(R.id.linearLayoutPlayingSong);
        View favorites = activity.findViewById(R.id.linearLayoutFavoriteList);
        View tabs = activity.findViewById(R.id.sliding_tabs);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Back closes the layers in this order: the playing panel, then the favorites list, then
        // the drawer. Each assert checks that only one layer went away per press.
        activity.onBackPressed();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.VISIBLE, favorites.getVisibility());
        activity.onBackPressed();
        assertEquals(View.GONE, favorites.getVisibility());
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        activity.onBackPressed();
        // drawFrames lets the close animation run, so isDrawerVisible can turn false.
        drawFrames(drawer);
        assertFalse(drawer.isDrawerVisible(Gravity.LEFT));
        // The tabs stay hidden after the drawer closes. The next back press shows them again once
        // the main looper has settled.
        assertEquals(View.GONE, tabs.getVisibility());
        activity.onBackPressed();

        Host.settle();
        assertEquals(View.VISIBLE, tabs.getVisibility());
        activity.onBackPressed();
        Host.settle();
        // Back on the bare main screen shows the rating dialog instead of closing at once. Its
        // negative button finishes the activity.
        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating.isShowing());
        dialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
        // Back still shows the dialog after that. Its positive button opens the app's store page
        // with ACTION_VIEW.
        activity.onBackPressed();
        Host.settle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        Intent store = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.pelnotra.bassbooster", store.getDataString());
    }
}

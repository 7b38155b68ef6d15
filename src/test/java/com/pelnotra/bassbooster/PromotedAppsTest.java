/*
 * Runs AdsService against the PromotedAppsServer test server and checks three results of a
 * reported install (Host.installApp): the adsdata table in Database, the "downloadcomplete" user
 * default and the local "sendAppInstalled" broadcast. Rows are read back as package and name
 * followed by the download, review and share flags. So "000" is an app that was just stored, and
 * "100" is one marked as downloaded. A separate test calls the Database insert and query methods
 * directly and checks that backgrounds are paged by ten.
 */
package com.pelnotra.bassbooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.support.v4.content.LocalBroadcastManager;

import com.pelnotra.bassbooster.FiveStar.Database;
import com.pelnotra.bassbooster.Object.Utils;
import com.pelnotra.bassbooster.ServiceBroadcast.AdsService;
import com.pelnotra.bassbooster.host.Host;
import com.pelnotra.bassbooster.host.PromotedAppsServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PromotedAppsTest extends HostedTest {
    /**
     * Holds every local install broadcast caught by the receiver in pollAndListen, one per
     * reported install.
     */
    private final List<Intent> installed = new ArrayList<>();

    private static List<String> stored() {
        Database db = new Database(RuntimeEnvironment.getApplication());
        db.open();
        List<String> rows = new ArrayList<>();
        // Rows are ordered by id, which is insertion order, so the first poll's order is kept.
        Cursor cursor = db.sqLiteDb.rawQuery("select packagename, appname, download, review, share from adsdata order by id", null);
        while (cursor.moveToNext()) {
            // The three flag columns are joined with no separator, so each row ends in a
            // three-digit string such as "000".
            rows.add(cursor.getString(0) + "|" + cursor.getString(1) + "|" + cursor.getString(2) + cursor.getString(3) + cursor.getString(4));
        }
        cursor.close();
        db.close();
        return rows;
    }

    private void pollAndListen() throws Exception {
        // The receiver is registered before the player starts, so it catches an install reported
        // at any later point.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                installed.add(intent);
            }
        }, new IntentFilter("sendAppInstalled"));
        startPlayer();
        // Waits until the first poll has stored both apps the server offers.
        waitFor(() -> stored().size() == 2);
    }

    private static String downloadComplete() {
        return Utils.getFromUserDefaults(RuntimeEnvironment.getApplication(), "downloadcomplete");
    }

    private static void stopAds() {
        Context app = RuntimeEnvironment.getApplication();
        app.stopService(new Intent(app, AdsService.class));
        Host.settle();
    }

    @Test
    public void pollStoresEachAppOnceAndAnInstallOfOneMarksItAndEndsPolling() throws Exception {
        pollAndListen();
        List<String> apps = Arrays.asList("com.example.nightradio|Night Radio|000", "com.example.drumpad|Drum Pad|000");
        assertEquals(apps, stored());
        // Waits up to 1500 × 10 ms = 15 s for another request, which a poll about 10 s later must
        // provide.
        int first = PromotedAppsServer.requests();
        for (int i = 0; i < 1500 && PromotedAppsServer.requests() == first; i++) {
            Thread.sleep(10);
        }
        assertTrue("polled again 10 s later", PromotedAppsServer.requests() > first);
        int polls = PromotedAppsServer.requests();
        // A further request still arrives after stopService. The 300 ms pause lets that response
        // be written before the rows are checked again for duplicates.
        stopAds();
        waitFor(() -> PromotedAppsServer.requests() > polls);
        Thread.sleep(300);
        assertEquals(apps, stored());
        // Installing a stored package sets its download flag to 1, sets downloadcomplete to "1"
        // and sends one broadcast. That broadcast carries the package as "message" and the name as
        // "appname".
        Host.installApp("com.example.drumpad", "Drum Pad");
        assertEquals("com.example.drumpad|Drum Pad|100", stored().get(1));
        assertEquals("1", downloadComplete());
        assertEquals(1, installed.size());
        assertEquals("com.example.drumpad", installed.get(0).getStringExtra("message"));
        assertEquals("Drum Pad", installed.get(0).getStringExtra("appname"));
        // After the install, stopping the service leaves no AdsService running.
        stopAds();
        assertNull(Host.service(AdsService.class));
    }

    @Test
    public void theDatabaseHoldsTheTablesOfItsMethodsAndPagesBackgroundsByTen() {
        Database db = new Database(RuntimeEnvironment.getApplication());
        db.open();
        // Each insert writes to its own table and is found by the query that goes with it.
        db.inserAppList("com.example.drumpad", "1", "2", "Drum");
        assertEquals(1, db.getPackageList("com.example.drumpad").getCount());
        db.inserAppInstall("com.example.drumpad", "1");
        assertEquals(1, db.getPackageListFirsttime("com.example.drumpad").getCount());
        db.insertBanner("com.example.drumpad", "icon.png", "Drums", "https://example.com");
        assertEquals(1, db.checkForUniqueRecord("com.example.drumpad").getCount());
        // Twelve backgrounds are inserted, so with ten rows per page, page 0 holds rows 1 to 10
        // and page 1 holds rows 11 and 12.
        for (int i = 1; i <= 12; i++) {
            db.insertBackList("/img" + i + ".png", "sd", "0");
        }
        // The cursor is read without moveToFirst, so getBackdecending must return it already on
        // its first row.
        Cursor page = db.getBackdecending(0);
        assertEquals(10, page.getCount());
        assertEquals("/img1.png", page.getString(page.getColumnIndex("path")));
        page = db.getBackdecending(1);
        assertEquals(2, page.getCount());
        assertEquals("/img11.png", page.getString(page.getColumnIndex("path")));
        db.close();
    }

    @Test
    public void anInstallOfAnUnknownPackageChangesNothing() throws Exception {
        pollAndListen();
        // Installing a package that was never stored changes no row, leaves downloadcomplete empty
        // and sends no broadcast.
        Host.installApp("com.example.other", "Other");
        assertEquals(Arrays.asList("com.example.nightradio|Night Radio|000", "com.example.drumpad|Drum Pad|000"), stored());
        assertEquals("", downloadComplete());
        assertEquals(0, installed.size());
    }
}

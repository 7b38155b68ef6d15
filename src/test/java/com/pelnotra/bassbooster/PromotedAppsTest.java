package com.pelnotra.bassbooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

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
    private final List<Intent> installed = new ArrayList<>();

    private static List<String> stored() {
        Database db = new Database(RuntimeEnvironment.getApplication());
        db.open();
        List<String> rows = new ArrayList<>();
        Cursor cursor = db.sqLiteDb.rawQuery("select packagename, appname, download, review, share from adsdata order by id", null);
        while (cursor.moveToNext()) {
            rows.add(cursor.getString(0) + "|" + cursor.getString(1) + "|" + cursor.getString(2) + cursor.getString(3) + cursor.getString(4));
        }
        cursor.close();
        db.close();
        return rows;
    }

    private void pollAndListen() throws Exception {
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                installed.add(intent);
            }
        }, new IntentFilter("sendAppInstalled"));
        startPlayer();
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
        int polls = PromotedAppsServer.requests();
        stopAds();
        waitFor(() -> PromotedAppsServer.requests() > polls);
        Thread.sleep(300);
        assertEquals(apps, stored());
        Host.installApp("com.example.drumpad", "Drum Pad");
        assertEquals("com.example.drumpad|Drum Pad|100", stored().get(1));
        assertEquals("1", downloadComplete());
        assertEquals(1, installed.size());
        assertEquals("com.example.drumpad", installed.get(0).getStringExtra("message"));
        assertEquals("Drum Pad", installed.get(0).getStringExtra("appname"));
        stopAds();
        assertNull(Host.service(AdsService.class));
    }

    @Test
    public void anInstallOfAnUnknownPackageChangesNothing() throws Exception {
        pollAndListen();
        Host.installApp("com.example.other", "Other");
        assertEquals(Arrays.asList("com.example.nightradio|Night Radio|000", "com.example.drumpad|Drum Pad|000"), stored());
        assertEquals("", downloadComplete());
        assertEquals(0, installed.size());
    }
}

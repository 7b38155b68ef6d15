/*
 * Forwards each broadcast it receives as a new broadcast with action SONG.CHANGE, carrying none of
 * the incoming extras.
 */
package com.pelnotra.bassbooster.ServiceBroadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SongChaneBroadcast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        context.sendBroadcast(new Intent("SONG.CHANGE"));
    }
}

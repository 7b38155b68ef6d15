/*
 * Tracks headset plug state from HEADSET_PLUG broadcasts in PlayerConstants.IS_HEADPHONE_PLUGGED.
 * On unplug it also sets both channels of the player to full volume, if a player exists, and
 * stores equalizer tune 2.
 */
package com.pelnotra.bassbooster.ServiceBroadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pelnotra.bassbooster.Object.PlayerConstants;
import com.pelnotra.bassbooster.Prefrences.EqualizerTunePrefrences;

public class CheckMusicIntentReceiver extends BroadcastReceiver {

    EqualizerTunePrefrences equalizerTunePrefrences;

    @Override
    public void onReceive(Context context, Intent intent) {
        equalizerTunePrefrences = new EqualizerTunePrefrences(context);
        if (intent.getAction().equals("android.intent.action.HEADSET_PLUG")) {
            // The state extra is 0 for unplugged and 1 for plugged. A missing extra gives -1 and
            // falls to the default branch, which only logs.
            switch (intent.getIntExtra("state", -1)) {
                case 0:
                    Log.d("", "unPlugged");
                    PlayerConstants.IS_HEADPHONE_PLUGGED = false;
                    if (SongService.mp != null) {
                        SongService.mp.setVolume(1.0f, 1.0f);
                    }
                    equalizerTunePrefrences.setEqualizerTune(2);
                    break;
                case 1:
                    Log.d("", "Plugged");
                    PlayerConstants.IS_HEADPHONE_PLUGGED = true;
                    break;
                default:
                    Log.d("", "I have no idea what the headset state is");
                    break;
            }
        }

    }
}

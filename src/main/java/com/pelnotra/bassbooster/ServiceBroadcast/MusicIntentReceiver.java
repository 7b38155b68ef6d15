/*
 * Reacts only to ACTION_HEADSET_PLUG. It sets the shared flag first and then, if the headphone
 * screen is open and has its view, calls the matching method on the fragment from
 * HeadphoneActivity.getShownFragment.
 */
package com.pelnotra.bassbooster.ServiceBroadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pelnotra.bassbooster.Activity.HeadphoneActivity;
import com.pelnotra.bassbooster.Fragments.EquilizerTunerFragment;
import com.pelnotra.bassbooster.Object.PlayerConstants;

/**
 * The headphone screen's HEADSET_PLUG receiver: it keeps IS_HEADPHONE_PLUGGED in step and tells
 * the open screen's fragment of a plug ("state" 1) or an unplug ("state" 0).
 */
public class MusicIntentReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
            return;
        }
        EquilizerTunerFragment fragment = HeadphoneActivity.getShownFragment();
        // A missing state extra reads -1 and, like any value other than 0 or 1, changes nothing.
        switch (intent.getIntExtra("state", -1)) {
            case 0:
                Log.d("MusicIntentReceiver", "Headset unplugged");
                PlayerConstants.IS_HEADPHONE_PLUGGED = false;
                // getView is null before the fragment's view is created and after it is destroyed;
                // the flag is still updated then.
                if (fragment != null && fragment.getView() != null) {
                    fragment.headsetUnplugged();
                }
                break;
            case 1:
                Log.d("MusicIntentReceiver", "Headset plugged");
                PlayerConstants.IS_HEADPHONE_PLUGGED = true;
                if (fragment != null && fragment.getView() != null) {
                    fragment.headsetPlugged();
                }
                break;
            default:
                break;
        }
    }
}

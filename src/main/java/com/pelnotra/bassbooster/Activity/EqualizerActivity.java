/*
 * Shows the equalizer screen: it hosts an EqualizerFragment and drives the shared audio effects
 * from a toolbar switch. Turning the switch on saves the state, hides the fragment's blocker and
 * pushes the fragment's bar and knob values into the fragment's static equalizer and the
 * SongService bass boost. Turning it off saves the state, zeroes and disables the knobs and resets
 * both effects. A task posted 200 ms after setup restores the switch from the saved preference.
 * Volume keys adjust the music stream and are passed on to the fragment.
 */
package com.pelnotra.bassbooster.Activity;

import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;

import com.google.android.gms.ads.InterstitialAd;
import com.pelnotra.bassbooster.Fragments.EqualizerFragment;
import com.pelnotra.bassbooster.Object.Constant;
import com.pelnotra.bassbooster.Prefrences.AnglePrefrences;
import com.pelnotra.bassbooster.Prefrences.BassAnglePrefrences;
import com.pelnotra.bassbooster.Prefrences.EqualizerPrefrence;
import com.pelnotra.bassbooster.Prefrences.VirtualizerPrefrence;
import com.pelnotra.bassbooster.R;
import com.pelnotra.bassbooster.ServiceBroadcast.SongService;
import com.pelnotra.bassbooster.Util.AdManager;

import java.util.Random;

public class EqualizerActivity extends AppCompatActivity {
    AnglePrefrences anglePrefrences;
    BassAnglePrefrences bassAnglePrefrences;
    EqualizerPrefrence equalizerPrefrence;
    /**
     * Created on the main thread in onCreate, so the delayed restore posted through it runs on
     * that thread.
     */
    Handler handler;
    SwitchCompat equalizer_switch;
    Toolbar toolbar;
    VirtualizerPrefrence virtualizerPrefrence;

    public static void updateUI(boolean z) {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_navigation_layout);
        this.virtualizerPrefrence = new VirtualizerPrefrence(this);
        this.anglePrefrences = new AnglePrefrences(this);
        this.bassAnglePrefrences = new BassAnglePrefrences(this);
        this.equalizerPrefrence = new EqualizerPrefrence(this);
        this.handler = new Handler();
        // setStatusBarColor only exists from API 21, so older versions keep the default status
        // bar.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed to tint the status bar
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark));
        }
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.equalizer_switch = (SwitchCompat) findViewById(R.id.equalizer_switch);
        this.equalizer_switch.setVisibility(View.VISIBLE);
        setSupportActionBar(this.toolbar);
        this.toolbar.setNavigationIcon(R.drawable.back);
        getSupportActionBar().setTitle(getString(R.string.equalizer));
        // The listener and the delayed task below read the fragment's static equalizer, bars and
        // knobs, so the fragment must be created before either of them runs.
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        beginTransaction.replace(R.id.main_content, EqualizerFragment.newInstance());
        beginTransaction.commit();
        this.equalizer_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    // nextInt(5) yields 0 to 4, so only about one turn-on in five (when it draws
                    // 2) tries to show an interstitial, and then only if one is already loaded.
                    int nextInt = new Random().nextInt(5);
                    Log.e("call_hystory_main", "main activity" + nextInt);
                    if (nextInt == 2) {
                        firsttimeloadad();
                    }
                    // The choice is saved before any effect is touched, so it stays stored even if
                    // an effect call below throws.
                    EqualizerActivity.this.equalizerPrefrence.onEqualizer(isChecked);
                    // The blocker hides while the effects are on.
                    EqualizerFragment.setBlockerVisibility(View.GONE);
                    try {
                        // Assumes bands 0 to 4 exist; an exception jumps to the catch and skips
                        // the bass and knob updates after it.
                        // The effect takes the levels that the bars show.
                        EqualizerFragment.equalizer.setEnabled(true);
                        for (short i = 0; i < Constant.EQUALIZER_SEEKBAR_COUNT; i++) {
                            // Bar progress is offset by 1500 to get a band level in millibels:
                            // progress 0 gives -1500, 1500 gives 0 and 3000 gives +1500.
                            EqualizerFragment.equalizer.setBandLevel(i, (short) (EqualizerFragment.bandSeekBars[i].getProgress() - 1500));
                        }
                        int bass = Constant.getBass(EqualizerActivity.this);
                        // A -1 from getBass means no stored strength, so the bass boost is left as
                        // it is; any other value goes straight into setStrength.
                        if (bass != -1) {
                            SongService.mBassBoost.setEnabled(true);
                            SongService.mBassBoost.setStrength((short) bass);
                        }
                        EqualizerFragment.knob_bass.setEnabled(true);
                        // The knob shows a tenth of the stored strength, so a stored 500 puts it
                        // at 50, and a stored -1 gives 0 after integer division.
                        EqualizerFragment.knob_bass.setProgress(Constant.getBass(EqualizerActivity.this) / 10);
                        EqualizerFragment.knob_virtualizer.setEnabled(true);
                        EqualizerFragment.knob_virtualizer.setProgress(EqualizerActivity.this.virtualizerPrefrence.getVirtualizerProgress());
                        // Both exits of the on branch return, so the code after this if runs only
                        // when the switch is turned off.
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
                // As in the on branch, the state is saved first, before the knobs and effects
                // change.
                EqualizerActivity.this.equalizerPrefrence.onEqualizer(isChecked);
                EqualizerFragment.knob_bass.setEnabled(false);
                EqualizerFragment.knob_bass.setProgress(0);
                EqualizerFragment.knob_virtualizer.setEnabled(false);
                EqualizerFragment.knob_virtualizer.setProgress(0);
                // The blocker shows again when the effects are off.
                EqualizerFragment.setBlockerVisibility(View.VISIBLE);
                try {
                    // "Off" resets the equalizer to preset 0, sets bass strength 52 and disables
                    // both effects.
                    EqualizerFragment.equalizer.usePreset((short) 0);
                    EqualizerFragment.equalizer.setEnabled(false);
                    SongService.mBassBoost.setStrength((short) 52);
                    SongService.mBassBoost.setEnabled(false);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        });
        // commit() only schedules the fragment transaction, so the saved switch state is applied
        // 200 ms later instead of touching the fragment's static members during onCreate.
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (EqualizerActivity.this.equalizerPrefrence.isEqualizerOn()) {
                    // setChecked fires the listener above when the state actually changes, so a
                    // switch that was off also runs the full on branch, including its chance of
                    // showing an ad.
                    EqualizerActivity.this.equalizer_switch.setChecked(true);
                    EqualizerFragment.setBlockerVisibility(View.GONE);
                    try {
                        // Same offset as in the listener: each band takes its bar's progress minus
                        // 1500.
                        for (short i = 0; i < Constant.EQUALIZER_SEEKBAR_COUNT; i++) {
                            EqualizerFragment.equalizer.setBandLevel(i, (short) (EqualizerFragment.bandSeekBars[i].getProgress() - 1500));
                        }
                        int bass = Constant.getBass(EqualizerActivity.this);
                        if (bass != -1) {
                            SongService.mBassBoost.setEnabled(true);
                            SongService.mBassBoost.setStrength((short) bass);
                            return;
                        }
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
                EqualizerActivity.this.equalizer_switch.setChecked(false);
                EqualizerFragment.setBlockerVisibility(View.VISIBLE);
                try {
                    EqualizerFragment.equalizer.usePreset((short) 0);
                    EqualizerFragment.equalizer.setEnabled(false);
                    SongService.mBassBoost.setStrength((short) 52);
                    SongService.mBassBoost.setEnabled(false);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }, 200L);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar's back icon arrives as android.R.id.home and acts like the back key; the
        // event still goes on to the superclass.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * The volume keys move the music stream, then the equalizer's volume bar follows them.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, keyCode == KeyEvent.KEYCODE_VOLUME_UP
                    ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
            // The instanceof check also skips forwarding when the container holds no fragment.
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_content);
            if (fragment instanceof EqualizerFragment) {
                ((EqualizerFragment) fragment).onKeyDown(keyCode, event);
            }
            // Returning true consumes the key, so the system does not change the volume a second
            // time.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void firsttimeloadad() {
        InterstitialAd interstitialAd = AdManager.getInstance().getAd();
        // If the ad has not finished loading, nothing is shown and no new load is started here.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

}

/*
 * Shows one EquilizerTunerFragment under a toolbar whose arrow acts as back, and publishes that
 * fragment in a static field. That lets code holding no reference to the activity, such as
 * updateUI and MusicIntentReceiver, reach the open screen. onCreate commits the fragment and then
 * stores it; onDestroy clears the static.
 */
package com.pelnotra.bassbooster.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.pelnotra.bassbooster.Fragments.EquilizerTunerFragment;
import com.pelnotra.bassbooster.R;

/**
 * The headphone screen: EquilizerTunerFragment, which plays the music through the left, both or
 * right channel of a headset.
 */
public class HeadphoneActivity extends AppCompatActivity {
    /**
     * The fragment of the screen while it is open, else null.
     */
    private static EquilizerTunerFragment shownFragment;
    /**
     * This instance's own fragment, kept so onDestroy can tell whether the static still refers to
     * it.
     */
    private EquilizerTunerFragment fragment;

    /**
     * Shows the playing song's album art on the open screen; does nothing when it is not open.
     */
    public static void updateUI(boolean z) {
        if (shownFragment != null) {
            shownFragment.updtaeUi();
        }
    }

    /**
     * The fragment of the open screen, or null.
     */
    public static EquilizerTunerFragment getShownFragment() {
        return shownFragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_navigation_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back);
        getSupportActionBar().setTitle("Headphone");
        fragment = new EquilizerTunerFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.main_content, fragment).commit();
        shownFragment = fragment;
    }

    @Override
    protected void onDestroy() {
        // Another instance may have stored its fragment since this one's onCreate; only this
        // instance's own entry is cleared, so that other screen stays reachable.
        if (shownFragment == fragment) {
            shownFragment = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }
}

/*
 * Builds the settings screen by hand: it inflates one setting_row into the shared navigation
 * layout's content area, and a tap on that row opens the rating dialog from Functions. The
 * toolbar's arrow runs onBackPressed, like the device back key.
 */
package com.pelnotra.bassbooster.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.pelnotra.bassbooster.Object.Functions;
import com.pelnotra.bassbooster.R;

/**
 * Settings: one row, which offers to rate the app.
 */
public class Setting_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_navigation_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back);
        getSupportActionBar().setTitle("Settings");
        ViewGroup content = (ViewGroup) findViewById(R.id.main_content);
        // Inflated against content for its layout params, then added explicitly; the row itself is
        // the tap target.
        View rateRow = getLayoutInflater().inflate(R.layout.setting_row, content, false);
        content.addView(rateRow);
        rateRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Functions.displayRatingDialogue(Setting_Activity.this);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }
}

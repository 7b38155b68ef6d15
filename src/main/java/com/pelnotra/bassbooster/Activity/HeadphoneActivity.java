package com.pelnotra.bassbooster.Activity;

import android.support.v7.app.AppCompatActivity;

public class HeadphoneActivity extends AppCompatActivity {
    public static void updateUI(boolean z) {
    }
}

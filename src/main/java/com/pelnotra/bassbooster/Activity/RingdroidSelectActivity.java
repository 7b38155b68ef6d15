package com.pelnotra.bassbooster.Activity;

import android.support.v7.app.AppCompatActivity;

public class RingdroidSelectActivity extends AppCompatActivity {

}

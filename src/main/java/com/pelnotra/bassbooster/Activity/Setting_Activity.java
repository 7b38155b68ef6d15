package com.pelnotra.bassbooster.Activity;

import android.support.v7.app.AppCompatActivity;

public class Setting_Activity extends AppCompatActivity {

}

/*
 * Shows the more-apps layout as a screen of its own; it keeps no state and does nothing but
 * inflate that layout when created.
 */
package com.norlevia.rgbflashlight;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The More apps screen, opened from the main screen's menu: a short line of text. Back returns
 * to the main screen.
 */
public class MoreAppsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_apps);
    }
}

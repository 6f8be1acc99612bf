/*
 * Shows the about layout as a screen of its own; it keeps no state and does nothing but inflate
 * that layout when created.
 */
package com.norlevia.rgbflashlight;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The About screen, opened from the main screen's menu: the app's name and what it does. Back
 * returns to the main screen.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }
}

package com.evrazo.timor;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows a TwoPlayerView full screen. The view runs its turns only while gameRunning is true,
 * that is while this activity is in the foreground.
 */
public class TwoPlayerGameActivity extends Activity {
    public static boolean gameRunning = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Audio.instance == null) {
            Audio.instance = new Audio(getApplicationContext());
        }
        setContentView(new TwoPlayerView(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        gameRunning = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        gameRunning = false;
    }
}

package com.evrazo.timor;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows a MultiPlayerView full screen. The view runs its turns only while isRunning is true,
 * that is while this activity is in the foreground.
 */
public class MultiPlayerGameActivity extends Activity {
    public static boolean isRunning = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Audio.instance == null) {
            Audio.instance = new Audio(getApplicationContext());
        }
        setContentView(new MultiPlayerView(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        isRunning = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isRunning = false;
    }
}

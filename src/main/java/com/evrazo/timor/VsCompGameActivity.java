package com.evrazo.timor;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows a VsCompView full screen. The view runs its turns only while running is true,
 * that is while this activity is in the foreground.
 */
public class VsCompGameActivity extends Activity {
    public static boolean running = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Audio.instance == null) {
            Audio.instance = new Audio(getApplicationContext());
        }
        setContentView(new VsCompView(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        running = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        running = false;
    }
}

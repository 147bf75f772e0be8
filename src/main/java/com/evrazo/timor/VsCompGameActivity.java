/*
 * Starts the game against the computer by creating the shared Audio if needed, raising running and
 * installing the view; onDestroy lowers the flag so the view's turns stop.
 */
package com.evrazo.timor;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows a VsCompView full screen. The view runs its turns only while running is true,
 * that is from this activity's creation until it is destroyed.
 */
public class VsCompGameActivity extends Activity {
    public static boolean running = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context is used because the instance outlives this activity and the
        // other games reuse it.
        if (Audio.instance == null) {
            Audio.instance = new Audio(getApplicationContext());
        }
        // Raised before the view is created, so the flag already holds when the view exists.
        running = true;
        setContentView(new VsCompView(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        running = false;
    }
}

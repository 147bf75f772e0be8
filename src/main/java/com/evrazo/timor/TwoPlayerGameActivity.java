/*
 * Starts the two-player game by creating the shared Audio if no game has yet, raising gameRunning
 * and installing the view; onDestroy lowers the flag so the view's turns stop.
 */
package com.evrazo.timor;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows a TwoPlayerView full screen. The view runs its turns only while gameRunning is true,
 * that is from this activity's creation until it is destroyed.
 */
public class TwoPlayerGameActivity extends Activity {
    public static boolean gameRunning = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context is used because the instance outlives this activity and the
        // other games reuse it.
        if (Audio.instance == null) {
            Audio.instance = new Audio(getApplicationContext());
        }
        // Raised before the view is created, so the flag already holds when the view exists.
        gameRunning = true;
        setContentView(new TwoPlayerView(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        gameRunning = false;
    }
}

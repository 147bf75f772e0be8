/*
 * Starts the solitaire game by creating the shared Audio on first launch, raising the static flag
 * that the view polls, and then installing the view; onDestroy lowers the flag again.
 */
package com.evrazo.timor;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows a SolitaireView full screen. The view runs its turns only while active is true,
 * that is from this activity's creation until it is destroyed.
 */
public class GameActivity extends Activity {
    public static boolean active = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context is passed because the instance outlives this activity and the
        // other games reuse it.
        if (Audio.instance == null) {
            Audio.instance = new Audio(getApplicationContext());
        }
        // Raised before the view exists, so the view never sees it false while this activity
        // lives.
        active = true;
        setContentView(new SolitaireView(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        active = false;
    }
}

package com.evrazo.timor;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows a SolitaireView full screen. The view runs its turns only while active is true,
 * that is while this activity is in the foreground.
 */
public class GameActivity extends Activity {
    public static boolean active = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Audio.instance == null) {
            Audio.instance = new Audio(getApplicationContext());
        }
        setContentView(new SolitaireView(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        active = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        active = false;
    }
}

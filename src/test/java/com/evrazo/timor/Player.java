/*
 * Drives the game views in tests. touch and tap send MotionEvents at the die, takesInput reads
 * each view's own ready flag, and idle and runUntil advance Robolectric's paused main looper so
 * that the views' posted timers fire. The throwTo overloads set up a throw that lands on a chosen
 * index, and play joins tap and runUntil into one full turn. Every call runs on the test thread
 * and in simulated time.
 */
package com.evrazo.timor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Plays a game view as a person would: touches it, taps the die at column 5, row 13, and lets the
 * game's own timers run.
 */
final class Player {
    private Player() {
    }

    static View view(Activity activity) {
        // The view each activity passed to setContentView is the only child of the content frame.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Sends one touch event at (x, y) and returns whether the view took it. */
    static boolean touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, and meta state 0 means no modifier keys.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        boolean taken = view.dispatchTouchEvent(event);
        // Returns the event to MotionEvent's pool, so it must not be used after this.
        event.recycle();
        return taken;
    }

    /** Presses and releases the die; returns whether the press was taken. */
    static boolean tap(View view) {
        DisplayMetrics m = view.getResources().getDisplayMetrics();
        // The screen is cut into 11 columns and 18 rows, and the press falls at the left edge of
        // column 5 and the top of row 13: on a 1100 by 1800 screen that is (500, 1300).
        float x = 5 * (m.widthPixels / 11f);
        float y = 13 * (m.heightPixels / 18f);
        boolean taken = touch(view, MotionEvent.ACTION_DOWN, x, y);
        // The release is always sent, so the view never holds a press without its release; its
        // result is ignored.
        touch(view, MotionEvent.ACTION_UP, x, y);
        return taken;
    }

    static boolean takesInput(View view) {
        if (view instanceof SolitaireView) {
            return ((SolitaireView) view).inputReady;
        }
        if (view instanceof TwoPlayerView) {
            return ((TwoPlayerView) view).inputEnabled;
        }
        if (view instanceof MultiPlayerView) {
            return ((MultiPlayerView) view).buttonEnabled;
        }
        // Any other view is taken to be a VsCompView, and a different type throws
        // ClassCastException.
        return ((VsCompView) view).inputEnabled;
    }

    /** Runs the game's timers in 10 ms steps until the condition holds; fails after a minute. */
    static void runUntil(BooleanSupplier condition) {
        // The condition is checked before each step, so one that already holds costs no time; ms
        // counts simulated time, not wall time.
        for (int ms = 0; !condition.getAsBoolean(); ms += 10) {
            if (ms > 60_000) {
                throw new AssertionError("the game never got there");
            }
            idle(10);
        }
    }

    /** Taps the die and runs the turn until the view takes input again. */
    static void play(View view) {
        tap(view);
        runUntil(() -> takesInput(view));
    }

    /** Steps the pawn from index 97 by the throw that lands on the given index, as a roll ends. */
    static void throwTo(SolitaireView view, int landing) {
        // throwTo(view, 98) gives a throw of 1, and throwTo(view, 100) a throw of 3 that would
        // pass index 99.
        view.position = view.lastPosition = 97;
        view.diceValue = landing - 97;
        view.inputReady = false;
        // Calls step directly, as the end of a roll would, with no die animation.
        view.step();
    }

    /** Taps the die and, once the throw is known, puts player 1 where that throw lands on landing. */
    static void throwTo(TwoPlayerView view, int landing) {
        tap(view);
        // Once state is 2 diceValue holds this throw; the start is then set back by it so that
        // start plus throw is landing, so a landing of 22 with a throw of 4 starts player 1 at 18.
        runUntil(() -> view.state == 2);
        view.player1Position = view.turnStartPosition = landing - view.diceValue;
    }

    static void throwTo(MultiPlayerView view, int landing) {
        tap(view);
        runUntil(() -> view.turnState == 2);
        // Same as the two-player overload, for player 0 through turnState and turnPos.
        view.playerPositions[0] = view.turnPos = landing - view.diceNumber;
    }

    static void throwTo(VsCompView view, int landing) {
        tap(view);
        runUntil(() -> view.turnState == 2);
        // Same again, for the human player's playerPos and turnStartPos.
        view.playerPos = view.turnStartPos = landing - view.diceValue;
    }

    static void idle(long ms) {
        // Advances the paused main looper's clock by ms, running every task that falls due inside
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}

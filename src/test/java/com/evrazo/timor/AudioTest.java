/*
 * Checks that one real four-player turn plays all three sounds, reading Robolectric's shadow of
 * the pool held by the shared Audio.
 */
package com.evrazo.timor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class AudioTest {
    @Test
    public void aTurnPlaysTheRollStepAndPathSounds() {
        MultiPlayerView view = (MultiPlayerView) GamesTest.start(MultiPlayerGameActivity.class);
        ShadowSoundPool pool = shadowOf(Audio.instance.pool);
        // Forgets anything played while the game started, so only this turn's sounds count.
        pool.clearPlayed();
        // Index 22 starts an upward path, so the path sound has a move to play for.
        Player.throwTo(view, 22);
        Player.runUntil(() -> view.buttonEnabled);
        assertTrue(pool.wasResourcePlayed(R.raw.dice_roll));
        assertTrue(pool.wasResourcePlayed(R.raw.step));
        assertTrue(pool.wasResourcePlayed(R.raw.path));
    }
}

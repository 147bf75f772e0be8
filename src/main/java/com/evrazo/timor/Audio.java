/*
 * Wraps one SoundPool for every game: the constructor loads three raw resources and stores the
 * pool's ids under the small keys, and play looks a key up and starts that sound at the same
 * volume on both channels.
 */
package com.evrazo.timor;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.util.SparseIntArray;

/**
 * Plays the game's sounds through one SoundPool: 1 is the die roll, 3 a step and 4 a snake or
 * ladder.
 */
public class Audio {
    /**
     * Shared by all four game activities, and each creates it only while it is still null, so the
     * samples are loaded once and then reused.
     */
    public static Audio instance;

    final SoundPool pool;
    /**
     * Maps the keys that play takes to the ids that SoundPool.load returned.
     */
    private final SparseIntArray samples = new SparseIntArray();

    public Audio(Context context) {
        pool = new SoundPool.Builder()
                .setMaxStreams(4)
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_GAME)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build())
                .build();
        samples.put(1, pool.load(context, R.raw.dice_roll, 1));
        samples.put(3, pool.load(context, R.raw.step, 1));
        samples.put(4, pool.load(context, R.raw.path, 1));
    }

    public void play(int sound, float volume, boolean loop) {
        // A true loop passes -1, which SoundPool repeats until stopped; false passes 0 for a
        // single play.
        pool.play(samples.get(sound), volume, volume, 1, loop ? -1 : 0, 1f);
    }
}

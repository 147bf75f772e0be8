/*
 * Checks the board each game view builds, and two path moves end to end. The first test builds all
 * four views straight from the application context, with no activity, and walks their 100 cells.
 * The other two start a game through its activity, place a token with Player.throwTo and run the
 * game's timers until the view takes input again.
 */
package com.evrazo.timor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The board every game builds: its numbers and paths, and a token taking a path. */
@RunWith(RobolectricTestRunner.class)
public class BoardTest {
    /** Start index to destination index of every snake and ladder. */
    private static final Map<Integer, Integer> MOVES = Map.ofEntries(Map.entry(98, 11),
            Map.entry(41, 20), Map.entry(91, 52), Map.entry(23, 1), Map.entry(70, 48),
            Map.entry(79, 44), Map.entry(36, 14), Map.entry(22, 76), Map.entry(66, 94),
            Map.entry(32, 53), Map.entry(6, 27), Map.entry(51, 87));

    @Test
    public void everyBoardShowsItsNumbersAndHoldsTheTwelvePaths() {
        Context context = RuntimeEnvironment.getApplication();
        for (List<BoardCell> cells : List.of(new SolitaireView(context).squares,
                new TwoPlayerView(context).squares, new MultiPlayerView(context).cells,
                new VsCompView(context).cells)) {
            // Counts cells whose path getter returns non-null; exactly 12 must, one for each entry
            // of MOVES.
            int paths = 0;
            for (int i = 0; i < 100; i++) {
                BoardCell cell = cells.get(i);
                assertEquals(i + 1, (int) cell.getNumber());
                // A cell that is neither gets the ladder getter, which returns null for it.
                ArrayList<Integer> path = cell.isSnake() ? cell.getSnakePath() : cell.getLadderPath();
                if (path == null) {
                    continue;
                }
                paths++;
                // Cell number i + 1 starts its path at the 0-based index i.
                assertEquals(i, (int) path.get(0));
                assertEquals(MOVES.get(i), path.get(path.size() - 1));
                for (int entry : path) {
                    assertTrue(entry >= 0 && entry <= 99);
                }
                BoardCell end = cells.get(path.get(path.size() - 1));
                // Rows grow down the screen, so a destination with a greater row is a move down.
                if (end.getRow() > cell.getRow()) {
                    // Down: cubic curves, three entries each, bending off the straight line.
                    assertTrue(path.size() == 3 || path.size() == 6);
                    BoardCell bend = cells.get(path.get(1));
                    // Cross product of start-to-end with start-to-first-entry: zero would put the
                    // first entry on the straight line, so a nonzero value shows the curve bends.
                    float across = (end.getColumn() - cell.getColumn()) * (bend.getRow() - cell.getRow())
                            - (end.getRow() - cell.getRow()) * (bend.getColumn() - cell.getColumn());
                    assertNotEquals(0f, across, 0f);
                } else {
                    // Up: a ladder with one entry for each row it climbs, plus one.
                    assertEquals((int) (cell.getRow() - end.getRow()) + 1, path.size());
                }
            }
            // Checked for each view, so every game holds all twelve paths.
            assertEquals(12, paths);
        }
    }

    @Test
    public void aTokenSlidesDownFrom99To12() {
        SolitaireView view = (SolitaireView) GamesTest.start(GameActivity.class);
        // Index 98 is cell 99, and its path ends at index 11, which is cell 12.
        Player.throwTo(view, 98);
        Player.runUntil(() -> view.inputReady);
        assertEquals(11, (int) view.position);
    }

    @Test
    public void aTokenClimbsFrom23To77() {
        TwoPlayerView view = (TwoPlayerView) GamesTest.start(TwoPlayerGameActivity.class);
        // Index 22 is cell 23, and its path ends at index 76, which is cell 77.
        Player.throwTo(view, 22);
        Player.runUntil(() -> view.inputEnabled);
        assertEquals(76, (int) view.player1Position);
    }
}

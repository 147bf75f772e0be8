/*
 * Checks the rules shared by all four games. A throw past index 99 leaves the token in place and
 * passes the turn, an exact landing on index 99 wins and the next touch resets, and a second tap
 * during a turn is refused. A turn broken by pause and resume still finishes, while a destroyed
 * game stops scheduling work. positions and lastMove read each view type's own fields so the loops
 * can treat the four games alike.
 */
package com.evrazo.timor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

/** The rules the four games rest on: the end of the board, refused taps, leaving and resuming. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    /**
     * The loop tests start each of these games in turn, and the simple name labels any failure.
     */
    private static final List<Class<? extends Activity>> GAMES = List.of(GameActivity.class,
            TwoPlayerGameActivity.class, MultiPlayerGameActivity.class, VsCompGameActivity.class);

    /**
     * Token indexes in player order, so entry 0 is always the token the first tap moves.
     */
    private static int[] positions(View view) {
        if (view instanceof SolitaireView) {
            return new int[] {((SolitaireView) view).position};
        }
        if (view instanceof TwoPlayerView) {
            TwoPlayerView two = (TwoPlayerView) view;
            return new int[] {two.player1Position, two.player2Position};
        }
        if (view instanceof MultiPlayerView) {
            // playerPositions holds Integer objects, unboxed here into the int array.
            Integer[] four = ((MultiPlayerView) view).playerPositions;
            return new int[] {four[0], four[1], four[2], four[3]};
        }
        VsCompView comp = (VsCompView) view;
        return new int[] {comp.playerPos, comp.comPos};
    }

    /** Where the token that moved last stands, and where its throw from cell 1 says it ends. */
    private static int[] lastMove(View view) {
        // Only the first turn of a fresh game is checked this way, so the mover moved from index 0
        // by exactly the die value; in the computer game the mover is the computer, whose
        // automatic turn ends the run the first tap started.
        if (view instanceof SolitaireView) {
            SolitaireView solitaire = (SolitaireView) view;
            return new int[] {solitaire.position, GamesTest.end(solitaire.squares, solitaire.diceValue)};
        }
        if (view instanceof TwoPlayerView) {
            TwoPlayerView two = (TwoPlayerView) view;
            return new int[] {two.player1Position, GamesTest.end(two.squares, two.diceValue)};
        }
        if (view instanceof MultiPlayerView) {
            MultiPlayerView four = (MultiPlayerView) view;
            return new int[] {four.playerPositions[0], GamesTest.end(four.cells, four.diceNumber)};
        }
        VsCompView comp = (VsCompView) view;
        return new int[] {comp.comPos, GamesTest.end(comp.cells, comp.diceValue)};
    }

    @Test
    public void aThrowPastCell100MovesNothingAndHandsTheTurnOn() {
        SolitaireView solitaire = (SolitaireView) GamesTest.start(GameActivity.class);
        // Index 97 plus a throw of 3 passes index 99, so the pawn stays and input returns at once,
        // with no timer run.
        Player.throwTo(solitaire, 100);
        assertEquals(97, (int) solitaire.position);
        assertTrue(solitaire.inputReady);

        TwoPlayerView two = (TwoPlayerView) GamesTest.start(TwoPlayerGameActivity.class);
        Player.throwTo(two, 100);
        // Read after throwTo, which set the start back from index 100 by the throw.
        int start = two.player1Position;
        Player.runUntil(() -> two.inputEnabled);
        assertEquals(start, (int) two.player1Position);
        // The turn passes to player two even though player one did not move.
        assertTrue(two.isPlayerTwoTurn);

        MultiPlayerView four = (MultiPlayerView) GamesTest.start(MultiPlayerGameActivity.class);
        Player.throwTo(four, 100);
        start = four.playerPositions[0];
        Player.runUntil(() -> four.buttonEnabled);
        assertEquals(start, (int) four.playerPositions[0]);
        // The turn moves on to player 1.
        assertEquals(1, (int) four.currentPlayer);

        VsCompView comp = (VsCompView) GamesTest.start(VsCompGameActivity.class);
        Player.throwTo(comp, 100);
        start = comp.playerPos;
        // Waiting for comTurn shows that the turn went to the computer.
        Player.runUntil(() -> comp.comTurn);
        assertEquals(start, (int) comp.playerPos);
    }

    @Test
    public void landingOn100WinsAndTheNextTouchPutsEveryTokenBackOnCell1() {
        SolitaireView solitaire = (SolitaireView) GamesTest.start(GameActivity.class);
        // Index 99 is cell 100, the last cell, and only an exact landing there wins.
        Player.throwTo(solitaire, 99);
        Player.runUntil(() -> solitaire.inputReady);
        assertTrue(solitaire.won);

        TwoPlayerView two = (TwoPlayerView) GamesTest.start(TwoPlayerGameActivity.class);
        Player.throwTo(two, 99);
        Player.runUntil(() -> two.inputEnabled);
        assertTrue(two.gameOver && two.player1Won);

        MultiPlayerView four = (MultiPlayerView) GamesTest.start(MultiPlayerGameActivity.class);
        Player.throwTo(four, 99);
        Player.runUntil(() -> four.buttonEnabled);
        assertTrue(four.continueGame);
        // 0 is the first player, the one throwTo placed.
        assertEquals(0, (int) four.winner);

        VsCompView comp = (VsCompView) GamesTest.start(VsCompGameActivity.class);
        Player.throwTo(comp, 99);
        Player.runUntil(() -> comp.inputEnabled);
        assertTrue(comp.gameOver && comp.playerWon);

        // A second of idling must leave each winner on index 99, so the reset waits for a touch; a
        // press anywhere, here (0, 0) rather than the die, puts the first token back on 0.
        for (View view : new View[] {solitaire, two, four, comp}) {
            Player.idle(1000);
            assertEquals(99, positions(view)[0]);
            Player.touch(view, MotionEvent.ACTION_DOWN, 0, 0);
            assertEquals(0, positions(view)[0]);
        }
        // The same touch clears every game's win flag.
        assertFalse(solitaire.won || two.gameOver || four.continueGame || comp.gameOver);

        // After the reset the four-player game plays a normal turn again for player 0 from index
        // 0.
        Player.play(four);
        assertEquals(GamesTest.end(four.cells, four.diceNumber), (int) four.playerPositions[0]);
    }

    @Test
    public void aTapWhileATurnRunsIsRefused() {
        for (Class<? extends Activity> game : GAMES) {
            View view = GamesTest.start(game);
            // The first tap is taken and starts a turn, so input drops at once, and a second tap
            // during that turn must be refused.
            assertTrue(Player.tap(view));
            assertFalse(Player.takesInput(view));
            assertFalse(game.getSimpleName(), Player.tap(view));
        }
    }

    @Test
    public void aTurnLeftAndResumedEndsAndTheNextTapPlaysButADestroyedGameRunsNoMoreTurnsOrRedraws() {
        for (Class<? extends Activity> game : GAMES) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(game).setup();
            View view = Player.view(controller.get());
            Player.tap(view);
            // The activity pauses 300 ms into the turn and stays paused for a simulated second.
            Player.idle(300);
            controller.pause();
            Player.idle(1000);
            controller.resume();
            Player.runUntil(() -> Player.takesInput(view));
            int[] move = lastMove(view);
            // The expected end is passed first and the actual position second.
            assertEquals(game.getSimpleName(), move[1], move[0]);

            // Starts another turn, which is still running when the activity is destroyed.
            assertTrue(game.getSimpleName(), Player.tap(view));
            int[] before = positions(view);
            controller.pause().stop().destroy();
            // Ten simulated seconds after destroy no token has moved, and a next task time of zero
            // means the looper has nothing queued, so the view has stopped posting both turn steps
            // and redraws.
            Player.idle(10_000);
            assertArrayEquals(game.getSimpleName(), before, positions(view));
            assertEquals(game.getSimpleName(), Duration.ZERO,
                    shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
        }
    }
}

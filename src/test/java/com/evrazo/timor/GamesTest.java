/*
 * Starts each game as Robolectric would launch it and checks that one tap plays a whole turn and
 * leaves the token where its die says. After the turn each test reads the die value the view kept
 * and compares the token with end(), which follows a snake or ladder from the landing index. The
 * die value is passed as the landing index, which holds because the token moves from index 0. The
 * tests share start and end with the other test classes.
 */
package com.evrazo.timor;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Each game, started as the launcher starts it, plays a full turn on a tap. */
@RunWith(RobolectricTestRunner.class)
public class GamesTest {

    /**
     * Runs the activity through create, start and resume, then returns the game view it set as its
     * content.
     */
    static View start(Class<? extends Activity> game) {
        return Player.view(Robolectric.buildActivity(game).setup().get());
    }

    /** Where a token that lands on this index ends: there, or at the end of the path it starts. */
    static int end(List<BoardCell> cells, int landing) {
        // Landing on 6 gives 27 because index 6 starts a path; landing on 5, a plain cell, gives
        // 5.
        BoardCell cell = cells.get(landing);
        ArrayList<Integer> path = cell.isSnake() ? cell.getSnakePath() : cell.getLadderPath();
        return path == null ? landing : path.get(path.size() - 1);
    }

    @Test
    public void eachGameIsALauncherEntryWithItsOwnLabel() {
        // Collects, by class name and label, the activities of this package that answer the
        // launcher intent.
        PackageManager manager = RuntimeEnvironment.getApplication().getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.evrazo.timor");
        Map<String, String> entries = new HashMap<>();
        for (ResolveInfo entry : manager.queryIntentActivities(launcher, 0)) {
            entries.put(entry.activityInfo.name, entry.loadLabel(manager).toString());
        }
        // Map equality demands exactly these four entries, with no extra launcher entry.
        assertEquals(Map.of("com.evrazo.timor.GameActivity", "Solitaire",
                "com.evrazo.timor.TwoPlayerGameActivity", "Two players",
                "com.evrazo.timor.MultiPlayerGameActivity", "Four players",
                "com.evrazo.timor.VsCompGameActivity", "Against the computer"), entries);
    }

    @Test
    public void solitaireMovesThePawnByTheDie() {
        SolitaireView view = (SolitaireView) start(GameActivity.class);
        Player.play(view);
        // The pawn starts at index 0, so the die value is also the landing index.
        assertEquals(end(view.squares, view.diceValue), (int) view.position);
    }

    @Test
    public void twoPlayersEachMoveOnTheirOwnTap() {
        TwoPlayerView view = (TwoPlayerView) start(TwoPlayerGameActivity.class);
        Player.play(view);
        // Kept so the check after player 2's turn can show that player 1 was not moved.
        int first = end(view.squares, view.diceValue);
        assertEquals(first, (int) view.player1Position);
        // Five seconds with no tap must leave player 2 at 0: the second player moves only on its
        // own tap.
        Player.idle(5000);
        assertEquals(0, (int) view.player2Position);
        Player.play(view);
        assertEquals(end(view.squares, view.diceValue), (int) view.player2Position);
        assertEquals(first, (int) view.player1Position);
    }

    @Test
    public void fourPlayersTakeTurnsInColourOrder() {
        MultiPlayerView view = (MultiPlayerView) start(MultiPlayerGameActivity.class);
        // Each pass checks the turn reached this player and that only this player's token moved by
        // the die; after four passes the turn is back at player 0.
        for (int player = 0; player < 4; player++) {
            assertEquals(player, (int) view.currentPlayer);
            Player.play(view);
            assertEquals(end(view.cells, view.diceNumber), (int) view.playerPositions[player]);
        }
        assertEquals(0, (int) view.currentPlayer);
    }

    @Test
    public void theComputerRollsAndMovesAfterThePlayerWithNoTap() {
        VsCompView view = (VsCompView) start(VsCompGameActivity.class);
        // Only the player's roll is tapped; the computer's turn must start by itself.
        Player.tap(view);
        Player.runUntil(() -> view.comTurn);
        // When comTurn turns true the die still shows the player's throw, which this line relies
        // on.
        int player = end(view.cells, view.diceValue);
        assertEquals(player, (int) view.playerPos);
        Player.runUntil(() -> view.inputEnabled);
        // The computer's throw has replaced diceValue by now, and the player's position must be
        // unchanged.
        assertEquals(end(view.cells, view.diceValue), (int) view.comPos);
        assertEquals(player, (int) view.playerPos);
    }
}

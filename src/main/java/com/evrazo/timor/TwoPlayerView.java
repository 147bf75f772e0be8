/*
 * Draws a two-player snakes-and-ladders game on a grid sized from the screen, and runs its turns.
 * A 100-cell board fills rows 2 to 11. A strip below it holds the player markers and a round dice
 * button. Releasing a tap on the dice calls advanceTurn, a state machine in which states 0-3 play
 * player 1's turn and states 4-7 play player 2's. Each step queues the next one through
 * TurnHandler until a turn ends and waits for another tap. RedrawHandler repaints on a timer, so
 * onDraw shows the positions, dice face and state that the last turn step left.
 */
package com.evrazo.timor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

/**
 * Both handlers are built with the no-argument Handler constructor, so their messages run on the
 * looper of the thread that creates the view. That thread also runs onDraw and onTouchEvent, and
 * all of them share the fields below.
 */
public class TwoPlayerView extends View
{
    /**
     * Holds 100 cells in path order, so a list index is the cell number minus 1. Both player
     * positions are indexes into this list.
     */
    public ArrayList<BoardCell> squares;
    Paint playerOneTokenPaint;
    Paint playerTwoTokenPaint;
    Paint borderPaint;
    Paint highlightPaint;
    Paint alertPaint;
    Paint evenSquarePaint;
    Paint oddSquarePaint;
    Paint diceBackPaint;
    Paint textPaint;
    Paint labelPaint;
    Paint bannerFillPaint;
    Paint bannerStrokePaint;

    Paint snakeBodyPaint;
    Paint snakeTailPaint;

    Paint startLinePaint;
    Paint pathPaint;
    Paint ladderPaint;
    Paint ladderEdgePaint;
    Paint accentPathPaint;
    Paint boardBackgroundPaint;
    /**
     * Positions are list indexes from 0 to 99, not the printed numbers. Index 99 is the last cell
     * and ends the game.
     */
    Integer player1Position = 0;
    /**
     * Holds the mover's index at the start of the current turn. The move states use it to reject a
     * roll that would overshoot, and onDraw uses it to find the square to highlight.
     */
    Integer turnStartPosition = 0;
    Integer player2Position = 0;
    /**
     * Both cell sizes are set once in setUpBoard from the display size, not the view size. Every
     * drawing coordinate and the dice hit test are multiples of them.
     */
    float cellWidth = 0;
    float cellHeight = 0;
    /**
     * These two paths are shared by all ladders, and onDraw resets them before building each one.
     */
    Path linePath;
    Path accentPath;
    /**
     * Counts the steps already taken in states 2 and 6. A move ends after diceValue steps.
     */
    Integer stepCounter = 0;
    /**
     * Set by the climb-or-slide states from the length of the ladder or snake path.
     */
    Integer segmentIndex = 0;

    /**
     * Counts the dice faces shown so far in a turn. With rollTotal at 4, the face changes four
     * times and the fourth face is the one the token moves by.
     */
    Integer rollIndex = 0;
    Integer rollTotal = 0;
    /**
     * Always a face from 1 to 6, because onDraw looks it up in diceDrawables. It starts at 1 so
     * the first frame finds a drawable.
     */
    Integer diceValue = 1;
    /**
     * These are the delays in milliseconds between repaints, single steps, phase changes and dice
     * face changes.
     */
    long redrawDelay = 100;
    long moveDelay = 200;
    long turnDelay = 300;
    long rollDelay = 180;
    long winDelay = 1200;
    /**
     * Chooses which player marker in the bottom strip gets the black outline.
     */
    boolean isPlayerTwoTurn = false;
    /**
     * Flips on every onDraw while input is enabled, so the dice background alternates colour at
     * the redraw rate.
     */
    int blinkPhase = 0;
    ArrayList<Integer> currentPath;
    HashMap<Integer, Drawable> diceDrawables = new HashMap<Integer, Drawable>();
    /**
     * False while a turn is animating. onTouchEvent ignores touches while it is false, and onDraw
     * switches from the blinking dice to the target highlight.
     */
    Boolean inputEnabled = true;
    /**
     * When gameOver is set, onDraw shows the banner and the next touch resets the game. player1Won
     * picks the banner text.
     */
    Boolean gameOver = false;
    Boolean player1Won = false;
    private Context context;

    /**
     * Every constructor stores the context before calling setUpBoard, because setUpBoard reads
     * resources and display metrics through it.
     */
    public TwoPlayerView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.context = context;
        setUpBoard();
    }

    public TwoPlayerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        setUpBoard();
    }

    public TwoPlayerView(Context context)
    {
        super(context);
        this.context = context;
        setUpBoard();
    }

    /**
     * Field initializers run after super() returns and before the constructor body, so both
     * handlers and state exist by the time setUpBoard calls scheduleRedraw.
     */
    private TurnHandler turnHandler = new TurnHandler();
    private RedrawHandler redrawHandler = new RedrawHandler();
    /**
     * Current step of advanceTurn: 0 to 3 play player 1's turn (start, roll, walk, climb or slide)
     * and 4 to 7 repeat them for player 2.
     */
    public Integer state = 0;

    /**
     * Replaces any pending redraw message, so only one repaint is ever queued.
     */
    private void scheduleRedraw()
    {
        redrawHandler.schedule(redrawDelay);
    }

    /** Ends the redraw loop when the view leaves its window, so nothing holds it after that. */
    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        redrawHandler.removeMessages(0);
    }

    /**
     * Runs one step of the turn state machine each time it is called, either from a dice tap or
     * from a TurnHandler message. A step either queues the next one with a delay or returns
     * without queuing, which leaves the game waiting for a tap.
     */
    private void advanceTurn()
    {
        // When the activity flag is false, the step does nothing and queues nothing, so the chain
        // stops until another tap calls this again.
        if (!TwoPlayerGameActivity.gameRunning) return;
        switch (state)
        {
            // Records player 1's starting index so state 2 can test for overshoot and onDraw can
            // highlight the target. It then moves to rolling after turnDelay.
            case 0:
                // Action: Start Player 1's Turn
                rollTotal = 4;
                turnStartPosition = player1Position;
                state = 1;
                rollIndex = 0;
                isPlayerTwoTurn = false;
                turnHandler.schedule(turnDelay);
                break;

            case 1:
                // Action: Roll Dice for Player 1
                if (rollIndex < rollTotal)
                {
                    rollIndex++;
                    // Draws again until the face differs from the one shown, so each of the four
                    // changes is visible. For example, if 3 is showing, a drawn 3 is rejected and
                    // the result is one of the other five faces.
                    Random r = new Random();
                    Integer dVal;
                    do
                    {
                        dVal = r.nextInt(6) + 1;
                    }
                    while (dVal == diceValue);
                    diceValue = dVal;
                    if (rollIndex == 1)
                    {
                        // The roll sound plays only on the first face change of a turn.
                        Audio.instance.play(1, 1, false);
                    }
                    // Calls with rollIndex 0, 1, 2 and 3 each show a new face. The fifth call
                    // finds rollIndex equal to 4 and starts the walk.
                    turnHandler.schedule(rollDelay);
                }
                else
                {
                    if (rollIndex == 1)
                        Audio.instance.play(1, 1, false);
                    // stepCounter must start at zero before state 2 counts steps.
                    stepCounter = 0;
                    state = 2;
                    turnHandler.schedule(turnDelay);
                }
                break;

            // The overshoot test uses turnStartPosition, not the live position, so it gives the
            // same answer at every step. For example, a start at 95 with a roll of 6 gives 101,
            // which is more than 99, so the token stays and player 2 is up.
            case 2:
                // Action: Move Player 1 step by step
                if (turnStartPosition + diceValue > 99)
                {
                    // Player 1 cannot move, skip to Player 2
                    state = 4;
                    turnHandler.schedule(moveDelay);
                    return;
                }
                else
                {
                    // The token moves one cell per call. With a roll of 3, the calls with
                    // stepCounter at 0 and 1 count up, and the third call switches to state 3, so
                    // the token moves exactly three cells.
                    player1Position++;
                    if (stepCounter < diceValue - 1)
                    {
                        stepCounter++;
                        Audio.instance.play(3, 1, false);
                    }
                    else
                    {
                        Audio.instance.play(3, 1, false);
                        state = 3;
                    }
                    turnHandler.schedule(moveDelay);
                }
                // Reaching index 99 raises the banner and re-enables input so a tap can restart.
                // The climb step already queued then stops at cell 100.
                if (player1Position >= 99)
                {
                    gameOver = true;
                    player1Won = true;
                    inputEnabled = true;
                }
                break;

            case 3:
            {
                // Action: Climb or Slide
                BoardCell currentSquare = squares.get(player1Position);
                // The path is cleared first so a path from an earlier turn is never followed
                // again.
                currentPath = null;
                // Only index 99 holds 100. Returning without scheduling leaves the game frozen on
                // the win banner.
                if (currentSquare.getNumber() == 100)
                {
                    return;
                }
                // A cell flagged as a ladder is checked before the snake flag.
                if (currentSquare.isLadder())
                {
                    currentPath = currentSquare.getLadderPath();
                }
                else if (currentSquare.isSnake())
                {
                    currentPath = currentSquare.getSnakePath();
                }
                if (currentPath != null)
                {
                    // The token does not walk the path. It jumps straight to the index held in the
                    // path's last element.
                    segmentIndex = currentPath.size() - 1;
                    player1Position = currentPath.get(segmentIndex);
                    if (segmentIndex <= currentPath.size() - 1)
                    {
                        segmentIndex++;
                        turnHandler.schedule(moveDelay);
                    }
                    // Sound 4 plays only when a ladder or snake moved the token.
                    Audio.instance.play(4, 1, false);
                }
                // State 4 runs after turnDelay and replaces the pending message, because
                // TurnHandler.schedule removes earlier messages.
                state = 4;
                turnHandler.schedule(turnDelay);
                break;
            }

            // This state queues nothing. It re-enables input and waits for a tap on the dice to
            // start player 2's roll in state 5.
            case 4:
                // Action: Start Player 2's Turn
                rollTotal = 4;
                turnStartPosition = player2Position;
                state = 5;
                rollIndex = 0;
                isPlayerTwoTurn = true;
                synchronized (inputEnabled)
                {
                    inputEnabled = true;
                }
                break;

            // This mirrors state 1 for player 2, with the same four face changes and the same
            // delays.
            case 5:
                // Action: Roll dice for Player 2
                if (rollIndex < rollTotal)
                {
                    rollIndex++;
                    Random r = new Random();
                    Integer dVal;
                    do
                    {
                        dVal = r.nextInt(6) + 1;
                    }
                    while (dVal == diceValue);
                    diceValue = dVal;
                    if (rollIndex == 1)
                    {
                        Audio.instance.play(1, 1, false);
                    }
                    turnHandler.schedule(rollDelay);
                }
                else
                {
                    if (rollIndex == 1)
                        Audio.instance.play(1, 1, false);
                    stepCounter = 0;
                    state = 6;
                    turnHandler.schedule(turnDelay);
                }
                break;

            // The same overshoot test as state 2. Here the turn ends at state 0 with input
            // enabled, so player 1 starts the next turn with a tap.
            case 6:
                // Action: Move Player 2 step by step
                if (turnStartPosition + diceValue > 99)
                {
                    // Cannot move, switch back to Player 1
                    synchronized (inputEnabled)
                    {
                        inputEnabled = true;
                    }
                    isPlayerTwoTurn = false;
                    state = 0;
                    return;
                }
                else
                {
                    // Player 2's token moves one cell per call, counted by stepCounter exactly as
                    // in state 2.
                    player2Position++;
                    if (stepCounter < diceValue - 1)
                    {
                        stepCounter++;
                        Audio.instance.play(3, 1, false);
                    }
                    else
                    {
                        Audio.instance.play(3, 1, false);
                        state = 7;
                    }
                    turnHandler.schedule(moveDelay);
                }
                // Reaching index 99 sets the banner to player 2's win and re-enables input for a
                // restart tap.
                if (player2Position >= 99)
                {
                    gameOver = true;
                    player1Won = false;
                    inputEnabled = true;
                }
                break;

            // Follows player 2's ladder or snake as state 3 does. On the paths that set state 0,
            // it queues nothing further, so the next tap starts player 1's turn.
            case 7:
                // Action: Climb or Slide for Player 2
                BoardCell currentSquare = squares.get(player2Position);
                // Cleared so a path from an earlier turn is never followed again.
                currentPath = null;
                if (currentSquare.getNumber() == 100)
                {
                    return;
                }
                if (currentSquare.isLadder())
                {
                    currentPath = currentSquare.getLadderPath();
                }
                else if (currentSquare.isSnake())
                {
                    currentPath = currentSquare.getSnakePath();
                }
                if (currentPath != null)
                {
                    segmentIndex = currentPath.size() - 1;
                    player2Position = currentPath.get(segmentIndex);
                    if (segmentIndex <= currentPath.size() - 1)
                    {
                        segmentIndex++;
                        turnHandler.schedule(moveDelay);
                    }
                    else
                    {
                        // Path ended, switch to Player 1
                        synchronized (inputEnabled)
                        {
                            inputEnabled = true;
                        }
                        isPlayerTwoTurn = false;
                        state = 0;
                    }
                    Audio.instance.play(4, 1, false);
                }
                else
                {
                    // No ladder or snake, switch to Player 1
                    synchronized (inputEnabled)
                    {
                        inputEnabled = true;
                    }
                    isPlayerTwoTurn = false;
                    state = 0;
                }
                break;
        }
    }

    /**
     * Paints in layers: the bottom strip and markers, then the cells, ladders, snakes, tokens, the
     * dice, the target highlight and finally the banner, so each later layer covers the earlier
     * ones.
     */
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // Draw Player Labels
        canvas.drawRect(0, 12 * cellHeight, 10 * cellWidth, 14 * cellHeight, boardBackgroundPaint);
        canvas.drawRect(0, 12 * cellHeight, 10 * cellWidth, 14 * cellHeight, borderPaint);

        // The player markers sit at columns 2 and 8 of row 13. The dice sits between them at
        // column 5.
        canvas.drawCircle(2 * cellWidth, 13 * cellHeight, cellWidth / 2, playerOneTokenPaint);
        canvas.drawCircle(8 * cellWidth, 13 * cellHeight, cellWidth / 2, playerTwoTokenPaint);
        // The outline circle is drawn at player 1's marker unless it is player 2's turn.
        float x = 2 * cellWidth, y = 13 * cellHeight;
        if (isPlayerTwoTurn) x = 8 * cellWidth;
        canvas.drawCircle(x, y, cellWidth / 2, bannerStrokePaint);

        // The labels use labelPaint's fixed 20-pixel text size, unlike the cell numbers.
        canvas.drawText("P1", 3 * cellWidth, 13 * cellHeight, labelPaint);
        canvas.drawText("P2", 6 * cellWidth + (1 * cellWidth) / 4, 13 * cellHeight, labelPaint);

        // Colour follows index parity. Because each row reverses direction, this forms a
        // checkerboard. Column 0 holds index 0 (even) on row 11 and index 19 (odd) on row 10.
        for (Integer idx = 0; idx < squares.size(); idx++)
        {
            BoardCell boardCell = squares.get(idx);

            Paint squarePaint = idx % 2 == 0 ? evenSquarePaint : oddSquarePaint;
            // Each cell's rectangle is its column and row multiplied by the cell size. The board
            // therefore spans columns 0-9 and rows 2-11.
            float rectLeft = cellWidth * boardCell.getColumn();
            float rectTop = cellHeight * boardCell.getRow();
            float rectRight = (cellWidth * boardCell.getColumn() + cellWidth);
            float rectBottom = cellHeight * boardCell.getRow() + cellHeight;

            // Fill Squares with Color
            canvas.drawRect(rectLeft, rectTop, rectRight, rectBottom, squarePaint);
            // Draw Square Border
            canvas.drawRect(rectLeft, rectTop, rectRight, rectBottom, borderPaint);

            // Print squares' numbers
            canvas.drawText(boardCell.getNumber().toString(),
                    boardCell.getColumn() * cellWidth + cellWidth / 4,
                    boardCell.getRow() * cellHeight + cellHeight / 2, textPaint);

        }

        // Draw snakes and ladders

        for (BoardCell square : squares)
        {
            // Reads the ladder path as triples of list indexes: start, control and end. Each point
            // sits three quarters of the way across and down its cell. The loop steps by 3 while i
            // is less than size - 2, so a path of 6 draws two curves and any trailing 1 or 2
            // elements are skipped.
            ArrayList<Integer> ladderPath = square.getLadderPath();
            if (ladderPath != null)
            {
                // Clear paths for drawing
                linePath.reset();
                accentPath.reset();

                // Draw ladder path segments (cubic curves)
                for (int i = 0; i < ladderPath.size() - 2; i += 3)
                {
                    BoardCell start = squares.get(ladderPath.get(i));
                    BoardCell control = squares.get(ladderPath.get(i + 1));
                    BoardCell end = squares.get(ladderPath.get(i + 2));

                    float startX = start.getColumn() * cellWidth + cellWidth * 3 / 4;
                    float startY = start.getRow() * cellHeight + cellHeight * 3 / 4;
                    float controlX = control.getColumn() * cellWidth + cellWidth * 3 / 4;
                    float controlY = control.getRow() * cellHeight + cellHeight * 3 / 4;
                    float endX = end.getColumn() * cellWidth + cellWidth * 3 / 4;
                    float endY = end.getRow() * cellHeight + cellHeight * 3 / 4;

                    // Only the first triple moves both paths to its start point, adds a small
                    // circle of radius 8 there and draws a short red tick from a quarter cell up
                    // and to the left.
                    if (i == 0)
                    {
                        linePath.moveTo(startX, startY);
                        accentPath.moveTo(startX, startY);
                        linePath.addCircle(startX, startY, 8, Path.Direction.CW);
                        canvas.drawLine(
                                startX - cellWidth * 1 / 4, startY - cellHeight * 1 / 4,
                                startX, startY,
                                startLinePaint
                        );
                    }

                    // Each curve runs from the path's current point to the end point, using the
                    // start and control points as its two control points.
                    linePath.cubicTo(startX, startY, controlX, controlY, endX, endY);
                    accentPath.cubicTo(startX, startY, controlX, controlY, endX, endY);
                    // This matches only when the path length is a multiple of 3. It then adds a
                    // radius-1 circle at the final end point.
                    if (i == ladderPath.size() - 3)
                    {
                        linePath.addCircle(endX, endY, 1, Path.Direction.CW);
                    }

                }

                // One path is stroked three times, widest first (15 black, then 12 green, then 8
                // orange), so each narrower stroke sits inside the last and forms a banded ladder.
                // The thin accent path goes on top. Reordering these calls would hide the narrower
                // bands.
                pathPaint.setStrokeWidth(15);
                canvas.drawPath(linePath, pathPaint);
                canvas.drawPath(linePath, ladderPaint);

                canvas.drawPath(linePath, ladderEdgePaint);
                canvas.drawPath(accentPath, accentPathPaint);
            }

        }

        for (BoardCell square : squares)
        {
            ArrayList<Integer> snakePath = square.getSnakePath();
            if (snakePath != null)
            {
                // Two passes draw the same lines: black at width 8 first, then yellow at width 6
                // over it, which leaves a black edge around each line.
                for (int layer = 0; layer < 2; layer++)
                {
                    Paint currentStroke = null;
                    switch (layer)
                    {
                        case 0:
                            currentStroke = snakeTailPaint;
                            break;
                        case 1:
                            currentStroke = snakeBodyPaint;
                            break;
                    }
                    // Only the first and last elements of the snake path set its ends. Two
                    // parallel lines run between those cells, one at three quarters and one at one
                    // quarter of the cell width, both at the vertical middle of the cell.
                    BoardCell startSquare = squares.get(snakePath.get(0));
                    BoardCell endSquare = squares.get(snakePath.get(snakePath.size() - 1));

                    float startX = startSquare.getColumn() * cellWidth + cellWidth * 3 / 4;
                    float startY = startSquare.getRow() * cellHeight + cellHeight / 2;
                    float endX = endSquare.getColumn() * cellWidth + cellWidth * 3 / 4;
                    float endY = endSquare.getRow() * cellHeight + cellHeight / 2;

                    // Draw the main diagonal line from start to end
                    canvas.drawLine(startX, startY, endX, endY, currentStroke);

                    startX = startSquare.getColumn() * cellWidth + cellWidth / 4;
                    startY = startSquare.getRow() * cellHeight + cellHeight / 2;
                    endX = endSquare.getColumn() * cellWidth + cellWidth / 4;
                    endY = endSquare.getRow() * cellHeight + cellHeight / 2;

                    // Draw the main diagonal line from start to end
                    canvas.drawLine(startX, startY, endX, endY, currentStroke);

                    // Divides the span into snakePath.size() parts and draws a bar at each inner
                    // division. A path of 4 gives 3 bars, at one quarter, one half and three
                    // quarters of the way.
                    float yDistance = (endSquare.getRow() * cellHeight + cellHeight / 2) - (startSquare.getRow() * cellHeight + cellHeight / 2);
                    float xDistance = (endSquare.getColumn() * cellWidth + cellWidth * 3 / 4) - (startSquare.getColumn() * cellWidth + cellWidth * 3 / 4);
                    Integer numSections = snakePath.size();
                    float stepDistanceY = yDistance / numSections;
                    float stepDistanceX = xDistance / numSections;
                    for (int i = 1; i < numSections; i++)
                    {
                        // Crossbar between the two lines, spaced evenly along the path
                        float startSegmentX = startSquare.getColumn() * cellWidth + cellWidth * 3 / 4;
                        float startSegmentY = startSquare.getRow() * cellHeight + cellHeight / 2;
                        float offset = stepDistanceX * i;
                        float offsetY = stepDistanceY * i;


                        // Each bar runs half a cell leftward from the three-quarter line, so it
                        // ends on the one-quarter line and joins the two sides.
                        canvas.drawLine(offset + startSegmentX - cellWidth * 2 / 4, startSegmentY + offsetY,
                                offset + startSegmentX, startSegmentY + offsetY, currentStroke);
                    }

                }
            }
        }

        // Draw Players
        BoardCell square = squares.get(player1Position);
        // The tokens are shifted 5 pixels right for player 1 and 5 pixels left for player 2, so
        // both stay visible when they share a cell. Each is filled and then outlined.
        canvas.drawCircle(square.getColumn() * cellWidth + cellWidth / 2 + 5, square.getRow() * cellHeight + cellHeight / 2, cellWidth / 4, playerOneTokenPaint);
        canvas.drawCircle(square.getColumn() * cellWidth + cellWidth / 2 + 5, square.getRow() * cellHeight + cellHeight / 2, cellWidth / 4, borderPaint);
        square = squares.get(player2Position);
        canvas.drawCircle(square.getColumn() * cellWidth + cellWidth / 2 - 5, square.getRow() * cellHeight + cellHeight / 2, cellWidth / 4, playerTwoTokenPaint);
        canvas.drawCircle(square.getColumn() * cellWidth + cellWidth / 2 - 5, square.getRow() * cellHeight + cellHeight / 2, cellWidth / 4, borderPaint);
        // The dice centre at (5, 13) in cell units is the same point that onTouchEvent tests and
        // that setUpBoard uses for the dice image bounds.
        x = 5 * cellWidth;
        y = 13 * cellHeight;
        // Draw Dice
        if (inputEnabled)
        {
            // While input is enabled, each repaint swaps the background between the dice colour
            // and player 1's yellow, so the dice blinks.
            if (blinkPhase == 0)
            {
                blinkPhase = 1;
                canvas.drawCircle(x, y, cellWidth, diceBackPaint);
            }
            else
            {
                blinkPhase = 0;
                canvas.drawCircle(x, y, cellWidth, playerOneTokenPaint);
            }
            canvas.drawCircle(x, y, cellWidth, borderPaint);
            // This lookup assumes diceValue is between 1 and 6, the only keys stored in
            // diceDrawables.
            diceDrawables.get(diceValue).draw(canvas);
        }
        else
        {
            // While a turn is animating, the dice stays still and the square the roll will reach
            // is outlined. For example, a start at index 10 with a roll of 4 outlines index 14
            // (cell 15). Because the face changes during rolling, the outline moves with it.
            canvas.drawCircle(x, y, cellWidth, diceBackPaint);
            canvas.drawCircle(x, y, cellWidth, borderPaint);
            diceDrawables.get(diceValue).draw(canvas);

            // Highlight the target square
            if (turnStartPosition + diceValue <= 99)
            {
                // From state 5 onward the target outline is red, for player 2. Before that it is
                // yellow.
                Paint targetPaint = (state >= 5) ? alertPaint : highlightPaint;
                square = squares.get(turnStartPosition + diceValue);
                float rectLeft = cellWidth * square.getColumn();
                float rectTop = cellHeight * square.getRow();
                float rectRight = cellWidth * square.getColumn() + cellWidth;
                // rectBottom holds the top of the row, and cellHeight is added in the drawRect
                // call.
                float rectBottom = cellHeight * square.getRow();
                canvas.drawRect(rectLeft, rectTop, rectRight, rectBottom + cellHeight, targetPaint);
            }
        }
        // Draw GameOver Banner
        if (gameOver)
        {
            // The banner covers columns 3-7 and rows 4-6 of the board. It is drawn last so nothing
            // paints over it.
            canvas.drawRect(3 * cellWidth, 4 * cellHeight, 7 * cellWidth, 6 * cellHeight, bannerFillPaint);
            canvas.drawRect(3 * cellWidth, 4 * cellHeight, 7 * cellWidth, 6 * cellHeight, bannerStrokePaint);
            String str;
            float msgX, msgY;
            if (player1Won)
            {
                str = "Player 1 wins!!";
                // Both win messages start at the same x, a quarter cell left of column 4.
                msgX = 4 * cellWidth - cellWidth / 4;
            }
            else
            {
                str = "Player 2 wins!!";
                msgX = 4 * cellWidth - cellWidth / 4;
            }
            msgY = 5 * cellHeight;
            canvas.drawText(str, msgX, msgY, textPaint);
            canvas.drawText("Click to restart.", 4 * cellWidth, 5 * cellHeight + cellHeight / 2, textPaint);
        }
    }

    /**
     * Redraws continuously. Each message invalidates the view and queues the next one, so the
     * board repaints about every redrawDelay ms until onDetachedFromWindow removes the message.
     */
    class RedrawHandler extends Handler
    {

        @Override
        public void handleMessage(Message msg)
        {
            invalidate();
            scheduleRedraw();
        }

        /**
         * Removing any pending message before sending keeps at most one redraw message queued.
         */
        public void schedule(long delay)
        {
            removeMessages(0);
            sendMessageDelayed(obtainMessage(0), delay);
        }
    }

    /**
     * Each message runs exactly one advanceTurn step. schedule removes any pending step first, so
     * if one step schedules twice, only the last schedule counts.
     */
    class TurnHandler extends Handler
    {

        @Override
        public void handleMessage(Message msg)
        {
            advanceTurn();
        }

        public void schedule(long delay)
        {
            removeMessages(0);
            sendMessageDelayed(obtainMessage(0), delay);
        }

    }

    /**
     * A tap counts when it is released inside the dice circle while input is enabled. The release
     * disables input and runs the first step of the current player's turn.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent)
    {
        float x = motionEvent.getX(),
                y = motionEvent.getY();

        float DICE_XPOS = 5 * cellWidth;
        float DICE_YPOS = 13 * cellHeight;
        // While a turn animates, the handler returns false. A false return on ACTION_DOWN means
        // the view gets no more events from that gesture.
        if (!inputEnabled) return false;

        // This code restarts the game

        if (gameOver)
        {
            // Any touch after a win resets both tokens, the state and the turn marker. If that
            // same event is a release inside the dice, it also starts player 1's turn at once.
            gameOver = false;
            player1Position = 0;
            player2Position = 0;
            turnStartPosition = 0;
            inputEnabled = true;
            player1Won = false;
            state = 0;
            isPlayerTwoTurn = false;
        }
        // Check if the touch event is within the dice area
        float dx = x - DICE_XPOS;
        float dy = y - DICE_YPOS;
        float distanceSquared = dx * dx + dy * dy;
        // The hit area is a fixed 44-pixel radius (44 × 44 = 1936) around the dice centre,
        // whatever the drawn circle's radius.
        if (distanceSquared < 1936)
        {
            // Down and move events are only consumed here. Returning true on ACTION_DOWN is what
            // lets the later ACTION_UP arrive.
            switch (motionEvent.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    // The user moved their finger over the dice
                    break;
                case MotionEvent.ACTION_UP:
                    // The user lifted their finger, we can roll the dice now
                    synchronized (inputEnabled)
                    {
                        // Input is switched off before the step runs, so further taps are ignored
                        // until a state re-enables it.
                        inputEnabled = false;
                    }
                    advanceTurn();
                    return true;
            }
        }
        return true;
    }

    /**
     * Builds the cells, marks ladders and snakes, creates every paint, loads the dice images into
     * diceDrawables, and finally starts the redraw loop. Sizes come from the whole display, not
     * from this view's measured size.
     */
    public void setUpBoard()
    {
        // General setup
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float y = dm.heightPixels;
        float x = dm.widthPixels;

        // Divides the display into 11 columns and 18 rows. For example, 1080 × 1920 pixels gives
        // cells about 98.2 pixels wide and 106.7 pixels tall.
        cellHeight = y / 18;
        cellWidth = x / 11;
        // The number text size and stroke width come from dimension resources, so they follow
        // screen density. The label and token paints below use fixed pixel values instead.
        float strokeWidth = getResources().getDimension(R.dimen.snk_lad_stroke_width);
        int textSize = getResources().getDimensionPixelSize(R.dimen.snk_lad_number_size);

        linePath = new Path();
        accentPath = new Path();
        squares = new ArrayList<>();
        // Holds the printed number of the next cell.
        Integer squareValue = 1; // square numbering starts at 1

        // row 10
        for (int c = 0; c < 10; c++)
        {
            // Cells run upward from row 11 to row 2 and alternate direction each row: indexes 0-9
            // go left to right on row 11, 10-19 go right to left on row 10, and so on, ending with
            // index 99 at column 0 of row 2. The number is always index + 1.
            squares.add(new BoardCell(c, 11, squareValue));
            squareValue += 1;
        }
        // row 9
        for (int c = 9; c >= 0; c--)
        {
            squares.add(new BoardCell(c, 10, squareValue));
            squareValue += 1;
        }
        // row 8
        for (int c = 0; c < 10; c++)
        {
            squares.add(new BoardCell(c, 9, squareValue));
            squareValue += 1;
        }
        // row 7
        for (int c = 9; c >= 0; c--)
        {
            squares.add(new BoardCell(c, 8, squareValue));
            squareValue += 1;
        }
        // row 6
        for (int c = 0; c < 10; c++)
        {
            squares.add(new BoardCell(c, 7, squareValue));
            squareValue += 1;
        }
        // row 5
        for (int c = 9; c >= 0; c--)
        {
            squares.add(new BoardCell(c, 6, squareValue));
            squareValue += 1;
        }
        // row 4
        for (int c = 0; c < 10; c++)
        {
            squares.add(new BoardCell(c, 5, squareValue));
            squareValue += 1;
        }
        // row 3
        for (int c = 9; c >= 0; c--)
        {
            squares.add(new BoardCell(c, 4, squareValue));
            squareValue += 1;
        }
        // row 2
        for (int c = 0; c < 10; c++)
        {
            squares.add(new BoardCell(c, 3, squareValue));
            squareValue += 1;
        }
        // row 1
        for (int c = 9; c >= 0; c--)
        {
            squares.add(new BoardCell(c, 2, squareValue));
            squareValue += 1;
        }

        // Ladders and snakes
        BoardCell square = squares.get(98);
        // Marks cells by list index, so index 98 is cell 99. advanceTurn and onDraw use the paths
        // from getLadderPath and getSnakePath, and advanceTurn checks the ladder flag before the
        // snake flag.
        square.setLadder(true);
        square.setDestination(11);
        square.setKind(LadderKind.CELL_98);

        square = squares.get(41);
        square.setLadder(true);
        square.setDestination(20);
        square.setKind(LadderKind.CELL_41);

        square = squares.get(91);
        square.setLadder(true);
        square.setDestination(52);
        square.setKind(LadderKind.CELL_91);

        square = squares.get(23);
        square.setLadder(true);
        square.setDestination(1);
        square.setKind(LadderKind.CELL_23);

        square = squares.get(70);
        square.setLadder(true);
        square.setDestination(48);
        square.setKind(LadderKind.CELL_70);

        square = squares.get(79);
        square.setLadder(true);
        square.setDestination(44);
        square.setKind(LadderKind.CELL_79);

        square = squares.get(36);
        square.setLadder(true);
        square.setDestination(14);
        square.setKind(LadderKind.CELL_36);

        square = squares.get(22);
        // The snakes are marked the same way as the ladders, by list index.
        square.setSnake(true);
        square.setDestination(76);
        square.setKind(SnakeKind.CELL_22);

        square = squares.get(66);
        square.setSnake(true);
        square.setDestination(94);
        square.setKind(SnakeKind.CELL_66);

        square = squares.get(32);
        square.setSnake(true);
        square.setDestination(53);
        square.setKind(SnakeKind.CELL_32);

        square = squares.get(6);
        square.setSnake(true);
        square.setDestination(27);
        square.setKind(SnakeKind.CELL_6);

        square = squares.get(51);
        square.setSnake(true);
        square.setDestination(87);
        square.setKind(SnakeKind.CELL_51);

        // Paint initialization
        borderPaint = new Paint();
        // This thin black stroke outlines cells, tokens, the dice and the bottom strip.
        borderPaint.setStrokeWidth(1);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.BLACK);
        borderPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        // Both outline the target square: yellow while it is player 1's move and red from state 5
        // on.
        highlightPaint = new Paint();
        highlightPaint.setStrokeWidth(6);
        highlightPaint.setStyle(Paint.Style.STROKE);
        highlightPaint.setColor(Color.YELLOW);
        highlightPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        alertPaint = new Paint();
        alertPaint.setStrokeWidth(6);
        alertPaint.setStyle(Paint.Style.STROKE);
        alertPaint.setColor(Color.RED);
        alertPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        // These two fills alternate by index parity in onDraw to form the checkerboard.
        evenSquarePaint = new Paint();
        evenSquarePaint.setStyle(Paint.Style.FILL);
        evenSquarePaint.setColor(Color.parseColor("#05f7fb"));
        evenSquarePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        oddSquarePaint = new Paint();
        oddSquarePaint.setStyle(Paint.Style.FILL);
        oddSquarePaint.setColor(Color.parseColor("#87adea"));
        oddSquarePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        // Player 1's yellow also serves as the dice's second blink colour.
        playerOneTokenPaint = new Paint();
        playerOneTokenPaint.setStrokeWidth(4);
        playerOneTokenPaint.setColor(Color.YELLOW);
        playerOneTokenPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        playerOneTokenPaint.setTextSize(24);
        playerOneTokenPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        playerTwoTokenPaint = new Paint();
        playerTwoTokenPaint.setStrokeWidth(4);
        playerTwoTokenPaint.setColor(Color.RED);
        playerTwoTokenPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        playerTwoTokenPaint.setTextSize(24);
        playerTwoTokenPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        // Draws the cell numbers and both banner lines.
        textPaint = new Paint();
        textPaint.setStrokeWidth(strokeWidth);
        textPaint.setColor(Color.parseColor("#424242"));
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextSize(textSize);
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        labelPaint = new Paint();
        labelPaint.setStrokeWidth(3);
        labelPaint.setColor(Color.BLACK);
        labelPaint.setStyle(Paint.Style.STROKE);
        labelPaint.setTextSize(20);
        labelPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        // The ladder is drawn at width 12 between pathPaint's 15, set in onDraw, and
        // ladderEdgePaint's 8.
        ladderPaint = new Paint();
        ladderPaint.setStrokeWidth(12);
        ladderPaint.setColor(Color.parseColor("#8BC34A"));
        ladderPaint.setStyle(Paint.Style.STROKE);
        ladderPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        startLinePaint = new Paint();
        startLinePaint.setStrokeWidth(6);
        startLinePaint.setColor(Color.RED);
        startLinePaint.setStyle(Paint.Style.STROKE);
        startLinePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        pathPaint = new Paint();
        pathPaint.setStrokeWidth(2);
        pathPaint.setColor(Color.BLACK);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        accentPathPaint = new Paint();
        accentPathPaint.setStrokeWidth(2);
        accentPathPaint.setColor(Color.parseColor("#fec611"));
        accentPathPaint.setStyle(Paint.Style.STROKE);
        accentPathPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        ladderEdgePaint = new Paint();
        ladderEdgePaint.setStrokeWidth(8);
        ladderEdgePaint.setColor(Color.parseColor("#ff582d"));
        ladderEdgePaint.setStyle(Paint.Style.STROKE);
        ladderEdgePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        // Used only for lines, so the FILL style has no effect. The black version is 2 pixels
        // wider and shows as an edge around the yellow.
        snakeBodyPaint = new Paint();
        snakeBodyPaint.setStrokeWidth(6);
        snakeBodyPaint.setColor(Color.parseColor("#feca00"));
        snakeBodyPaint.setStyle(Paint.Style.FILL);
        snakeBodyPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        snakeTailPaint = new Paint();
        snakeTailPaint.setStrokeWidth(8);
        snakeTailPaint.setColor(Color.BLACK);
        snakeTailPaint.setStyle(Paint.Style.FILL);
        snakeTailPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        // The banner is a yellow fill with a black outline.
        bannerFillPaint = new Paint();
        bannerFillPaint.setStrokeWidth(6);
        bannerFillPaint.setColor(Color.YELLOW);
        bannerFillPaint.setStyle(Paint.Style.FILL);
        bannerFillPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        bannerStrokePaint = new Paint();
        bannerStrokePaint.setStrokeWidth(6);
        bannerStrokePaint.setColor(Color.BLACK);
        bannerStrokePaint.setStyle(Paint.Style.STROKE);
        bannerStrokePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        diceBackPaint = new Paint();
        diceBackPaint.setStrokeWidth(4);
        diceBackPaint.setColor(Color.parseColor("#feca00"));
        diceBackPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        diceBackPaint.setTextSize(24);
        diceBackPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        boardBackgroundPaint = new Paint();
        boardBackgroundPaint.setStrokeWidth(4);
        boardBackgroundPaint.setColor(Color.parseColor("#FFAE6B9E"));
        boardBackgroundPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        boardBackgroundPaint.setTextSize(24);
        boardBackgroundPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        // Sizes for the dice
        int startX = (int) (cellWidth * 5 - cellWidth * 7 / 10);
        int startY = (int) (cellHeight * 13 - cellHeight * 7 / 10);
        int endX = (int) (cellWidth * 5 + cellWidth * 7 / 10);
        int endY = (int) (cellHeight * 13 + cellHeight * 7 / 10);
        // Load icons for the dice
        Drawable dice1 = context.getResources().getDrawable(R.drawable.dice1);
        Drawable dice2 = context.getResources().getDrawable(R.drawable.dice2);
        Drawable dice3 = context.getResources().getDrawable(R.drawable.dice3);
        Drawable dice4 = context.getResources().getDrawable(R.drawable.dice4);
        Drawable dice5 = context.getResources().getDrawable(R.drawable.dice5);
        Drawable dice6 = context.getResources().getDrawable(R.drawable.dice6);
        // Set places to draw
        dice1.setBounds(startX, startY, endX, endY);
        dice2.setBounds(startX, startY, endX, endY);
        dice3.setBounds(startX, startY, endX, endY);
        dice4.setBounds(startX, startY, endX, endY);
        dice5.setBounds(startX, startY, endX, endY);
        dice6.setBounds(startX, startY, endX, endY);
        // Put drawables in a map
        diceDrawables.put(1, dice1);
        diceDrawables.put(2, dice2);
        diceDrawables.put(3, dice3);
        diceDrawables.put(4, dice4);
        diceDrawables.put(5, dice5);
        diceDrawables.put(6, dice6);

        // Start the redraw loop
        scheduleRedraw();
    }
}

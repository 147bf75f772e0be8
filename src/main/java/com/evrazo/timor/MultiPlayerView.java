/*
 * Draws and runs a four-player snakes-and-ladders board: a 100-cell checkerboard, snake curves and
 * ladders taken from each cell's path, the pieces, a banner with a tappable dice, and a win box. A
 * tap released on the dice calls advanceTurn. advanceTurn then re-posts itself through turnHandler
 * to roll, move the mover one cell at a time and apply any snake or ladder. Along the way it
 * changes shared fields such as playerPositions, diceNumber, turnPos, currentPlayer, buttonEnabled
 * and continueGame. A separate RedrawHandler loop invalidates the view every 100 ms, and onDraw
 * reads those fields and writes none of them. initialize must run before any drawing or touch,
 * since it builds the cells, paints and dice faces and sizes the cells; every constructor calls
 * it.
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

public class MultiPlayerView extends View {


    /**
     * Kept for the resources and display metrics read in initialize.
     */
    private Context mContext;
    /**
     * Holds the 100 cells in play order: index i is the cell numbered i + 1. Every entry of
     * playerPositions and every snake or ladder path entry read here is an index into this list.
     */
    public ArrayList<BoardCell> cells;

    /**
     * Reused for every snake: drawSnakes resets both before building each one, so they only ever
     * hold the snake drawn last.
     */
    Path snakePath,
            shadowPath;
    Paint cellBorderPaint,

    textPaint,
            pathFill,
            tinyTextPaint,
            pathEdgePaint,
            pathAccentPaint,
            evenCellPaint,
            oddCellPaint,
            pathShadowPaint,
            ladderLegPaint,
            blackLegPaint,
            startLinePaint,
            winFillPaint,
            highlightPaint,
            diceBackPaint,
            diceBlinkPaint,
            redTextPaint,
            bannerPaint,
            playerYellowPaint,
            playerGreenPaint,
            playerBluePaint,
            playerRedPaint, yellowCellStrokePaint, greenCellStrokePaint, blueCellStrokePaint, redCellStrokePaint;

    /**
     * Indexed by player number 0 to 3 in the same order as playerNames; filled in initialize.
     */
    Paint playerPaints[] = new Paint[4];
    /**
     * Same player order as playerPaints; outlines the cell a throw leads to.
     */
    Paint cellStrokePaints[] = new Paint[4];
    String playerNames[] = new String[]{"YELLOW", "GREEN", "BLUE", "RED"};
    /**
     * Positions are indices into cells, 0 for the first cell and 99 for the last. playerCount may
     * not exceed the four-element arrays. turnMarker counts steps already taken in the current
     * move, and winner is only read while continueGame is true.
     */
    Integer playerPositions[] = new Integer[]{0, 0, 0, 0},

            playerCount = 4,
            currentPlayer = 0,
            turnMarker = 0,
            winner = 0; //winner is yellow by default

    /**
     * Zero until initialize derives them from the display size; every drawing coordinate is a
     * multiple of these.
     */
    float   cellHeight = 0,
            cellWidth = 0;
    /**
     * turnCounter counts the rolls shown so far out of turnCount. turnPos is the mover's index at
     * the start of the turn. diceNumber is the current face, 1 to 6, and the key into diceArray.
     */
    Integer turnCounter = 0, turnCount = 0, turnPos = 0, diceNumber = 1;

    //Times in milliseconds
    long repaintDelay = 100;
    /**
     * Pause between single-cell steps of a move.
     */
    long nextPositionDelay = 200;
    /**
     * Pause before the first roll, and between the last roll and the first step.
     */
    long nextTurnDelay = 300;
    /**
     * Pause between the shown rolls.
     */
    long diceRollDelay = 180;
    long animateWinnerDelay = 1200;

    /**
     * Toggled between 0 and 1 on each onDraw while the dice waits for a tap; picks the dice
     * background.
     */
    int animationCounter = 0;
    /**
     * Faces keyed 1 to 6, all with the same bounds set in initialize.
     */
    HashMap<Integer,  Drawable> diceArray = new HashMap<Integer, Drawable>();


    /**
     * buttonEnabled is true while the dice waits for a tap and false from the tap until the turn
     * ends. continueGame is true while the win box is shown.
     */
    Boolean buttonEnabled = true,
            continueGame = false;


    /**
     * Both handlers use the no-argument Handler constructor, so they post to the looper of the
     * thread that builds the view, where touches and drawing also run.
     */
    private TurnHandler turnHandler = new TurnHandler();
    private RedrawHandler repaintHandler = new RedrawHandler();


    /**
     * Each constructor stores the context and then calls initialize. The two- and three-argument
     * forms are the ones layout inflation uses.
     */
    public MultiPlayerView(Context context) {
        super(context);
        mContext = context;
        initialize();

    }

    public MultiPlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initialize();

    }

    public MultiPlayerView(Context context, AttributeSet attributes) {
        super(context, attributes);
        mContext = context;
        initialize();


    }


    /**
     * Draws each ladder as two straight legs joining the centres of its first and last path cells,
     * with rungs between them. The number of rungs follows the path length.
     */
    private void drawLadders(Canvas canvas) {

        //for each of cells
        for (BoardCell boardCell : cells) {
            ArrayList<Integer> path;
            //retrieve the list if there is any
            if ((path = boardCell.getLadderPath()) == null) continue;
            //there is indeed a ladder, therefore draw it twice: a black outline, then the coloured legs
            for (int current = 0; current < 2; current++) {

                // Pass 0 strokes at 8 px in black and pass 1 at 6 px on top, so a 1 px black rim
                // shows on each side of every leg and rung.
                Paint ladderRail = null;

                if (current == 0)
                    ladderRail = blackLegPaint;
                else if (current == 1)
                    ladderRail = ladderLegPaint;


                //First cell is the cell the path starts on, the last is the destination
                BoardCell sourcePoint = cells.get(path.get(0)),
                        destinationPoint = cells.get(path.get(path.size() - 1));

                // The legs sit at a quarter and three quarters of the cell width, on the row's
                // vertical centre. With cellWidth 100, a ladder starting in column 2 has legs at x
                // 225 and 275.
                float x1 = ((sourcePoint.getColumn() * cellWidth) + ((cellWidth * 3) / 4)),
                        y1 = (sourcePoint.getRow() * cellHeight) + (cellHeight / 2),
                        x2 = ((destinationPoint.getColumn() * cellWidth) + ((cellWidth * 3) / 4)),
                        y2 = (destinationPoint.getRow() * cellHeight) + (cellHeight / 2);

                canvas.drawLine(x1, y1, x2, y2, ladderRail);

                //draw the other leg of the ladder
                x1 = (sourcePoint.getColumn() * cellWidth) + (cellWidth / 4);
                y1 = (sourcePoint.getRow() * cellHeight) + (cellHeight / 2);
                x2 = (destinationPoint.getColumn() * cellWidth) + (cellWidth / 4);
                y2 = (destinationPoint.getRow() * cellHeight) + (cellHeight / 2);

                canvas.drawLine(x1, y1, x2, y2, ladderRail);

                //the line is complete, now stuff in the rung between
                float y_end = (destinationPoint.getRow() * cellHeight) + (cellHeight / 2),
                        y_start = (sourcePoint.getRow() * cellHeight) + (cellHeight / 2),
                        y_distance = y_end - y_start,
                        x_end = (destinationPoint.getColumn() * cellWidth) + ((cellWidth * 3) / 4),
                        x_start = (sourcePoint.getColumn() * cellWidth) + ((cellWidth * 3) / 4),
                        x_distance = x_end - x_start,
                        y_stepper = y_distance / (path.size()),
                        x_stepper = x_distance / (path.size());

                // Each rung runs from the left leg to the right leg at the same offset, keeping it
                // level with the legs' slope.
                for (int it = 1; it < path.size(); it++) {
                    canvas.drawLine((x_stepper * it) + ((sourcePoint.getColumn() * cellWidth) + (cellWidth / 4)),
                            (sourcePoint.getRow() * cellHeight) + (cellHeight / 2) + (y_stepper * it),
                            (x_stepper * it) + (sourcePoint.getColumn() * cellWidth) + ((cellWidth * 3) / 4),
                            (sourcePoint.getRow() * cellHeight) + (cellHeight / 2) + (y_stepper * it),
                            ladderRail);
                }

            }

        }
    }


    /**
     * Re-arms the redraw loop; called once from initialize and then after every redraw.
     */
    private void scheduleNextRepaint() {
        repaintHandler.schedule(repaintDelay);
    }

    /** Ends the repaint loop when the view leaves its window, so nothing holds it after that. */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        repaintHandler.removeMessages(0);
    }

    /**
     * Redraws every 100 ms and re-arms itself, so the view repaints continuously until it leaves
     * its window; the dice blink depends on this loop.
     */
    class RedrawHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // invalidate only queues an onDraw; re-arming straight after keeps the loop going at
            // repaintDelay.
            invalidate();
            scheduleNextRepaint();
        }

        public void schedule(long delay) {
            // Clearing pending messages first keeps at most one redraw queued, however often
            // schedule is called.
            removeMessages(0);
            sendMessageDelayed(obtainMessage(0), delay);
        }
    }

    /**
     * Each message runs one step of advanceTurn; the step itself decides whether to schedule the
     * next one.
     */
    class TurnHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            advanceTurn();
        }

        //Take the delay in milliseconds and schedule the handler to run with it's given values
        public void schedule(long delay) {
            // Removing pending messages restarts the timer, so a second schedule replaces the
            // first rather than adding a step.
            removeMessages(0);
            sendMessageDelayed(obtainMessage(0), delay);
        }
    }

    /**
     * Draws each snake as a chain of cubic curves through its path cells, anchored at three
     * quarters of each cell's width and height. A dot and a short stroke mark the start.
     */
    private void drawSnakes(Canvas canvas) {
        //cycle through the cell array
        //and draw each snake as a chain of curves through its cells

        for (BoardCell boardCell : cells) {
            ArrayList<Integer> path;
            if ((path = boardCell.getSnakePath()) == null) continue;
            else {
                //it is a snake

                snakePath.reset();
                shadowPath.reset();


                // Indices are used three at a time. A six-element path gives curves from the
                // triples at 0 and 3. With seven elements the loop stops after 3, because 6 is not
                // below 5, so the last index adds no curve.
                for (int current = 0; current < path.size() - 2; current += 3) {

                    BoardCell
                            cell_one = cells.get(path.get(current)),
                            cell_two = cells.get(path.get(current + 1)),
                            cell_head = cells.get(path.get(current + 2));


                    float oneX = (cell_one.getColumn() * cellWidth) + ((cellWidth * 3) / 4),
                            oneY = (cell_one.getRow() * cellHeight) + ((cellHeight * 3) / 4),
                            twoX = (cell_two.getColumn() * cellWidth) + ((cellWidth * 3) / 4),
                            twoY = (cell_two.getRow() * cellHeight) + ((cellHeight * 3) / 4),
                            headX = (cell_head.getColumn() * cellWidth) + ((cellWidth * 3) / 4),
                            headY = (cell_head.getRow() * cellHeight) + ((cellHeight * 3) / 4);


                    // Only the first triple starts the contours, adds the 8 px start dot and draws
                    // the start stroke from a quarter cell up and to the left.
                    if (current == 0) {
                        snakePath.moveTo(oneX, oneY);
                        shadowPath.moveTo(oneX, oneY);
                        snakePath.addCircle(oneX, oneY, 8, Path.Direction.CW);
                        //draw the little start line
                        canvas.drawLine(
                                oneX - ((1 * cellWidth) / 4),
                                oneY - ((1 * cellHeight) / 4),
                                oneX,
                                oneY, startLinePaint);
                    }

                    // The first two cells of the triple are the control points and the third is
                    // the end. Later triples continue from the previous triple's end.
                    snakePath.cubicTo(oneX, oneY, twoX, twoY, headX, headY);
                    shadowPath.cubicTo(oneX, oneY, twoX, twoY, headX, headY);


                    //close the path with a small circle at its end
                    if (current == (path.size() - 3)) {
                        snakePath.addCircle(headX, headY, 1, Path.Direction.CW);
                    }
                }

                // The same path is stroked widest first: pathEdgePaint at 15 px, pathFill at 12,
                // pathAccentPaint at 8, then shadowPath at 2 px on top. Each narrower stroke
                // leaves a rim of the one beneath. Setting the width here overrides the 2 px given
                // in initialize.
                pathEdgePaint.setStrokeWidth(15);
                canvas.drawPath(snakePath, pathEdgePaint);
                canvas.drawPath(snakePath, pathFill);

                canvas.drawPath(snakePath, pathAccentPaint);
                canvas.drawPath(shadowPath, pathShadowPaint);

            }
        }

    }


    /**
     * Turn state machine, driven by turnHandler. 0 sets up the turn, 1 shows four rolls, 2 moves
     * one cell per call, 3 applies a snake or ladder and passes play on. Every state except the
     * last of a turn schedules the next call. A state that schedules nothing ends the chain and
     * sets buttonEnabled so the next dice tap can start a new turn.
     */
    private void advanceTurn() {

        // The flag is checked before every step. While it is false the call returns without
        // scheduling, so the chain stops and buttonEnabled keeps its value.
        if (!MultiPlayerGameActivity.isRunning) return;

        switch (turnState) {

            case 0:
                // Every turn shows four rolls. turnPos freezes the mover's start index, so the
                // target outline in onDraw and the overshoot test in state 2 stay fixed while the
                // piece moves.
                turnCount = 4;
                turnPos = playerPositions[currentPlayer];
                turnState = 1;
                turnCounter = 0;
                turnHandler.schedule(nextTurnDelay);

                break;
            case 1:
                if (turnCounter < turnCount) {
                    turnCounter++;

                    //showing the dice and the text for current player

                    Random generator = new Random();

                    Integer nextDice;
                    //roll a value from 1 to 6 that differs from the one shown
                    while ((nextDice = (generator.nextInt(6) + 1)) == diceNumber) ;
                    diceNumber = nextDice;

                    // The roll sound plays once per turn, on the first of the four rolls.
                    if (turnCounter == 1) Audio.instance.play(1, 1, false);

                    turnHandler.schedule(diceRollDelay);
                } else {
                    if (turnCounter == 1) Audio.instance.play(1, 1, false);
                    // turnMarker counts the steps of state 2; clearing it starts the move from
                    // zero.
                    turnMarker = 0;
                    turnState = 2;

                    turnHandler.schedule(nextTurnDelay);
                }
                break;
            case 2:
                //a throw beyond the last cell forfeits the move
                if (turnPos + diceNumber > 99) {
                    turnState = 0;
                    currentPlayer = (currentPlayer + 1) % playerCount;
                    buttonEnabled = true;

                } else {
                    //move the piece one cell
                    playerPositions[currentPlayer]++;
                    // Each call moves one cell. With a throw of 3, the first two calls raise
                    // turnMarker to 1 and then 2. On the third call turnMarker equals 2, so state
                    // 3 is chosen, giving three steps in all.
                    if (turnMarker < (diceNumber - 1)) {
                        turnMarker++;
                        Audio.instance.play(3, 1, false);
                    } else {
                        Audio.instance.play(3, 1, false);
                        turnState = 3;
                    }


                    // The next step is scheduled before the win test, so a winning move still
                    // reaches state 3, which stops on cell 100.
                    turnHandler.schedule(nextPositionDelay);

                    //see if there is a victory
                    if (playerPositions[currentPlayer] >= 99) {

                        // Index 99 is cell 100. The next onDraw shows the win box, and
                        // buttonEnabled lets the next touch clear the board in onTouchEvent.
                        continueGame = true;
                        winner = currentPlayer;
                        buttonEnabled = true;
                    }
                }
                break;
            case 3:

                // The cell reached by the last step decides whether the mover slides down or
                // climbs.
                BoardCell currentCell = cells.get(playerPositions[currentPlayer]);
                //if a snake or ladder starts on this cell, take it
                currentPath = null;

                // On cell 100 the call returns before turnState or currentPlayer change. The state
                // stays 3 until the restart touch sets it to 0, and the winner keeps the turn.
                if (currentCell.getNumber() == 100) return;
                if (currentCell.isSnake())
                    currentPath = currentCell.getSnakePath();
                else if (currentCell.isLadder())
                    currentPath = currentCell.getLadderPath();

                // Either branch re-enables the dice and nothing is scheduled, so the turn ends
                // here and the next tap starts the next player's turn.
                if (currentPath != null) {
                    // The mover goes to the path's last entry, the same end drawLadders treats as
                    // the destination.
                    point = currentPath.size() - 1;
                    //jump to the last cell of the path
                    playerPositions[currentPlayer] = currentPath.get(point);
                    if (point <= currentPath.size() - 1) point++;
                    Audio.instance.play(4, 1, false);
                    buttonEnabled = true;


                } else
                    buttonEnabled = true;

                // The arrays are sized for four players, so playerCount stays 4.
                turnState = 0;
                // Play passes in order and wraps: with playerCount 4, player 3 is followed by
                // player 0.
                currentPlayer = (currentPlayer + 1) % playerCount;
                break;

        }

    }


    /**
     * Set during state 3 to the path on the landing cell, or null when the cell starts neither.
     */
    ArrayList<Integer> currentPath;
    Integer point = 0;


    /**
     * Paints the 100 cells with alternating fills, a thin border and the cell number.
     */
    private void drawCells(Canvas canvas)
    {


        for (int index = 0; index < cells.size(); index++) {
            BoardCell boardCell = cells.get(index);
            // Alternate rows are filled in reverse, so cells stacked above one another also differ
            // in parity. Index 9 and index 10 share row position 9, but 9 is odd and 10 is even,
            // which gives a checkerboard.
            Paint cellPaint = (index % 2 == 0) ? evenCellPaint : oddCellPaint;

            canvas.drawRect(boardCell.getColumn() * cellWidth, boardCell.getRow() * cellHeight, boardCell.getColumn() * cellWidth + cellWidth, boardCell.getRow() * cellHeight + cellHeight, cellPaint);

            // The border goes on the same rectangle after the fill so the fill cannot cover it.
            canvas.drawRect(boardCell.getColumn() * cellWidth, boardCell.getRow() * cellHeight, boardCell.getColumn() * cellWidth + cellWidth, boardCell.getRow() * cellHeight + cellHeight, cellBorderPaint);
            // The number starts a quarter cell in from the left edge and sits on the cell's
            // vertical middle.
            canvas.drawText(boardCell.getNumber().toString(), boardCell.getColumn() * cellWidth + cellWidth / 4, boardCell.getRow() * cellHeight + cellHeight / 2, textPaint);
        }


    }


    /**
     * Step of the turn state machine in advanceTurn, 0 to 3; onTouchEvent sets it back to 0 on
     * restart.
     */
    public Integer turnState = 0;

    /**
     * Public, and each call rebuilds the board, paints and dice faces and re-arms the repaint
     * loop.
     */
    public void initialize() {


        // Cell size comes from the whole display rather than the view's measured size, because
        // this runs from the constructor before any layout.
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        float height = dm.heightPixels;
        float width = dm.widthPixels;

        // The width is split into 11 columns and the height into 18 rows. A 1080 by 1920 display
        // gives cellWidth about 98.2 and cellHeight about 106.7.
        cellHeight = height / 18;
        cellWidth = width / 11;
        float strokeWidth = getResources().getDimension(R.dimen.snk_lad_stroke_width);
        int textSize = getResources().getDimensionPixelSize(R.dimen.snk_lad_number_size);
        snakePath = new Path();
        shadowPath = new Path();
        cells = new ArrayList<>();


        //board rows alternate direction, numbered from 1
        int number = 1;
        for (int i = 0; i < 10; i++, number++)
            cells.add(new BoardCell(i, 11, number));
        for (int i = 9; i >= 0; i--, number++)
            cells.add(new BoardCell(i, 10, number));
        for (int i = 0; i < 10; i++, number++)
            cells.add(new BoardCell(i, 9, number));
        for (int i = 9; i >= 0; i--, number++)
            cells.add(new BoardCell(i, 8, number));
        for (int i = 0; i < 10; i++, number++)
            cells.add(new BoardCell(i, 7, number));
        for (int i = 9; i >= 0; i--, number++)
            cells.add(new BoardCell(i, 6, number));
        for (int i = 0; i < 10; i++, number++)
            cells.add(new BoardCell(i, 5, number));
        for (int i = 9; i >= 0; i--, number++)
            cells.add(new BoardCell(i, 4, number));
        for (int i = 0; i < 10; i++, number++)
            cells.add(new BoardCell(i, 3, number));
        for (int i = 9; i >= 0; i--, number++)
            cells.add(new BoardCell(i, 2, number));


        //place the snakes
        BoardCell cell = cells.get(98);
        cell.setSnake(true);

        //jump to
        cell.setDestination(11);

        cell.setKind(LadderKind.CELL_98);

        cell = cells.get(41);
        cell.setSnake(true);
        //jump to
        cell.setDestination(20);
        cell.setKind(LadderKind.CELL_41);

        cell = cells.get(91);
        cell.setSnake(true);
        //jump to
        cell.setDestination(52);
        cell.setKind(LadderKind.CELL_91);

        cell = cells.get(23);
        cell.setSnake(true);
        //jump to
        cell.setDestination(1);
        cell.setKind(LadderKind.CELL_23);

        cell = cells.get(70);
        cell.setSnake(true);
        //jump to
        cell.setDestination(48);
        cell.setKind(LadderKind.CELL_70);

        cell = cells.get(79);
        cell.setSnake(true);
        //jump to
        cell.setDestination(44);
        cell.setKind(LadderKind.CELL_79);

        cell = cells.get(36);
        cell.setSnake(true);
        //jump to
        cell.setDestination(14);
        cell.setKind(LadderKind.CELL_36);


        //place the ladders
        cell = cells.get(22);
        cell.setLadder(true);

        //jump to
        cell.setDestination(76);

        cell.setKind(SnakeKind.CELL_22);

        cell = cells.get(66);
        cell.setLadder(true);
        //jump to
        cell.setDestination(94);
        cell.setKind(SnakeKind.CELL_66);

        cell = cells.get(32);
        cell.setLadder(true);
        //jump to
        cell.setDestination(53);
        cell.setKind(SnakeKind.CELL_32);

        cell = cells.get(6);
        cell.setLadder(true);
        //jump to
        cell.setDestination(27);
        cell.setKind(SnakeKind.CELL_6);

        cell = cells.get(51);
        cell.setLadder(true);
        //jump to
        cell.setDestination(87);
        cell.setKind(SnakeKind.CELL_51);


        // Outlines cells, pieces, the banner and the dice.
        cellBorderPaint = new Paint();
        cellBorderPaint.setStrokeWidth(1);
        cellBorderPaint.setStyle(Paint.Style.STROKE);
        cellBorderPaint.setColor(Color.BLACK);
        cellBorderPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        //player paints
        playerYellowPaint = new Paint();
        playerYellowPaint.setStrokeWidth(6);
        playerYellowPaint.setStyle(Paint.Style.FILL);
        playerYellowPaint.setColor(0xffffff00);
        playerYellowPaint.setFlags(Paint.ANTI_ALIAS_FLAG);


        playerGreenPaint = new Paint();
        playerGreenPaint.setStrokeWidth(6);
        playerGreenPaint.setStyle(Paint.Style.FILL);
        playerGreenPaint.setColor(0xff00ff00);
        playerGreenPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        playerBluePaint = new Paint();
        playerBluePaint.setStrokeWidth(6);
        playerBluePaint.setStyle(Paint.Style.FILL);
        playerBluePaint.setColor(0xff0000ff);
        playerBluePaint.setFlags(Paint.ANTI_ALIAS_FLAG);


        playerRedPaint = new Paint();
        playerRedPaint.setStrokeWidth(6);
        playerRedPaint.setStyle(Paint.Style.FILL);
        playerRedPaint.setColor(0xffff0000);
        playerRedPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        // Fixed order yellow, green, blue, red, matching playerNames and cellStrokePaints.
        playerPaints[0] = playerYellowPaint;
        playerPaints[1] = playerGreenPaint;
        playerPaints[2] = playerBluePaint;
        playerPaints[3] = playerRedPaint;


        //Player border paints
        yellowCellStrokePaint = new Paint();
        yellowCellStrokePaint.setStrokeWidth(6);
        yellowCellStrokePaint.setStyle(Paint.Style.STROKE);
        yellowCellStrokePaint.setColor(0xffffff00);
        yellowCellStrokePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        greenCellStrokePaint = new Paint();
        greenCellStrokePaint.setStrokeWidth(6);
        greenCellStrokePaint.setStyle(Paint.Style.STROKE);
        greenCellStrokePaint.setColor(0xff00ff00);
        greenCellStrokePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        blueCellStrokePaint = new Paint();
        blueCellStrokePaint.setStrokeWidth(6);
        blueCellStrokePaint.setStyle(Paint.Style.STROKE);
        blueCellStrokePaint.setColor(0xff0000ff);
        blueCellStrokePaint.setFlags(Paint.ANTI_ALIAS_FLAG);


        redCellStrokePaint = new Paint();
        redCellStrokePaint.setStrokeWidth(6);
        redCellStrokePaint.setStyle(Paint.Style.STROKE);
        redCellStrokePaint.setColor(0xffff0000);
        redCellStrokePaint.setFlags(Paint.ANTI_ALIAS_FLAG);


        cellStrokePaints[0] = yellowCellStrokePaint;
        cellStrokePaints[1] = greenCellStrokePaint;
        cellStrokePaints[2] = blueCellStrokePaint;
        cellStrokePaints[3] = redCellStrokePaint;


        evenCellPaint = new Paint();
        evenCellPaint.setStyle(Paint.Style.FILL);
        // Used on even list indices, with oddCellPaint on odd ones, in drawCells.
        evenCellPaint.setColor(Color.parseColor("#05f7fb"));
        evenCellPaint.setFlags(Paint.ANTI_ALIAS_FLAG);


        oddCellPaint = new Paint();
        oddCellPaint.setStyle(Paint.Style.FILL);
        oddCellPaint.setColor(Color.parseColor("#87adea"));
        oddCellPaint.setFlags(Paint.ANTI_ALIAS_FLAG);


        diceBlinkPaint = new Paint();
        diceBlinkPaint.setStrokeWidth(4);
        diceBlinkPaint.setColor(0xffffff00);
        diceBlinkPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        diceBlinkPaint.setTextSize(24);
        diceBlinkPaint.setFlags(Paint.ANTI_ALIAS_FLAG);


        redTextPaint = new Paint();
        redTextPaint.setStrokeWidth(4);
        redTextPaint.setColor(0xffff0000);
        redTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        redTextPaint.setTextSize(24);
        redTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        // Size and stroke come from dimension resources. Used for cell numbers and the win text.
        textPaint = new Paint();
        textPaint.setStrokeWidth(strokeWidth);
        textPaint.setColor(Color.parseColor("#424242"));
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextSize(textSize);
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);


        tinyTextPaint = new Paint();
        tinyTextPaint.setStrokeWidth(3);
        tinyTextPaint.setColor(0xff000000);
        tinyTextPaint.setStyle(Paint.Style.STROKE);
        tinyTextPaint.setTextSize(20);
        tinyTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        //path fill color
        pathFill = new Paint();
        pathFill.setStrokeWidth(12);
        pathFill.setColor(Color.parseColor("#8BC34A"));
        pathFill.setStyle(Paint.Style.STROKE);
        pathFill.setFlags(Paint.ANTI_ALIAS_FLAG);


        startLinePaint = new Paint();
        startLinePaint.setStrokeWidth(6);
        startLinePaint.setColor(0xffff0000);
        startLinePaint.setStyle(Paint.Style.STROKE);
        startLinePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        //BORDER of path
        pathEdgePaint = new Paint();
        pathEdgePaint.setStrokeWidth(2);
        pathEdgePaint.setColor(0xff000000);
        pathEdgePaint.setStyle(Paint.Style.STROKE);
        pathEdgePaint.setFlags(Paint.ANTI_ALIAS_FLAG);


        pathShadowPaint = new Paint();
        pathShadowPaint.setStrokeWidth(2);
        pathShadowPaint.setColor(Color.parseColor("#fec611"));
        pathShadowPaint.setStyle(Paint.Style.STROKE);
        pathShadowPaint.setFlags(Paint.ANTI_ALIAS_FLAG);


        //highlight of snake path
        pathAccentPaint = new Paint();
        pathAccentPaint.setStrokeWidth(8);
        pathAccentPaint.setColor(Color.parseColor("#ff582d"));
        pathAccentPaint.setStyle(Paint.Style.STROKE);
        pathAccentPaint.setFlags(Paint.ANTI_ALIAS_FLAG);


        ladderLegPaint = new Paint();
        ladderLegPaint.setStrokeWidth(6);
        ladderLegPaint.setColor(Color.parseColor("#feca00"));
        ladderLegPaint.setStyle(Paint.Style.FILL);
        ladderLegPaint.setFlags(Paint.ANTI_ALIAS_FLAG);


        blackLegPaint = new Paint();
        blackLegPaint.setStrokeWidth(8);
        blackLegPaint.setColor(0xff000000);
        blackLegPaint.setStyle(Paint.Style.FILL);
        blackLegPaint.setFlags(Paint.ANTI_ALIAS_FLAG);


        winFillPaint = new Paint();
        winFillPaint.setStrokeWidth(6);
        winFillPaint.setColor(0xffffff00);
        winFillPaint.setStyle(Paint.Style.FILL);
        winFillPaint.setFlags(Paint.ANTI_ALIAS_FLAG);


        //highlightPaint
        highlightPaint = new Paint();
        highlightPaint.setStrokeWidth(6);
        highlightPaint.setColor(0xff000000);
        highlightPaint.setStyle(Paint.Style.STROKE);
        highlightPaint.setFlags(Paint.ANTI_ALIAS_FLAG);


        diceBackPaint = new Paint();
        diceBackPaint.setStrokeWidth(4);
        diceBackPaint.setColor(Color.parseColor("#feca00"));
        diceBackPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        diceBackPaint.setTextSize(24);
        diceBackPaint.setFlags(Paint.ANTI_ALIAS_FLAG);


        bannerPaint = new Paint();
        bannerPaint.setStrokeWidth(4);
        bannerPaint.setColor(Color.parseColor("#FFAE6B9E"));
        bannerPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        bannerPaint.setTextSize(24);
        bannerPaint.setFlags(Paint.ANTI_ALIAS_FLAG);


        //dice bounds around the dice centre
        int left = (int) (5 * cellWidth - cellWidth * 7 / 10), top = (int) (13 * cellHeight - cellHeight * 7 / 10),
                right = (int) (5 * cellWidth + cellWidth * 7 / 10), bottom = (int) (13 * cellHeight + cellHeight * 7 / 10);

        Drawable face;

        face = mContext.getResources().getDrawable(R.drawable.dice1);
        face.setBounds(left, top, right, bottom);


        diceArray.put(1, face);

        face = mContext.getResources().getDrawable(R.drawable.dice2);
        face.setBounds(left, top, right, bottom);
        diceArray.put(2, face);


        face = mContext.getResources().getDrawable(R.drawable.dice3);
        face.setBounds(left, top, right, bottom);
        diceArray.put(3, face);

        face = mContext.getResources().getDrawable(R.drawable.dice4);
        face.setBounds(left, top, right, bottom);
        diceArray.put(4, face);

        face = mContext.getResources().getDrawable(R.drawable.dice5);
        face.setBounds(left, top, right, bottom);
        diceArray.put(5, face);

        face = mContext.getResources().getDrawable(R.drawable.dice6);
        face.setBounds(left, top, right, bottom);
        diceArray.put(6, face);

        // The repaint loop starts here, during construction, and runs until onDetachedFromWindow
        // removes the pending message.
        scheduleNextRepaint();
    }


    /**
     * Draws in layers: banner and player markers, then cells, snakes, ladders and pieces, then the
     * dice and finally the win box. Each later layer covers the earlier ones.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        // The banner, markers and dice occupy rows 12 to 14, below the board rows set up in
        // initialize.
        super.onDraw(canvas);


        //the player banner first
        canvas.drawRect(0, 12 * cellHeight, 10 * cellWidth, 14 * cellHeight, bannerPaint);
        canvas.drawRect(0, 12 * cellHeight, 10 * cellWidth, 14 * cellHeight, cellBorderPaint);

        //label the players, the current one being active
        canvas.drawCircle(1.5f * cellWidth, 13 * cellHeight, cellWidth / 2, playerPaints[0]);
        canvas.drawCircle(3.0f * cellWidth, 13 * cellHeight, cellWidth / 2, playerPaints[1]);
        canvas.drawCircle(7.0f * cellWidth, 13 * cellHeight, cellWidth / 2, playerPaints[2]);
        canvas.drawCircle(8.5f * cellWidth, 13 * cellHeight, cellWidth / 2, playerPaints[3]);


        // A 6 px ring marks whose turn it is, at the same centre as that player's marker.
        if (currentPlayer == 0)
            canvas.drawCircle(1.5f * cellWidth, 13 * cellHeight, cellWidth / 2, highlightPaint);
        else if (currentPlayer == 1)
            canvas.drawCircle(3.0f * cellWidth, 13 * cellHeight, cellWidth / 2, highlightPaint);
        else if (currentPlayer == 2)
            canvas.drawCircle(7.0f * cellWidth, 13 * cellHeight, cellWidth / 2, highlightPaint);
        else if (currentPlayer == 3)
            canvas.drawCircle(8.5f * cellWidth, 13 * cellHeight, cellWidth / 2, highlightPaint);


        // Cells go first so snakes and ladders cover them, and ladders cross over snakes.
        drawCells(canvas);
        drawSnakes(canvas);
        drawLadders(canvas);

        //note that the center(X) of the cell is cell.getColumn()*cellWidth + cellWidth/2, and
        // center(Y) of cell is cell.getRow()*cellHeight + cellHeight/2
        for (int itr = 0; itr < playerCount; itr++) {

            // Each piece is nudged 5 px from the cell centre in its own direction: yellow left,
            // green right, blue up-left, red down-right. Pieces sharing a cell therefore stay
            // partly visible.
            if (itr == 0) {
                BoardCell positionedCell = cells.get(playerPositions[itr]);

                float py = positionedCell.getRow() * cellHeight + cellHeight / 2;
                canvas.drawCircle(positionedCell.getColumn() * cellWidth + (cellWidth / 2) - 5, py, cellWidth / 4, playerPaints[itr]);
                canvas.drawCircle(positionedCell.getColumn() * cellWidth + (cellWidth / 2) - 5, py, cellWidth / 4, cellBorderPaint);
            }
            if (itr == 1) {
                BoardCell positionedCell = cells.get(playerPositions[itr]);

                float py = positionedCell.getRow() * cellHeight + cellHeight / 2;
                canvas.drawCircle(positionedCell.getColumn() * cellWidth + (cellWidth / 2) + 5, py, cellWidth / 4, playerPaints[itr]);
                canvas.drawCircle(positionedCell.getColumn() * cellWidth + (cellWidth / 2) + 5, py, cellWidth / 4, cellBorderPaint);
            }
            if (itr == 2) {
                BoardCell positionedCell = cells.get(playerPositions[itr]);

                float py = positionedCell.getRow() * cellHeight + (cellHeight / 2) - 5;
                canvas.drawCircle(positionedCell.getColumn() * cellWidth + (cellWidth / 2) - 5, py, cellWidth / 4, playerPaints[itr]);
                canvas.drawCircle(positionedCell.getColumn() * cellWidth + (cellWidth / 2) - 5, py, cellWidth / 4, cellBorderPaint);
            }
            if (itr == 3) {

                BoardCell positionedCell = cells.get(playerPositions[itr]);

                float py = positionedCell.getRow() * cellHeight + (cellHeight / 2) + 5;
                canvas.drawCircle(positionedCell.getColumn() * cellWidth + (cellWidth / 2) + 5, py, cellWidth / 4, playerPaints[itr]);
                canvas.drawCircle(positionedCell.getColumn() * cellWidth + (cellWidth / 2) + 5, py, cellWidth / 4, cellBorderPaint);
            }

        }

        //paint the dice


        float xc = 5 * cellWidth;
        float yc = 13 * cellHeight;

        if (buttonEnabled)
        {

            //blink the dice background while it waits for a touch
            if (animationCounter == 0) {
                // The background alternates between two paints on each onDraw; the 100 ms repaint
                // loop turns this into a blink.
                animationCounter = 1;
                canvas.drawCircle(xc, yc, cellWidth, diceBackPaint);
            } else {
                animationCounter = 0;
                canvas.drawCircle(xc, yc, cellWidth, diceBlinkPaint);
            }


            canvas.drawCircle(xc, yc, cellWidth, cellBorderPaint);

            // diceNumber starts at 1 and state 1 only assigns 1 to 6, so the lookup always finds a
            // face.
            diceArray.get(diceNumber).draw(canvas);
        } else//not animating, draw the current dice value
        {

            // While a turn runs the dice does not blink and shows each rolled face as diceNumber
            // changes.
            canvas.drawCircle(xc, yc, cellWidth, diceBackPaint);
            canvas.drawCircle(xc, yc, cellWidth, cellBorderPaint);
            diceArray.get(diceNumber).draw(canvas);


            //   the drawn dice is the next move, don't draw more than the bounds
            if ((turnPos + diceNumber) <= 99) {
                // Outlines, in the mover's colour, the cell the shown face leads to, so it follows
                // each roll. The bound keeps cells.get within index 99, so an overshooting throw
                // gets no outline.
                BoardCell
                        currentBoardCell = cells.get((turnPos + diceNumber));
                canvas.drawRect(currentBoardCell.getColumn() * cellWidth,
                        currentBoardCell.getRow() * cellHeight,
                        (currentBoardCell.getColumn() * cellWidth) + cellWidth,
                        (currentBoardCell.getRow() * cellHeight) + cellHeight,
                        cellStrokePaints[currentPlayer]);
            }
        }


        if (continueGame) {
            // The win box covers columns 3 to 7 and rows 4 to 6 of the board, drawn last so it
            // sits on top.
            canvas.drawRect(3 * cellWidth, 4 * cellHeight, 7 * cellWidth, 6 * cellHeight, winFillPaint);
            canvas.drawRect(3 * cellWidth, 4 * cellHeight, 7 * cellWidth, 6 * cellHeight, highlightPaint);
            // winner indexes playerNames, so its value must stay in 0 to 3.
            canvas.drawText("Player " + playerNames[winner] + " wins!!", 4 * cellWidth - cellWidth / 4, 5 * cellHeight, textPaint);
            canvas.drawText("Click to restart.", 4 * cellWidth, 5 * cellHeight + cellHeight / 2, textPaint);
        }

    }

    /**
     * A released tap on the dice starts a turn. While the win box shows, any touch also resets the
     * game first, then the same touch is checked against the dice.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float eventPositionX = event.getX();
        float eventPositionY = event.getY();


        //set the coordinates for the dice
        float xc = 5 * cellWidth;
        float yc = 13 * cellHeight;

        // Returning false while a turn runs means the view gets no further events of that gesture.
        if (!buttonEnabled) {
            return false;
        }
        // Any event while the win box is shown resets the pieces, the start position, the winner
        // and turnState, so the next tap starts a turn. currentPlayer is kept: the winner rolls
        // first.
        if (continueGame) {
            continueGame = false;
            turnState = 0;
            turnPos = 0;
            buttonEnabled = true;
            winner = 0;
            for (int player = 0; player < playerCount; player++)
                playerPositions[player] = 0;

        }
        //only touches within 44 pixels of the dice centre count
        if ((((eventPositionX - xc) * (eventPositionX - xc)) + (((eventPositionY - yc) * (eventPositionY - yc)))) < (44 * 44)) {
            // Only touches within 44 px of the dice centre reach this switch. Squared distances
            // are compared, 44 * 44 = 1936, so no square root is needed. The radius is fixed in
            // pixels while the drawn dice has radius cellWidth.
            switch (event.getAction()) {
                // Press and drag inside the dice do nothing, but fall through to return true so
                // the release is still delivered.
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_UP:
                    synchronized (buttonEnabled) {
                        // Blocks further taps until a state of advanceTurn sets it back to true.
                        buttonEnabled = false;
                    }
                    // Runs state 0 at once in this call; later steps come through turnHandler.
                    advanceTurn();
                    return true;
                // Other actions, such as a cancel, are consumed without starting a turn.
                default:
                    return true;
            }
        }
        // Touches outside the dice are consumed too, so the gesture keeps coming to this view.
        return true;

    }
}

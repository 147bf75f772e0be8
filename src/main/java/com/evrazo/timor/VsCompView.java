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
 * Simulation of a player playing against a computer in a game
 * of snakes and ladders.
 */
public class VsCompView extends View {
    /**
     * the size of a tile
     */
    float cellHeight = 0.0f;
    float cellWidth = 0.0f;

    /**
     * paint object for the green stroke along a snake body
     */
    Paint snakeGreenPaint;

    /**
     * paint object for the dark stroke under a snake body
     */
    Paint curvePaint;

    /**
     * paint object for drawing outlines
     */
    Paint outlinePaint;

    /**
     * paint objects for highlighting the target cell of the player and of the computer
     */
    Paint highlightPaint, alertPaint;

    /**
     * paint objects for the ring around the active marker and the game over box,
     * the fill of the game over box and the background of the marker strip
     */
    Paint ringPaint, goldFill, hintBgPaint;

    /**
     * paint object for drawing cell numbers and the game over text
     */
    Paint labelPaint;

    /**
     * paint objects for the player and computer markers and the die background
     */
    Paint playerPaint, comPaint, accentPaint;

    /**
     * paint objects for the tiles
     */
    Paint evenTilePaint, oddTilePaint;

    /**
     * paint object for the line at the head of a snake
     */
    Paint snakeLinePaint;

    /**
     * paint object for the thin line along a snake body
     */
    Paint tailPaint;

    /**
     * paint object for the orange stroke along the middle of a snake body
     */
    Paint snakeOrangePaint;

    /**
     * paint object for the rails and rungs of a ladder (second pass)
     */
    Paint ladderRungFill;

    /**
     * paint object for the rails and rungs of a ladder (first pass)
     */
    Paint blackLegPaint;

    /**
     * Paint object for the player and computer labels
     */
    Paint textPaint;

    /**
     * Paths for drawing snakes
     */
    Path pathBody, pathOutline;

    /**
     * Path of tiles when moving
     */
    ArrayList<Integer> pathTiles;

    /**
     * position of the player, the start of the current turn, and the computer
     */
    Integer playerPos = 0, turnStartPos = 0, comPos=0;

    /**
     * board cells data structure
     */
    public ArrayList<BoardCell> cells;

    /**
     * number of steps taken in the current move
     */
    Integer stepCount = 0;

    /**
     * index along a snake or ladder path
     */
    Integer pathIndex = 0;

    /**
     * total number of dice rolls for a turn
     */
    Integer rollCount = 0, rollsTotal = 0;

    /**
     * dice value
     */
    Integer diceValue = 1;

    /**
     * animation timing variables
     */
    long frameDelay = 100, moveDelay = 200, turnDelay = 300, rollDelay = 180;
    long comTurnDelay = 800;

    /**
     * indicates if it's the computer's turn
     */
    boolean comTurn = false;

    /**
     * alternates the die background color
     */
    int glowToggle = 0;

    /**
     * Dice drawables
     */
    HashMap<Integer, Drawable> diceDrawables = new HashMap<>();

    /**
     * to block input on certain conditions
     */
    Boolean inputEnabled = true;

    /**
     * game over condition and outcome
     */
    Boolean gameOver = false, playerWon = false;

    /**
     * handlers for turn steps and periodic redraws
     */
    private StepHandler stepHandler = new StepHandler();
    private RedrawHandler redrawHandler = new RedrawHandler();

    /**
     * turn states
     */
    public Integer turnState = 0;

    /**
     * application context
     */
    private Context appContext;

    /**
     * @param context application context
     */
    public VsCompView(Context context) {
        super(context);
        this.appContext = context;
        this.initialize();
    }

    /**
     * @param context application context
     * @param attrs view attributes
     */
    public VsCompView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.appContext = context;
        this.initialize();
    }

    /**
     * @param context application context
     * @param attrs view attributes
     * @param defStyle default style attribute
     */
    public VsCompView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.appContext = context;
        this.initialize();
    }

    /**
     * triggers an update of the view
     */
    private void scheduleRedraw() {
        redrawHandler.scheduleRedraw(frameDelay);
    }

    /** Ends the redraw loop when the view leaves its window, so nothing holds it after that. */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        redrawHandler.removeMessages(0);
    }

    /**
     * method to advance the state machine moves the player or the computer
     * one step at a time, makes ladder and snake moves, rolls the die, etc.
     * and keeps tally of moves each time the die is rolled.
     */
    private void advanceTurn() {

        /*
         * do nothing while the game activity does not allow play
         */
        if (!VsCompGameActivity.running)
            return;

        // States 0 to 3 are the player's turn (start, die animation, stepping, snake or ladder)
        // and 4 to 7 are the computer's. Positions are indices into cells, so 0 is cell 1 and 99
        // is cell 100. When play is not allowed the method returns before scheduling anything, so
        // the chain of steps stops.
        switch (this.turnState) {
            default:
                break;
            case 0:
                /*
                 * player's turn start - get ready to roll the die
                 */
                this.rollsTotal = 4;
                // This is kept for the whole move, so the overshoot check and the target highlight
                // in onDraw use the start tile, not the tile the marker has reached.
                this.turnStartPos = this.playerPos; // player position when turn started
                this.turnState = 1;
                this.rollCount = 0; // set die roll count to 0 for player

                this.comTurn = false;

                stepHandler.scheduleStep(turnDelay);
                break;
            case 1:

                /*
                 * player's turn in process - roll the die a few times for the animation
                 */
                if (this.rollCount < this.rollsTotal) {
                    this.rollCount++;

                    /* roll the die i.e. generate a random number between 1 and 6 */
                    Random dieRoll = new Random();
                    // The die is redrawn until the value differs from the face shown, so each of
                    // the four animation frames visibly changes. The fourth draw is the roll used
                    // for the move. r and diceValue are both boxed through Integer.valueOf, whose
                    // cache returns the same object for 1 to 6, so == compares the values here.
                    Integer r; // reject identical consecutive values
                    do {
                        r = dieRoll.nextInt(6) + 1;
                    } while (r == this.diceValue);

                    this.diceValue = r;

                    if (this.rollCount == 1) {
                        Audio.instance.play(1, 1, false);
                    }

                    // Four rolls at rollDelay 180 ms give about 0.7 s of animation before
                    // turnDelay starts the move.
                    stepHandler.scheduleStep(rollDelay);
                } else {
                    if (this.rollCount == 1)
                        Audio.instance.play(1, 1, false);

                    this.stepCount = 0; // set step counter to 0 (start stepping)
                    this.turnState = 2; // go to move state
                    stepHandler.scheduleStep(turnDelay);
                }
                break;
            case 2: // player steps
                /*
                 * Check if the player is eligible to move
                 */
                if (this.turnStartPos + this.diceValue > 99) {
                    /*
                     * a roll that takes the player past the final tile is wasted,
                     * the computer takes its turn
                     */
                    this.turnState = 4;
                    // The move is checked against the start tile on every step. Example: from
                    // index 96 (cell 97) a 4 gives 100 and the roll is lost, while a 3 gives 99
                    // and lands exactly on cell 100. So a win is always an exact landing.
                    stepHandler.scheduleStep(moveDelay);
                    return; // exit the state machine here
                }

                // The marker moves one tile per message. With a roll of 3, stepCount goes 0 to 1,
                // then 1 to 2, and on the third message the else branch runs; by then playerPos
                // has grown by 3.
                this.playerPos++;

                /* step forward by 1 */
                if (this.stepCount < (this.diceValue - 1)) {
                    this.stepCount++;

                    Audio.instance.play(3, 1, false);
                } else {
                    Audio.instance.play(3, 1, false);

                    // done stepping with active move sound
                    this.turnState = 3;
                }

                // This step is scheduled before the win check. After a winning move one more step
                // still arrives, in state 3, and that state returns on cell 100 without scheduling
                // anything, which ends the chain.
                stepHandler.scheduleStep(moveDelay);

                // inputEnabled is set so that the next touch reaches onTouchEvent, which clears
                // the board.
                if (this.playerPos >= 99) { // checking for win
                    this.gameOver = true;
                    this.playerWon = true;
                    this.inputEnabled = true; // click to restart
                    return; // stop here
                }
                break;
            case 3: // update position to the end point of any snake or ladder
                /*
                 * check where we landed, can be snake, ladder or nothing
                 */
                BoardCell destinationCell = this.cells.get(this.playerPos);

                this.pathTiles = null; // reset the path of tiles to take

                // This is reached after a winning move. Returning without a scheduled step stops
                // the state machine.
                if (destinationCell.getNumber() == 100) { // nothing to do on the last cell
                    return; // exit
                }

                /* take the list of tiles for a snake or ladder */
                if (destinationCell.isSnake()) {
                    this.pathTiles = destinationCell.getSnakePath();
                }
                else if (destinationCell.isLadder()) {
                    this.pathTiles = destinationCell.getLadderPath();
                }

                if (this.pathTiles != null) { // means using a snake or ladder
                    /*
                     * the last tile of the path is the destination
                     */
                    this.pathIndex = this.pathTiles.size() - 1;
                    // Only the last tile of the snake or ladder path moves the marker. The
                    // destination set in initialize is not read here.
                    this.playerPos = this.pathTiles.get(this.pathIndex);

                    if (this.pathIndex <= this.pathTiles.size() - 1) {
                        this.pathIndex++;
                        stepHandler.scheduleStep(moveDelay);
                    }
                    Audio.instance.play(4, 1, false);
                } // no path tiles
                // When a path was taken, this turnDelay call replaces the moveDelay step scheduled
                // just above, because scheduleStep keeps only one pending message.
                this.turnState = 4; // computer's turn next

                stepHandler.scheduleStep(turnDelay);
                break;
            /*
             * Handle changes to computer state codes below
             */
            case 4: // enter roll state for the computer
                /* computer's turn start - get ready to roll the die */
                this.rollsTotal = 4;
                this.turnStartPos = this.comPos; /* remember com position when turn started */
                this.turnState = 5;
                this.rollCount = 0; // set die roll count to 0 for com

                // This moves the ring in the marker strip to the computer's side, and comTurnDelay
                // of 800 ms separates the two turns.
                this.comTurn = true;
                /* longer pause to mark the turn change */
                stepHandler.scheduleStep(comTurnDelay);
                break;
            case 5:
                if (this.rollCount < this.rollsTotal) {
                    this.rollCount++;

                    /* roll the die i.e. generate a random number between 1 and 6 */
                    Random dieRoll = new Random();
                    Integer r; // reject identical consecutive values
                    do {
                        r = dieRoll.nextInt(6) + 1;
                    } while (r == this.diceValue);

                    this.diceValue = r;

                    if (this.rollCount == 1) {
                        Audio.instance.play(1, 1, false);
                    }

                    stepHandler.scheduleStep(rollDelay);
                } else {
                    if (this.rollCount == 1)
                        Audio.instance.play(1, 1, false);

                    this.stepCount = 0; // set step counter to 0 (start stepping)
                    this.turnState = 6; // next state: com steps

                    stepHandler.scheduleStep(turnDelay);
                }
                break;
            case 6: // move com piece
                /*
                 * Check if the com is eligible to move
                 */
                if (this.turnStartPos + this.diceValue > 99) {
                    /*
                     * a roll that takes com past the final tile is wasted,
                     * the player gets the next turn
                     */
                    synchronized (this.inputEnabled) {
                        // No step is scheduled, so the machine stops here until the player's next
                        // tap on the die or marker. The ring returns to the player's side.
                        this.comTurn = false;
                        this.inputEnabled = true;
                        return;
                    }
                }

                // This is the same stepping as state 2, one tile per message.
                this.comPos++; /* move 1 */

                /* step forward by 1 */
                if (this.stepCount < (this.diceValue - 1)) {
                    this.stepCount++;
                    Audio.instance.play(3, 1, false);
                } else {
                    /*
                     * done stepping when last step is taken
                     * enter the snakes and ladders state
                     */
                    Audio.instance.play(3, 1, false);
                    this.turnState = 7; // call end turn state
                }

                stepHandler.scheduleStep(moveDelay);

                // A computer win ends the chain the same way as a player win: state 7 returns on
                // cell 100.
                if (this.comPos >= 99) { // checking for win
                    this.gameOver = true;
                    this.playerWon = false;
                    this.inputEnabled = true; // click to restart
                    return; // stop here
                }
                break;
            case 7: // check status of the destination cell
                BoardCell destinationCell2 = this.cells.get(this.comPos);

                this.pathTiles = null; // reset the path of tiles to take

                if (destinationCell2.getNumber() == 100) { // nothing to do on the last cell
                    return;
                }

                /* take the list of tiles for a snake or ladder */
                if (destinationCell2.isSnake())
                    this.pathTiles = destinationCell2.getSnakePath();
                else if (destinationCell2.isLadder())
                    this.pathTiles = destinationCell2.getLadderPath();

                if (this.pathTiles != null) {
                    this.pathIndex = this.pathTiles.size() - 1;
                    this.comPos = this.pathTiles.get(this.pathIndex);

                    if (this.pathIndex <= this.pathTiles.size() - 1) {
                        this.pathIndex++;
                        stepHandler.scheduleStep(moveDelay);
                    } else {
                        synchronized (this.inputEnabled) {
                            this.inputEnabled = true;
                        }
                        invalidate();
                    }

                    Audio.instance.play(4, 1, false);
                } else
                    synchronized (this.inputEnabled) {
                        // The computer's turn ends with input open, and nothing further is
                        // scheduled until the player taps.
                        this.inputEnabled = true; // i.e. players turn completes now
                    }

                // The ring returns to the player's side.
                this.comTurn = false;
                invalidate();
                break;
        }
    }

    /**
     * Initialise this view.
     */
    public void initialize() {
        //
        //Initialize the board
        //
        DisplayMetrics dm = appContext.getResources().getDisplayMetrics();
        float h = dm.heightPixels;
        float w = dm.widthPixels;
        // Cells are sized from the whole display, not the view bounds. The 11 columns leave one
        // spare column beside the 10-column board, and the 18 rows hold the board in rows 2 to 11
        // plus the strip in rows 12 to 14. Example: a 1080 × 1920 display gives cells of about
        // 98.2 × 106.7 pixels.
        cellHeight = h / 18;
        cellWidth = w / 11;

        /*
         * get dimension values from resources
         */
        float strokeWidth = getResources().getDimension(R.dimen.snk_lad_stroke_width);
        int textSize = getResources().getDimensionPixelSize(R.dimen.snk_lad_number_size);

        /*
         * initialize paths to draw snakes
         */
        pathBody = new Path();
        pathOutline = new Path();

        /*
         * a 100 element array of BoardCell
         */
        cells = new ArrayList<>();

        /*
         * populate board cell array 100 elements
         * assign rows and columns to the cells
         */
        int i, j;
        Integer k = 1;

        /* cells 1 to 10 */
        for (i = 0; i < 10; i++) {
            // BoardCell takes column, row and number. Rows run from 11 at the bottom to 2 at the
            // top and alternate direction, so cells 10 and 11 share column 9. The list index is
            // always the number minus 1.
            cells.add(new BoardCell(i, 11f, k));
            k++;
        }

        /* cells 11 to 20 */
        for (j = 9; j >= 0; j--) {
            cells.add(new BoardCell(j, 10f, k));
            k++;
        }

        /* cells 21 to 30 */
        for (i = 0; i < 10; i++) {
            cells.add(new BoardCell(i, 9f, k));
            k++;
        }

        /* cells 31 to 40 */
        for (j = 9; j >= 0; j--) {
            cells.add(new BoardCell(j, 8f, k));
            k++;
        }

        /* cells 41 to 50 */
        for (i = 0; i < 10; i++) {
            cells.add(new BoardCell(i, 7f, k));
            k++;
        }

        /* cells 51 to 60 */
        for (j = 9; j >= 0; j--) {
            cells.add(new BoardCell(j, 6f, k));
            k++;
        }

        /* cells 61 to 70 */
        for (i = 0; i < 10; i++) {
            cells.add(new BoardCell(i, 5f, k));
            k++;
        }

        /* cells 71 to 80 */
        for (j = 9; j >= 0; j--) {
            cells.add(new BoardCell(j, 4f, k));
            k++;
        }

        /* cells 81 to 90 */
        for (i = 0; i < 10; i++) {
            cells.add(new BoardCell(i, 3f, k));
            k++;
        }

        /* cells 91 to 100 */
        for (j = 9; j >= 0; j--) {
            cells.add(new BoardCell(j, 2f, k));
            k++;
        }

        /*
         * define the snakes
         *
         * cell 99
         */
        BoardCell keyCell = cells.get(98);
        // cells.get(n - 1) is cell n, and paths and positions use these same indices.
        keyCell.setSnake(true);
        keyCell.setDestination(11);
        keyCell.setKind(LadderKind.CELL_98);

        /*
         * cell 42
         */
        keyCell = cells.get(41);
        keyCell.setSnake(true);
        keyCell.setDestination(20);
        keyCell.setKind(LadderKind.CELL_41);

        /*
         * cell 92
         */
        keyCell = cells.get(91);
        keyCell.setSnake(true);
        keyCell.setDestination(52);
        keyCell.setKind(LadderKind.CELL_91);

        /*
         * cell 24
         */
        keyCell = cells.get(23);
        keyCell.setSnake(true);
        keyCell.setDestination(1);
        keyCell.setKind(LadderKind.CELL_23);

        /*
         * cell 71
         */
        keyCell = cells.get(70);
        keyCell.setSnake(true);
        keyCell.setDestination(48);
        keyCell.setKind(LadderKind.CELL_70);

        /*
         * cell 80
         */
        keyCell = cells.get(79);
        keyCell.setSnake(true);
        keyCell.setDestination(44);
        keyCell.setKind(LadderKind.CELL_79);

        /*
         * cell 37
         */
        keyCell = cells.get(36);
        keyCell.setSnake(true);
        keyCell.setDestination(14);
        keyCell.setKind(LadderKind.CELL_36);

        /*
         * define the ladders
         *
         * cell 23
         */
        BoardCell keyCell2 = cells.get(22);
        keyCell2.setLadder(true);
        keyCell2.setDestination(76);
        keyCell2.setKind(SnakeKind.CELL_22);

        /*
         * cell 67
         */
        keyCell2 = cells.get(66);
        keyCell2.setLadder(true);
        keyCell2.setDestination(94);
        keyCell2.setKind(SnakeKind.CELL_66);

        /*
         * cell 33
         */
        keyCell2 = cells.get(32);
        keyCell2.setLadder(true);
        keyCell2.setDestination(53);
        keyCell2.setKind(SnakeKind.CELL_32);

        /*
         * cell 7
         */
        keyCell2 = cells.get(6);
        keyCell2.setLadder(true);
        keyCell2.setDestination(27);
        keyCell2.setKind(SnakeKind.CELL_6);

        /*
         * cell 52
         */
        keyCell2 = cells.get(51);
        keyCell2.setLadder(true);
        keyCell2.setDestination(87);
        keyCell2.setKind(SnakeKind.CELL_51);

        //
        //Initialize paint objects
        //
        outlinePaint = new Paint();
        outlinePaint.setStrokeWidth(1f);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setColor(Color.BLACK);
        outlinePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        highlightPaint = new Paint();
        highlightPaint.setStrokeWidth(6f);
        highlightPaint.setStyle(Paint.Style.STROKE);
        highlightPaint.setColor(Color.YELLOW);
        highlightPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        alertPaint = new Paint();
        alertPaint.setStrokeWidth(6f);
        alertPaint.setStyle(Paint.Style.STROKE);
        alertPaint.setColor(Color.RED);
        alertPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        evenTilePaint = new Paint();
        evenTilePaint.setStyle(Paint.Style.FILL);
        evenTilePaint.setColor(Color.parseColor("#05f7fb"));
        evenTilePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        oddTilePaint = new Paint();
        oddTilePaint.setStyle(Paint.Style.FILL);
        oddTilePaint.setColor(Color.parseColor("#87adea"));
        oddTilePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        playerPaint = new Paint();
        playerPaint.setStrokeWidth(4f);
        playerPaint.setColor(Color.YELLOW);
        playerPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        playerPaint.setTextSize(24f);
        playerPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        comPaint = new Paint();
        comPaint.setStrokeWidth(4f);
        comPaint.setColor(Color.RED);
        comPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        comPaint.setTextSize(24f);
        comPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        labelPaint = new Paint();
        labelPaint.setStrokeWidth(strokeWidth);
        labelPaint.setColor(Color.parseColor("#424242"));
        labelPaint.setStyle(Paint.Style.STROKE);
        labelPaint.setTextSize(textSize);
        labelPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        textPaint = new Paint();
        textPaint.setStrokeWidth(3f);
        textPaint.setColor(Color.BLACK);
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextSize(20f);
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        snakeGreenPaint = new Paint();
        snakeGreenPaint.setStrokeWidth(12f);
        snakeGreenPaint.setColor(Color.parseColor("#8BC34A"));
        snakeGreenPaint.setStyle(Paint.Style.STROKE);
        snakeGreenPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        snakeLinePaint = new Paint();
        snakeLinePaint.setStrokeWidth(6f);
        snakeLinePaint.setColor(Color.RED);
        snakeLinePaint.setStyle(Paint.Style.STROKE);
        snakeLinePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        curvePaint = new Paint();
        curvePaint.setStrokeWidth(2f);
        curvePaint.setColor(Color.BLACK);
        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        tailPaint = new Paint();
        tailPaint.setStrokeWidth(2f);
        tailPaint.setColor(Color.parseColor("#fec611"));
        tailPaint.setStyle(Paint.Style.STROKE);
        tailPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        snakeOrangePaint = new Paint();
        snakeOrangePaint.setStrokeWidth(8f);
        snakeOrangePaint.setColor(Color.parseColor("#ff582d"));
        snakeOrangePaint.setStyle(Paint.Style.STROKE);
        snakeOrangePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        ladderRungFill = new Paint();
        ladderRungFill.setStrokeWidth(6f);
        ladderRungFill.setColor(Color.parseColor("#feca00"));
        ladderRungFill.setStyle(Paint.Style.FILL);
        ladderRungFill.setFlags(Paint.ANTI_ALIAS_FLAG);

        blackLegPaint = new Paint();
        blackLegPaint.setStrokeWidth(8f);
        blackLegPaint.setColor(Color.BLACK);
        blackLegPaint.setStyle(Paint.Style.FILL);
        blackLegPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        goldFill = new Paint();
        goldFill.setStrokeWidth(6f);
        goldFill.setColor(Color.YELLOW);
        goldFill.setStyle(Paint.Style.FILL);
        goldFill.setFlags(Paint.ANTI_ALIAS_FLAG);

        ringPaint = new Paint();
        ringPaint.setStrokeWidth(6f);
        ringPaint.setColor(Color.BLACK);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        accentPaint = new Paint();
        accentPaint.setStrokeWidth(4f);
        accentPaint.setColor(Color.parseColor("#feca00"));
        accentPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        accentPaint.setTextSize(24f); // px
        accentPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        hintBgPaint = new Paint();
        hintBgPaint.setStrokeWidth(4f);
        hintBgPaint.setColor(Color.parseColor("#FFAE6B9E"));
        hintBgPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        hintBgPaint.setTextSize(24f); // px
        hintBgPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        //Initialize dice view
        int dieL = (int) (cellWidth * 5 - cellWidth * 7f / 10f);
        // The die face box is centred on column 5, row 13, the same centre as the die circle, and
        // extends 0.7 of a cell each way. Example: with a 100 px cell width, left is 430 and right
        // is 570.
        int dieT = (int) (cellHeight * 13 - cellHeight * 7f / 10f);
        int dieR = (int) (cellWidth * 5 + cellWidth * 7f / 10f);
        int dieB = (int) (cellHeight * 13 + cellHeight * 7f / 10f);

        Drawable one = appContext.getResources().getDrawable(R.drawable.dice1);
        Drawable two = appContext.getResources().getDrawable(R.drawable.dice2);
        Drawable three = appContext.getResources().getDrawable(R.drawable.dice3);
        Drawable four = appContext.getResources().getDrawable(R.drawable.dice4);
        Drawable five = appContext.getResources().getDrawable(R.drawable.dice5);
        Drawable six = appContext.getResources().getDrawable(R.drawable.dice6);

        /*
         * all dice faces share the same bounds
         */
        one.setBounds(dieL, dieT, dieR, dieB);
        two.setBounds(dieL, dieT, dieR, dieB);
        three.setBounds(dieL, dieT, dieR, dieB);
        four.setBounds(dieL, dieT, dieR, dieB);
        five.setBounds(dieL, dieT, dieR, dieB);
        six.setBounds(dieL, dieT, dieR, dieB);

        /*
         * populate the drawables
         */
        diceDrawables.put(1, one);
        diceDrawables.put(2, two);
        diceDrawables.put(3, three);
        diceDrawables.put(4, four);
        diceDrawables.put(5, five);
        diceDrawables.put(6, six);

        // This starts the endless redraw loop of RedrawHandler.
        scheduleRedraw();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        /*
         * draw the player/com markers indicator strip
         */
        canvas.drawRect(0, cellHeight * 12, cellWidth * 10, cellHeight * 14, hintBgPaint);
        // The strip covers rows 12 to 14 across the board's ten columns, and the die and both
        // markers are drawn on it.
        canvas.drawRect(0, cellHeight * 12, cellWidth * 10, cellHeight * 14, outlinePaint);

        /*
         * draw labels for the player/com
         */

        canvas.drawCircle(cellWidth * 2, cellHeight * 13, cellWidth / 2, playerPaint);
        canvas.drawCircle(cellWidth * 8, cellHeight * 13, cellWidth / 2, comPaint);
        // The ring marks whose turn it is, following comTurn.
        canvas.drawCircle(comTurn ? cellWidth * 8 : cellWidth * 2, cellHeight * 13, cellWidth / 2, ringPaint);

        canvas.drawText("you", cellWidth * 3, cellHeight * 13, textPaint);

        canvas.drawText("com", cellWidth * 6 + cellWidth * 1f / 4, cellHeight * 13, textPaint);

        /*
         * draw the board cells
         */
        for (Integer i = 0; i < cells.size(); i++) {
            // Labels use getNumber, while the tile color alternates on the list index, so index 0
            // (cell 1) gets evenTilePaint. Because rows reverse direction, alternating along the
            // list gives a checkerboard across rows as well.
            BoardCell boardCell = cells.get(i);

            /*
             * color the even and odd numbered cells differently
             */
            Paint tilePaint = (i % 2 == 0 ? evenTilePaint : oddTilePaint);

            canvas.drawRect(boardCell.getColumn() * cellWidth, boardCell.getRow() * cellHeight, boardCell.getColumn() * cellWidth + cellWidth, boardCell.getRow() * cellHeight + cellHeight, tilePaint);
            canvas.drawRect(boardCell.getColumn() * cellWidth, boardCell.getRow() * cellHeight, boardCell.getColumn() * cellWidth + cellWidth, boardCell.getRow() * cellHeight + cellHeight, outlinePaint);
            canvas.drawText(boardCell.getNumber().toString(), boardCell.getColumn() * cellWidth + cellWidth / 4, boardCell.getRow() * cellHeight + cellHeight / 2, labelPaint);
        }

        /*
         * draw the snakes
         */
        for (BoardCell boardCell : cells) {
            ArrayList<Integer> tileList = boardCell.getSnakePath();

            /*
             * the path is drawn as cubic curves, three tiles at a time
             */
            if (tileList != null) {
            /* reset the paths on every run otherwise traces from the previous one will be added */
                pathBody.reset();
                pathOutline.reset();

                // Tiles are taken three at a time as one cubic segment. Entries past the last full
                // group of three are not drawn, and the tail dot appears only when the path length
                // is a multiple of three. Example: 7 tiles draw the groups starting at 0 and 3 and
                // skip tile 6.
                for (int i = 0; i < tileList.size() - 2; i += 3) {
                    BoardCell c1 = cells.get(tileList.get(i));
                    BoardCell c2 = cells.get(tileList.get(i + 1));
                    BoardCell c3 = cells.get(tileList.get(i + 2));

                    /* start point of the curve */
                    float left1x = c1.getColumn() * cellWidth + 3 * cellWidth / 4;
                    float left1y = c1.getRow() * cellHeight + 3 * cellHeight / 4;

                    /* control point of the curve */
                    float mid1x = c2.getColumn() * cellWidth + 3 * cellWidth / 4;
                    float mid1y = c2.getRow() * cellHeight + 3 * cellHeight / 4;

                    /* end point of the curve */
                    float end1x = c3.getColumn() * cellWidth + 3 * cellWidth / 4;
                    float end1y = c3.getRow() * cellHeight + 3 * cellHeight / 4;

                    // draw the snake head with the first curve
                    if (i == 0) {
                        pathBody.moveTo(left1x, left1y);
                        pathOutline.moveTo(left1x, left1y);
                        pathBody.addCircle(left1x, left1y, 8f, Path.Direction.CW);
                        canvas.drawLine(left1x - cellWidth * 1 / 4, left1y - cellHeight * 1 / 4, left1x, left1y, snakeLinePaint);
                    }

                    // The curve starts at the current point, which is the head for the first group
                    // and the previous group's end otherwise. For later groups the first tile is
                    // then only a control point.
                    pathBody.cubicTo(left1x, left1y, mid1x, mid1y, end1x, end1y);
                    pathOutline.cubicTo(left1x, left1y, mid1x, mid1y, end1x, end1y);

                    // draw the snake tail with the last curve
                    if (i == tileList.size() - 3)
                        pathBody.addCircle(end1x, end1y, 1f, Path.Direction.CW);

                }

                // Strokes are layered widest first: 15 black, 12 green and 8 orange on the body
                // path, then the 2 px line on the outline path, so each narrower pass leaves a rim
                // of the one below. The width is set here on every frame, overriding the 2 set in
                // initialize. The outline path carries no head or tail circle.
                curvePaint.setStrokeWidth(15f);
                canvas.drawPath(pathBody, curvePaint);
                canvas.drawPath(pathBody, snakeGreenPaint);
                canvas.drawPath(pathBody, snakeOrangePaint);
                canvas.drawPath(pathOutline, tailPaint);
            }
        }

        /*
         * draw the ladders: two rails and the rungs between them
         */
        for (BoardCell boardCell : cells) {
            ArrayList<Integer> tileList = boardCell.getLadderPath();
            if (tileList != null) {
                for (int i = 0; i < 2; i++) {
                    /* dark pass first, then the colored pass */
                    Paint p = null;
                    // The 8 px black pass followed by the 6 px yellow pass leaves a 1 px dark edge
                    // on each side of the rails and rungs.
                    if (i == 0) p = blackLegPaint;
                    else if (i == 1) p = ladderRungFill;

                    // Only the first and last tiles place the ladder; the tiles in between only
                    // set the rung count.
                    BoardCell c1 = cells.get(tileList.get(0));
                    BoardCell c2 = cells.get(tileList.get(tileList.size() - 1));

                    /* right rail */
                    canvas.drawLine(
                            c1.getColumn() * cellWidth + 3 * cellWidth / 4,
                            c1.getRow() * cellHeight + cellHeight / 2,
                            c2.getColumn() * cellWidth + 3 * cellWidth / 4,
                            c2.getRow() * cellHeight + cellHeight / 2,
                            p
                    );

                    /* left rail */
                    canvas.drawLine(
                            c1.getColumn() * cellWidth + cellWidth / 4,
                            c1.getRow() * cellHeight + cellHeight / 2,
                            c2.getColumn() * cellWidth + cellWidth / 4,
                            c2.getRow() * cellHeight + cellHeight / 2,
                            p
                    );

                    // The rails are parallel, so the right rail's deltas serve both.
                    float dy = (c2.getRow() * cellHeight + cellHeight / 2) - (c1.getRow() * cellHeight + cellHeight / 2);
                    float dx = (c2.getColumn() * cellWidth + 3 * cellWidth / 4) - (c1.getColumn() * cellWidth + 3 * cellWidth / 4);
                    // The span is divided into size parts, giving size - 1 rungs. Example: 4 tiles
                    // give 3 rungs, at one, two and three quarters of the way along.
                    Integer step = tileList.size();
                    dy /= step;
                    dx /= step;

                    /*
                     * the rungs
                     */
                    for (int j = 1; j < step; j++)
                        canvas.drawLine(
                                c1.getColumn() * cellWidth + cellWidth / 4 + dx * j,
                                c1.getRow() * cellHeight + cellHeight / 2 + dy * j,
                                c1.getColumn() * cellWidth + 3 * cellWidth / 4 + dx * j,
                                c1.getRow() * cellHeight + cellHeight / 2 + dy * j,
                                p
                        );

                } // end-for 0 or 1
            } // end-if list not null
        } // end-for the cells

        /*
         * draw the player's marker, offset to the right
         */
        BoardCell playerCell = cells.get(playerPos);
        // The player's marker sits 5 px right of centre and the computer's 5 px left, so both stay
        // visible on a shared cell.
        canvas.drawCircle(
                playerCell.getColumn() * cellWidth + cellWidth / 2 + 5,
                playerCell.getRow() * cellHeight + cellHeight / 2,
                cellWidth / 4,
                playerPaint
        );

        /* also draw the outline in black */
        canvas.drawCircle(
                playerCell.getColumn() * cellWidth + cellWidth / 2 + 5,
                playerCell.getRow() * cellHeight + cellHeight / 2,
                cellWidth / 4,
                outlinePaint
        );

        /*
         * draw the com's marker, offset to the left
         */
        BoardCell comCell = cells.get(comPos);
        canvas.drawCircle(
                comCell.getColumn() * cellWidth + cellWidth / 2 - 5,
                comCell.getRow() * cellHeight + cellHeight / 2,
                cellWidth / 4,
                comPaint
        );

        canvas.drawCircle(
                comCell.getColumn() * cellWidth + cellWidth / 2 - 5,
                comCell.getRow() * cellHeight + cellHeight / 2,
                cellWidth / 4,
                outlinePaint
        );

        /*
         * draw the dice
         */
        float xb = 5 * cellWidth, yb = 13 * cellHeight;
        // inputEnabled being true means the machine is waiting for a tap. glowToggle flips on
        // every onDraw, so with the 100 ms redraw loop the die background alternates about every
        // 100 ms. Any extra invalidate also flips it.
        if (this.inputEnabled) { // glowing while waiting for the player
            if (glowToggle == 0) {
                glowToggle = 1;
                canvas.drawCircle(xb, yb, cellWidth, accentPaint);
            } else {
                glowToggle = 0;
                canvas.drawCircle(xb, yb, cellWidth, playerPaint);
            }
            canvas.drawCircle(xb, yb, cellWidth, outlinePaint);
            // diceValue starts at 1 and is only ever set to 1 to 6, so the lookup always finds a
            // face.
            diceDrawables.get(diceValue).draw(canvas);
        } else {
            canvas.drawCircle(xb, yb, cellWidth, accentPaint);
            canvas.drawCircle(xb, yb, cellWidth, outlinePaint);
            diceDrawables.get(this.diceValue).draw(canvas);
            // highlight the target cell if the roll does not go past the last cell
            if(this.turnStartPos + this.diceValue <= 99) {
                // turnState 5 to 7 are the computer's rolling and moving states, so its target is
                // outlined in red. The rectangle follows each animation value during the roll and
                // is skipped for a roll that would pass cell 100.
                Paint targetPaint = (this.turnState >= 5) ? alertPaint:highlightPaint;
                BoardCell bc = cells.get(this.turnStartPos + this.diceValue);
                canvas.drawRect(
                        bc.getColumn() * cellWidth,
                        bc.getRow() * cellHeight,
                        bc.getColumn() * cellWidth + cellWidth,
                        bc.getRow() * cellHeight + cellHeight,
                        targetPaint // yellow for user, red for computer
                );
            }
        }

        /*
         * show game over and the winner
         */
        if (gameOver) {
            /*
             * draw the solid yellow rectangle with black ring
             */
            canvas.drawRect(
                    3 * cellWidth,
                    4 * cellHeight,
                    7 * cellWidth,
                    6 * cellHeight,
                    goldFill // fill the box
            );
            canvas.drawRect(
                    3 * cellWidth,
                    4 * cellHeight,
                    7 * cellWidth,
                    6 * cellHeight,
                    ringPaint // paint the outline
            );

            String gOver = playerWon?"You Win!!":"You Lose!!";

            canvas.drawText(
                    gOver,
                    4 * cellWidth + cellWidth / 4,
                    4 * cellHeight + cellHeight,
                    labelPaint
            );

            canvas.drawText(
                    "Click to restart.",
                    4 * cellWidth,
                    4 * cellHeight + cellHeight / 2 + cellHeight,
                    labelPaint
            );
        }
    } // end-onDraw

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        float xb = 5 * cellWidth, yb = 13 * cellHeight;
        float xp = 2 * cellWidth, yp = 13 * cellHeight;
        boolean onTarget = false;

        // Returning false here leaves the whole gesture unconsumed, so taps do nothing while a
        // turn runs.
        if (!this.inputEnabled)
            return false;

        // After game over, any touch action anywhere puts both markers back at cell 1. A new turn
        // still needs a release on the die or the player marker.
        if (gameOver) {
            this.gameOver = false;
            this.playerPos = this.comPos = this.turnStartPos = 0;

            this.inputEnabled = true;
            this.playerWon = false;
        }

        // Hit areas are a fixed 44 px radius around the die centre, or half a cell width around
        // the player's marker in the strip. The computer's marker is not a target.
        if (((x - xb) * (x - xb) + (y - yb) * (y - yb) < 44f * 44f) ||
                ((x - xp) * (x - xp) + (y - yp) * (y - yp) < (cellWidth / 2) * (cellWidth / 2))) {
            onTarget = true;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (onTarget) { // die or player
                    synchronized (this.inputEnabled) {
                        this.inputEnabled = false;
                    }
                    // Resetting to state 0 means a tap after a wasted roll or after the computer's
                    // turn always starts the player's turn.
                    this.turnState = 0;
                    advanceTurn(); // start a new turn
                }
                break;
        }
        // Returning true for ACTION_DOWN is what makes the view receive the matching ACTION_UP.
        return true;
    }

    class StepHandler extends Handler {

        /*
         * the step delay differs between steps, snakes or ladders,
         * new turn or end of turn
         */
        public void scheduleStep(long delayMillis) {
            // Only one step message is ever pending. A later call cancels the earlier one, so the
            // last delay passed wins and overlapping calls never run a step twice.
            this.removeMessages(0);
            sendMessageDelayed(obtainMessage(0), delayMillis);
        }

        @Override
        public void handleMessage(Message msg) {
            // Every turn transition runs here. A state that schedules nothing leaves the machine
            // idle until the next tap.
            advanceTurn();
        }
    }

    class RedrawHandler extends Handler {
        public void scheduleRedraw(long delayMillis) {
            // The same single-pending rule as the step handler applies, so repeated calls do not
            // multiply the frame rate.
            this.removeMessages(0);
            sendMessageDelayed(obtainMessage(0), delayMillis);
        }

        @Override
        public void handleMessage(Message msg) {
            // The handler invalidates and reschedules itself every frameDelay (100 ms), so the
            // view repaints continuously from initialize on, whether or not a turn is running,
            // until onDetachedFromWindow removes the pending message.
            invalidate();
            VsCompView.this.scheduleRedraw();
        }
    }
}

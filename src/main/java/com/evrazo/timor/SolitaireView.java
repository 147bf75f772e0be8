/*
 * Draws a 100-cell snakes-and-ladders board with one pawn and a tap-to-roll die, and animates each
 * turn through chained Handler messages. A release on the die starts rollDice, which reschedules
 * itself through RollHandler to change the face several times. FinishHandler then starts step,
 * which StepHandler repeats once per pip; the last step calls startPendingMove, which may hand off
 * to followPath through PathHandler. The fields position, lastPosition, diceValue, inputReady and
 * won are shared between that chain, onTouchEvent and onDraw: inputReady is cleared by the tap and
 * set again by whichever callback ends the turn. A separate RedrawHandler loop invalidates the
 * view every redrawDelay ms, and that loop is how onDraw comes to show each state change.
 */
package com.evrazo.timor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Path.Direction;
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
 * Every coordinate is a multiple of cellWidth or cellHeight in a grid 11 cells wide and 18 tall.
 * The board fills columns 0-9 and rows 2-11, and the dice bar fills rows 12-13.
 */
public class SolitaireView extends View {

    /**
     * Game objects
     */
    public ArrayList<BoardCell> squares = null;
    //Board surface boundaries:
    float cellHeight = 0;
    /**
     * Both are set once in initBoard from the display size: the height divided by 18 and the width
     * divided by 11. For example, 1080x1920 pixels gives cells of about 98.2 by 106.7 px.
     */
    float cellWidth = 0;

    //Pawn coordinates:
    Integer position = 0;
    /**
     * Holds an index into squares (0..99, the cell number minus one) where the current move began.
     * rollDice sets it on every frame, and step and onDraw test lastPosition + diceValue against
     * 99 to detect an overshooting roll.
     */
    Integer lastPosition = 0;

    //Animation dependencies:
    Integer stepIndex = 0;  //Current index in step count.
    /**
     * Set by startPendingMove to the landed cell's path list (indices into squares), or null when
     * the cell has none. followPath reads only its first and last entries.
     */
    ArrayList<Integer> pendingMoves; //The list of moves queued.
    Integer pathIndex = 0;  //Current index within path (thru snake or ladder).
    /**
     * rollDice runs once with rollCount 0 and once more for each increment, so with rollTotal 4
     * the face changes five times before the last value is kept.
     */
    Integer rollCount = 0;  //Dice roll index to regulate when to stop rolling.
    Integer rollTotal = 0;  //The total number of times to update the dice face.
    /**
     * Stays within 1..6 and is the key into diceDrawables. It starts at 1 so the very first frame
     * has a face to draw.
     */
    Integer diceValue = 1;    //The current number showing from the dice roll.

    /**
     * Timing parameters
     */
    long rollDelay = 600; //Time between last dice roll and beginning of steps.
    /**
     * All delays are milliseconds passed to sendMessageDelayed. A turn of n pips takes about 4×160
     * + 600 + (n−1)×200 ms before any path move; for a 3 that is 1640 ms.
     */
    long redrawDelay = 100; //Regular frame redraw interval.
    long stepDelay = 200; //One step's display duration. (same for snakes)
    long rollFrameDelay = 160; //One diceroll UI update frame's duration.
    /**
     * onDraw flips this only while inputReady is true. The dice circle and the snakes' top stripe
     * therefore blink at the redraw rate while waiting for a tap, and hold their colour during a
     * turn.
     */
    int headPhase = 0;  //Alternating phase for the dice circle and snake colours.

    /**
     * Paints and paths are built once in initBoard and reused on every frame. onDraw changes
     * bodyPaint's stroke width mid-draw and restores it afterwards.
     */
    Paint oddPaint;
    Paint evenPaint;
    Paint markerPaint;
    Paint textPaint;
    Paint snakeGreenPaint;
    Paint outlinePaint;
    Paint highlightPaint;
    Paint bodyPaint;
    Paint snakeYellowPaint;
    Paint snakeOrangePaint;
    Paint yellowFillPaint;
    Paint blackFillPaint;
    Paint winFillPaint;
    Paint winStrokePaint;
    Paint diceBackPaint;
    Paint arrowPaint;
    Paint barPaint;
    /**
     * Reset and rebuilt for each snake on every draw. snakeShadowPath holds the same curves
     * without the head and tail circles, so a thin centre line can be stroked over the body.
     */
    Path snakePath;
    Path snakeShadowPath;
    private Context context;


    /**
     * For drawing snakes and ladders
     */
    public SolitaireView(Context context) {
        super(context);
        // Stored before initBoard runs, since initBoard reads the display metrics and dice
        // drawables through it.
        this.context = context;
        initBoard();
    }

    /**
     * The inflation constructors do the same setup, so a view declared in a layout also starts its
     * redraw loop on creation.
     */
    public SolitaireView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initBoard();
    }

    public SolitaireView(Context context, AttributeSet attrs, int theme) {
        super(context, attrs, theme);
        this.context = context;
        initBoard();
    }

    /**
     * Created with the no-argument Handler constructor, so its messages, like those of the other
     * handlers here, run on the looper of the thread that builds the view.
     */
    private FinishHandler finishHandler = new FinishHandler();

    /**
     * Starts stepping after the final dice roll.
     */
    class FinishHandler extends Handler {
        public void schedule(long delay) {
            // Removing the pending message first keeps at most one queued message per handler, so
            // a repeated schedule restarts the delay instead of adding a second call.
            removeMessages(0);
            sendMessageDelayed(obtainMessage(0), delay);
        }

        @Override
        public void handleMessage(Message msg) {
            // Begins the walk with stepIndex already reset to 0 by the final rollDice frame.
            step();
        }
    }

    /**
     * Regular frame Redraw handler.
     */
    private RedrawHandler redrawHandler = new RedrawHandler();
    /**
     * Each phase of a turn has its own handler, so scheduling one phase never removes another
     * phase's pending message.
     */
    private StepHandler stepHandler = new StepHandler();
    private PathHandler pathHandler = new PathHandler();
    private RollHandler rollHandler = new RollHandler();

    /**
     * Schedules invalidations for regular frame redraw messages.
     */
    class RedrawHandler extends Handler {
        public void schedule(long delay) {
            removeMessages(0);
            sendMessageDelayed(obtainMessage(0), delay);
        }

        @Override
        public void handleMessage(Message msg) {
            // invalidate only requests onDraw. Rescheduling straight after keeps the loop running
            // every redrawDelay ms until onDetachedFromWindow removes the pending message.
            SolitaireView.this.invalidate();
            SolitaireView.this.scheduleRedraw();
        }
    }

    /**
     * Controls redraw timing.
     */
    private void scheduleRedraw() {
        // Only initBoard and the loop itself call this, so after a detach the loop does not resume
        // on its own.
        redrawHandler.schedule(redrawDelay);
    }

    /** Ends the redraw loop when the view leaves its window, so nothing holds it after that. */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        redrawHandler.removeMessages(0);
    }

    /**
     * Starts a round of dice rolls.
     */
    private void beginRoll() {
        // Must be reset before rollDice, whose branch depends on rollCount. A count of 4 left over
        // from the last turn would make the first frame final.
        rollCount = 0;
        rollTotal = 4; //How many times to roll the die.
        rollDice();
    }

    /**
     * Scheduler for when player's piece steps.
     */
    class StepHandler extends Handler {
        public void schedule(long delay) {
            removeMessages(0);
            sendMessageDelayed(obtainMessage(0), delay);
        }

        @Override
        public void handleMessage(Message msg) {
            step();
        }
    }

    /**
     * Animation behaviour for steps.
     * Updates Coords but draw code is in onDraw() like the rest of the animations.
     */
    public void step() {
        // When the activity is inactive the chain stops here, and nothing reschedules it.
        if (!GameActivity.active) {
            return;
        }
        // Overshoot rule: a roll that would pass index 99 moves nothing and only re-enables input.
        // For example, from index 96 a 4 gives 100, so the pawn stays put.
        if (lastPosition + diceValue > 99) {
            synchronized (inputReady) {
                inputReady = true;
            }
            return;
        }
        // position advances one cell per call, and stepIndex counts the calls from 0. A roll of 3
        // from index 10 visits 11, 12 and 13, and the call that reaches 13 hands off to
        // startPendingMove.
        position++;
        if (stepIndex < diceValue - 1) {
            stepIndex++;
            Audio.instance.play(3, 1, false);
            stepHandler.schedule(stepDelay);
        } else {
            Audio.instance.play(3, 1, false);
            startPendingMove();
        }
        // Reaching index 99 (cell 100) marks the win. startPendingMove returns early for cell 100
        // without touching inputReady, so this line is what lets the next tap reach the restart
        // code.
        if (position >= 99) {
            won = true;
            inputReady = true;
        }
    }

    /**
     * Scheduler for when piece is moving along a snake or ladder.
     */
    class PathHandler extends Handler {
        public void schedule(long delay) {
            removeMessages(0);
            sendMessageDelayed(obtainMessage(0), delay);
        }

        @Override
        public void handleMessage(Message msg) {
            followPath();
        }
    }

    /**
     * Animation behaviour for snake and ladder.
     */
    public void followPath() {
        if (!GameActivity.active) {
            return;
        }
        // Only two positions are shown. The first call jumps to the path's first entry and sets
        // pathIndex to the last; the call 200 ms later lands on the last entry and ends the turn.
        // A path [a, b, c] shows a, then c, never b.
        position = pendingMoves.get(pathIndex);
        if (pathIndex < pendingMoves.size() - 1) {
            pathIndex = pendingMoves.size() - 1;
            pathHandler.schedule(stepDelay);
        } else {
            // Plays a sound and re-enables input once the pawn sits on the path's final cell.
            Audio.instance.play(4, 1, false);
            synchronized (inputReady) {
                inputReady = true;
            }
        }
    }

    /**
     * True while the game waits for a tap. onTouchEvent clears it on a release over the dice, and
     * step, followPath or startPendingMove sets it back. onDraw reads it to choose between the
     * blinking dice and the target-cell highlight.
     */
    Boolean inputReady = true; //To detect the dice roll touch area.
    Boolean won = false;

    /**
     * Keyed 1 to 6 so diceValue indexes it directly. All six faces share the bounds set in
     * initBoard.
     */
    HashMap<Integer, Drawable> diceDrawables = new HashMap<Integer, Drawable>();

    public void initBoard() {
        //Size the cells from the display size.
        DisplayMetrics m = context.getResources().getDisplayMetrics();
        // Uses the whole display, not the view's laid-out size, so the grid is sized to the screen
        // whatever size the view is given.
        float bHeight = m.heightPixels;
        float bWidth = m.widthPixels;
        cellHeight = bHeight / 18;
        cellWidth = bWidth / 11;

        float ladderStrokeWidth = getResources().getDimension(R.dimen.snk_lad_stroke_width);
        int ladderNumberSize = getResources().getDimensionPixelSize(R.dimen.snk_lad_number_size);

        snakePath = new Path();
        snakeShadowPath = new Path();
        //Board Creation:
        //This part: x,y coords calc for each square for the board.
        squares = new ArrayList<BoardCell>();
        // Ten rows of ten alternate direction. Indices 0..9 (cells 1..10) run left to right on row
        // 11, the bottom board row; indices 10..19 run right to left on row 10; and so on up to
        // row 2. So squares.get(i) holds cell number i + 1.
        Integer value = 1;
        for (int i = 0; i < 10; i++) {
            squares.add(new BoardCell(i, 11, value));
            value++;
        }
        for (int i = 9; i >= 0; i--) {
            squares.add(new BoardCell(i, 10, value));
            value++;
        }
        for (int i = 0; i < 10; i++) {
            squares.add(new BoardCell(i, 9, value));
            value++;
        }
        for (int i = 9; i >= 0; i--) {
            squares.add(new BoardCell(i, 8, value));
            value++;
        }
        for (int i = 0; i < 10; i++) {
            squares.add(new BoardCell(i, 7, value));
            value++;
        }
        for (int i = 9; i >= 0; i--) {
            squares.add(new BoardCell(i, 6, value));
            value++;
        }
        for (int i = 0; i < 10; i++) {
            squares.add(new BoardCell(i, 5, value));
            value++;
        }
        for (int i = 9; i >= 0; i--) {
            squares.add(new BoardCell(i, 4, value));
            value++;
        }
        for (int i = 0; i < 10; i++) {
            squares.add(new BoardCell(i, 3, value));
            value++;
        }
        for (int i = 9; i >= 0; i--) {
            squares.add(new BoardCell(i, 2, value));
            value++;
        }

        //This part: Feed-in of the snake & ladder details.
        BoardCell bc = squares.get(98);
        // squares.get takes an index, one less than the cell number. Every ladder-flagged cell
        // below gets a destination value lower than its index (98 to 11), and every snake-flagged
        // one a higher value (22 to 76). onDraw draws the ladder-flagged paths as snakes and the
        // snake-flagged paths as ladders.
        bc.setLadder(true);
        bc.setDestination(11);
        bc.setKind(LadderKind.CELL_98);

        bc = squares.get(41);
        bc.setLadder(true);
        bc.setDestination(20);
        bc.setKind(LadderKind.CELL_41);

        bc = squares.get(91);
        bc.setLadder(true);
        bc.setDestination(52);
        bc.setKind(LadderKind.CELL_91);

        bc = squares.get(23);
        bc.setLadder(true);
        bc.setDestination(1);
        bc.setKind(LadderKind.CELL_23);

        bc = squares.get(70);
        bc.setLadder(true);
        bc.setDestination(48);
        bc.setKind(LadderKind.CELL_70);

        bc = squares.get(79);
        bc.setLadder(true);
        bc.setDestination(44);
        bc.setKind(LadderKind.CELL_79);

        bc = squares.get(36);
        bc.setLadder(true);
        bc.setDestination(14);
        bc.setKind(LadderKind.CELL_36);

        bc = squares.get(22);
        bc.setSnake(true);
        bc.setDestination(76);
        bc.setKind(SnakeKind.CELL_22);

        bc = squares.get(66);
        bc.setSnake(true);
        bc.setDestination(94);
        bc.setKind(SnakeKind.CELL_66);

        bc = squares.get(32);
        bc.setSnake(true);
        bc.setDestination(53);
        bc.setKind(SnakeKind.CELL_32);

        bc = squares.get(6);
        bc.setSnake(true);
        bc.setDestination(27);
        bc.setKind(SnakeKind.CELL_6);

        bc = squares.get(51);
        bc.setSnake(true);
        bc.setDestination(87);
        bc.setKind(SnakeKind.CELL_51);

        //Set the colors.
        outlinePaint = new Paint();
        outlinePaint.setStrokeWidth(2);
        outlinePaint.setStyle(Style.STROKE);
        outlinePaint.setColor(Color.BLACK);
        outlinePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        highlightPaint = new Paint();
        highlightPaint.setStrokeWidth(6);
        highlightPaint.setStyle(Style.STROKE);
        highlightPaint.setColor(Color.YELLOW);
        highlightPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        evenPaint = new Paint();
        evenPaint.setStyle(Style.FILL);
        evenPaint.setColor(Color.parseColor("#05f7fb"));
        evenPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        oddPaint = new Paint();
        oddPaint.setStyle(Style.FILL);
        oddPaint.setColor(Color.parseColor("#87adea"));
        oddPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        markerPaint = new Paint();
        markerPaint.setStrokeWidth(4);
        markerPaint.setColor(Color.YELLOW);
        markerPaint.setStyle(Style.FILL_AND_STROKE);
        markerPaint.setTextSize(24);
        markerPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        textPaint = new Paint();
        // STROKE style makes the cell numbers and the win text outlined glyphs in the ladder
        // stroke width.
        textPaint.setStrokeWidth(ladderStrokeWidth);
        textPaint.setColor(Color.parseColor("#424242"));
        textPaint.setStyle(Style.STROKE);
        textPaint.setTextSize(ladderNumberSize);
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        snakeGreenPaint = new Paint();
        snakeGreenPaint.setStrokeWidth(12);
        snakeGreenPaint.setColor(Color.parseColor("#8BC34A"));
        snakeGreenPaint.setStyle(Style.STROKE);
        snakeGreenPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        arrowPaint = new Paint();
        arrowPaint.setStrokeWidth(6);
        arrowPaint.setColor(Color.RED);
        arrowPaint.setStyle(Style.STROKE);
        arrowPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        bodyPaint = new Paint();
        bodyPaint.setStrokeWidth(2);
        bodyPaint.setColor(Color.BLACK);
        bodyPaint.setStyle(Style.STROKE);
        bodyPaint.setFlags(Paint.ANTI_ALIAS_FLAG);


        snakeYellowPaint = new Paint();
        snakeYellowPaint.setStrokeWidth(8);
        snakeYellowPaint.setColor(Color.parseColor("#feca00"));
        snakeYellowPaint.setStyle(Style.STROKE);
        snakeYellowPaint.setTextSize(24);
        snakeYellowPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        snakeOrangePaint = new Paint();
        snakeOrangePaint.setStrokeWidth(8);
        snakeOrangePaint.setColor(Color.parseColor("#ff582d"));
        snakeOrangePaint.setStyle(Style.STROKE);
        snakeOrangePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        yellowFillPaint = new Paint();
        yellowFillPaint.setStrokeWidth(6);
        yellowFillPaint.setColor(Color.parseColor("#feca00"));
        yellowFillPaint.setStyle(Style.FILL);
        yellowFillPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        blackFillPaint = new Paint();
        blackFillPaint.setStrokeWidth(8);
        blackFillPaint.setColor(Color.BLACK);
        blackFillPaint.setStyle(Style.FILL);
        blackFillPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        winFillPaint = new Paint();
        winFillPaint.setStrokeWidth(6);
        winFillPaint.setColor(Color.YELLOW);
        winFillPaint.setStyle(Style.FILL);
        winFillPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        winStrokePaint = new Paint();
        winStrokePaint.setStrokeWidth(6);
        winStrokePaint.setColor(Color.BLACK);
        winStrokePaint.setStyle(Style.STROKE);
        winStrokePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        diceBackPaint = new Paint();
        diceBackPaint.setStrokeWidth(4);
        diceBackPaint.setColor(Color.parseColor("#feca00"));
        diceBackPaint.setStyle(Style.FILL_AND_STROKE);
        diceBackPaint.setTextSize(24);
        diceBackPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        barPaint = new Paint();
        barPaint.setStrokeWidth(4);
        barPaint.setColor(Color.parseColor("#FFAE6B9E"));
        barPaint.setStyle(Style.FILL_AND_STROKE);
        barPaint.setTextSize(24);
        barPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        //Dice Faces:
        int left = (int) (5 * cellWidth - cellWidth * 7 / 10);
        // The face square is 1.4 cells on each side, centred on (5 cellWidth, 13 cellHeight). That
        // is the same point used for the dice circle in onDraw and for the hit test in
        // onTouchEvent.
        int top = (int) (13 * cellHeight - cellHeight * 7 / 10);
        int right = (int) (5 * cellWidth + cellWidth * 7 / 10);
        int bottom = (int) (13 * cellHeight + cellHeight * 7 / 10);
        Drawable dice1 = context.getResources().getDrawable(R.drawable.dice1);
        Drawable dice2 = context.getResources().getDrawable(R.drawable.dice2);
        Drawable dice3 = context.getResources().getDrawable(R.drawable.dice3);
        Drawable dice4 = context.getResources().getDrawable(R.drawable.dice4);
        Drawable dice5 = context.getResources().getDrawable(R.drawable.dice5);
        Drawable dice6 = context.getResources().getDrawable(R.drawable.dice6);
        dice1.setBounds(left, top, right, bottom);
        dice2.setBounds(left, top, right, bottom);
        dice3.setBounds(left, top, right, bottom);
        dice4.setBounds(left, top, right, bottom);
        dice5.setBounds(left, top, right, bottom);
        dice6.setBounds(left, top, right, bottom);
        diceDrawables.put(1, dice1);
        diceDrawables.put(2, dice2);
        diceDrawables.put(3, dice3);
        diceDrawables.put(4, dice4);
        diceDrawables.put(5, dice5);
        diceDrawables.put(6, dice6);

        //Now start the regular screen refreshing.
        scheduleRedraw();
    }

    //The dice roll animation and behaviour:
    public void rollDice() {
        if (!GameActivity.active) {
            return;
        }
        //Change the face to any other face. E.g. make 6 to 3 or 3 to 5.
        Random n = new Random();
        // Drawing again until the value differs makes every frame visibly change the face.
        Integer newDiceValue = n.nextInt(6) + 1;
        while (newDiceValue == diceValue)
            newDiceValue = n.nextInt(6) + 1;
        diceValue = newDiceValue;
        //Remember the position the move starts from.
        lastPosition = position;

        // Each frame before rollTotal reschedules itself rollFrameDelay later. The frame after
        // that keeps its value as the roll, resets stepIndex for step, and waits rollDelay before
        // the first step.
        if (rollCount < rollTotal) {
            rollCount++;
            if (rollCount == 1) {
                Audio.instance.play(1, 1, false);
            }
            rollHandler.schedule(rollFrameDelay);
        } else { //the final dice value
            if (rollCount == 1) {
                Audio.instance.play(1, 1, false);
            }
            stepIndex = 0;
            finishHandler.schedule(rollDelay);
        }
    }

    /**
     * Controls the dice roll frame refresh timing.
     */
    class RollHandler extends Handler {
        public void schedule(long delay) {
            removeMessages(0);
            sendMessageDelayed(obtainMessage(0), delay);
        }

        @Override
        public void handleMessage(Message msg) {
            rollDice();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The bar spans columns 0-9 and rows 12-13, below the board and behind the dice circle.
        canvas.drawRect(0 * cellWidth, 12 * cellHeight, 10 * cellWidth, (14) * cellHeight, barPaint);   // bar at the bottom for the dice.
        canvas.drawRect(0 * cellWidth, 12 * cellHeight, 10 * cellWidth, (14) * cellHeight, outlinePaint);
        for (Integer i = 0; i < squares.size(); i++) {
            BoardCell b = squares.get(i);
            Paint paint = null;
            // Because rows reverse direction and each holds ten cells, alternating by list index
            // yields a checkerboard on screen. Index 0 at column 0 of row 11 is even, and index 19
            // at column 0 of row 10 is odd.
            if (i % 2 == 0)
                paint = evenPaint;
            else
                paint = (oddPaint);
            //Rect(left-x, top-y, right-x, bottom-y, paint);
            canvas.drawRect(b.getColumn() * cellWidth, b.getRow() * cellHeight, (b.getColumn() * cellWidth) + cellWidth, (b.getRow() * cellHeight) + cellHeight, paint);
            canvas.drawRect(b.getColumn() * cellWidth, b.getRow() * cellHeight, (b.getColumn() * cellWidth) + cellWidth, (b.getRow() * cellHeight) + cellHeight, outlinePaint);
            // The number sits a quarter cell from the left edge, with its baseline at the cell's
            // vertical middle.
            canvas.drawText(b.getNumber().toString(), (b.getColumn() * cellWidth) + (cellWidth / 4), (b.getRow() * cellHeight) + (cellHeight / 2), textPaint);
        }

        // Draw snakes: the moves down, which this board flags as ladders.
        // Each snake has segments of points (collections of 3), gather them and build path,
        // then draw the resulting path. Once per snake.
        for (BoardCell b : squares) {
            ArrayList<Integer> s = b.getLadderPath();
            if (s == null)
                continue;

            //Grab segment coords from each group, and create path along them.
            snakePath.reset();
            // Both paths must be cleared per snake; otherwise each snake's curves would carry over
            // into the next one drawn.
            snakeShadowPath.reset();
            // Each group of three indices becomes one cubic segment. Its controls are the first
            // two cells' anchors (3/4 across, 3/4 down the cell) and its end is the third. The i <
            // size - 2 bound keeps i + 2 in range and drops one or two leftover entries.
            for (int i = 0; i < s.size() - 2; i += 3) {
                BoardCell p1 = squares.get(s.get(i));
                BoardCell p2 = squares.get(s.get(i + 1));
                BoardCell p3 = squares.get(s.get(i + 2));
                float x1 = (p1.getColumn() * cellWidth) + (cellWidth * 3 / 4);
                float y1 = (p1.getRow() * cellHeight) + (cellHeight * 3 / 4);
                float x2 = (p2.getColumn() * cellWidth) + (cellWidth * 3 / 4);
                float y2 = (p2.getRow() * cellHeight) + (cellHeight * 3 / 4);
                float x3 = (p3.getColumn() * cellWidth) + (cellWidth * 3 / 4);
                float y3 = (p3.getRow() * cellHeight) + (cellHeight * 3 / 4);

                // Only the first group gets the head circle and the red wedge line, which runs
                // from a quarter cell up and to the left into the head.
                if (i == 0) {   //First point
                    snakePath.moveTo(x1, y1);
                    snakeShadowPath.moveTo(x1, y1);
                    snakePath.addCircle(x1, y1, 8, Direction.CW);
                    //Add single arrow-like tip of wedge to the head.
                    canvas.drawLine(x1 - cellWidth * 1 / 4, y1 - cellHeight * 1 / 4, x1, y1, arrowPaint);
                }

                snakePath.cubicTo(x1, y1, x2, y2, x3, y3);
                snakeShadowPath.cubicTo(x1, y1, x2, y2, x3, y3);

                // The tail dot appears only when the list length is a multiple of three, since
                // only then does a group start at size - 3.
                if (i == s.size() - 3) { //Last group of points
                    snakePath.addCircle(x3, y3, 1, Direction.CW);
                }
            }

            // Four passes layer the body: a 15 px black outline, 12 px green, an 8 px yellow or
            // orange stripe chosen by headPhase, then a 2 px black centre line along the
            // circle-free shadow path. bodyPaint is shared, so its width must go back to 2 after
            // the first pass.
            bodyPaint.setStrokeWidth(15);
            canvas.drawPath(snakePath, bodyPaint);
            canvas.drawPath(snakePath, snakeGreenPaint);
            canvas.drawPath(snakePath, headPhase == 0 ? snakeYellowPaint : snakeOrangePaint); // alternating colour
            bodyPaint.setStrokeWidth(2);
            canvas.drawPath(snakeShadowPath, bodyPaint);
        }

        // Draw ladders (the moves up, flagged as snakes): two rails, once in black and once in
        // yellow, plus rungs between them.
        for (BoardCell b : squares) {
            ArrayList<Integer> l = b.getSnakePath();
            if (l == null) {
                continue;
            }
            Paint paint = null;
            // Each ladder is drawn twice, 8 px black and then 6 px yellow over it, so every line
            // shows a black edge. drawLine ignores the FILL style but uses the stroke width.
            for (int layer = 0; layer < 2; layer++) {
                if (layer == 0) {
                    paint = blackFillPaint;
                } else if (layer == 1) {
                    paint = yellowFillPaint;
                }
                // Only the path's first and last entries place the rails; the entries between only
                // set how many rungs are drawn.
                BoardCell s = squares.get(l.get(0));
                BoardCell e = squares.get(l.get(l.size() - 1));
                float x1 = (s.getColumn() * cellWidth) + (cellWidth * 3 / 4);
                float y1 = (s.getRow() * cellHeight) + (cellHeight / 2);
                float x2 = (e.getColumn() * cellWidth) + (cellWidth * 3 / 4);
                float y2 = (e.getRow() * cellHeight) + (cellHeight / 2);
                canvas.drawLine(x1, y1, x2, y2, paint);    //Ladder's base, first and second lines
                x1 = (s.getColumn() * cellWidth) + (cellWidth / 4);
                y1 = (s.getRow() * cellHeight) + (cellHeight / 2);
                x2 = (e.getColumn() * cellWidth) + (cellWidth / 4);
                y2 = (e.getRow() * cellHeight) + (cellHeight / 2);
                canvas.drawLine(x1, y1, x2, y2, paint);    //Ladder's base, first and second lines
                // Rungs split the start-to-end offset into size equal parts and draw one at each
                // division from 1 to size-1. A four-entry path spanning 3 rows gives a step of
                // 0.75 cellHeight and three rungs.
                float yDist = ((e.getRow() * cellHeight) + (cellHeight / 2)) - ((s.getRow() * cellHeight) + (cellHeight / 2));
                float xDist = ((e.getColumn() * cellWidth) + (cellWidth * 3 / 4)) - ((s.getColumn() * cellWidth) + (cellWidth * 3 / 4));
                Integer divs = l.size();
                float yDel = yDist / divs;
                float xDel = xDist / divs;
                for (int i = 1; i < divs; i++) {
                    //Rung across the start cell, shifted along the rails.
                    x1 = (s.getColumn() * cellWidth) + (cellWidth / 4);
                    y1 = (s.getRow() * cellHeight) + (cellHeight / 2);
                    x2 = (s.getColumn() * cellWidth) + (cellWidth * 3 / 4);
                    y2 = (s.getRow() * cellHeight) + (cellHeight / 2);
                    x1 = x1 + xDel * i;
                    y1 = y1 + (yDel * i);
                    x2 = x2 + (xDel * i);
                    y2 = y2 + (yDel * i);
                    canvas.drawLine(x1, y1, x2, y2, paint);

                }
            }
        }

        // position indexes squares directly, so it must stay within 0..99. The overshoot check in
        // step keeps it there.
        BoardCell pawn = squares.get(position);
        canvas.drawCircle((pawn.getColumn() * cellWidth) + (cellWidth / 2), (pawn.getRow() * cellHeight) + (cellHeight / 2), cellWidth / 4, markerPaint);
        canvas.drawCircle((pawn.getColumn() * cellWidth) + (cellWidth / 2), (pawn.getRow() * cellHeight) + (cellHeight / 2), cellWidth / 4, outlinePaint);

        //Draw dice and check if player did a roll to maybe update its face.
        float cX = 5 * cellWidth;
        float cY = 13 * cellHeight;
        // headPhase flips on every frame drawn while waiting, so the circle alternates between
        // diceBackPaint and markerPaint on each redraw.
        if (inputReady) { //showing animation, if any.
            if (headPhase == 0) {
                headPhase = 1;
                canvas.drawCircle(cX, cY, cellWidth, diceBackPaint); // phase0
            } else {
                headPhase = 0;
                canvas.drawCircle(cX, cY, cellWidth, markerPaint); // phase1
            }
            canvas.drawCircle(cX, cY, cellWidth, outlinePaint); // draw border circle
            diceDrawables.get(diceValue).draw(canvas);
        } else {    //Animation stopped - display active task;
            canvas.drawCircle(cX, cY, cellWidth, diceBackPaint);
            canvas.drawCircle(cX, cY, cellWidth, outlinePaint);
            diceDrawables.get(diceValue).draw(canvas);

            //Highlight the cell just after the move.
            if ((lastPosition + diceValue) <= 99) {
                // During a turn the roll's target cell is outlined; from index 10 with a 3 that is
                // index 13 (cell 14). It moves with each roll frame, and the guard above skips an
                // overshooting sum that would read past the list.
                BoardCell b = squares.get(lastPosition + diceValue);
                float left = (b.getColumn() * cellWidth);
                float top = (b.getRow() * cellHeight);
                float right = (b.getColumn() * cellWidth) + cellWidth;
                float bottom = (b.getRow() * cellHeight) + cellHeight;
                canvas.drawRect(left, top, right, bottom, highlightPaint);
            }
        }
        // The win box covers columns 3-7 and rows 4-6, over the board, and stays until the next
        // touch clears won.
        if (won) {
            canvas.drawRect(3 * cellWidth, 4 * cellHeight, 7 * cellWidth, 6 * cellHeight, winFillPaint);
            canvas.drawRect(3 * cellWidth, 4 * cellHeight, 7 * cellWidth, 6 * cellHeight, winStrokePaint);
            canvas.drawText("You Win!!", (4 * cellWidth) + (cellWidth / 4), 5 * cellHeight, textPaint);
            canvas.drawText("Click to restart.", (4 * cellWidth), (5 * cellHeight) + (cellHeight / 2), textPaint);
        }
    }

    /**
     * Dice roll input reaction.
     */
    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        float cX, cY;
        cX = (5 * cellWidth);
        cY = 13 * cellHeight;
        float x = ev.getX();
        float y = ev.getY();
        // Returning false while a turn runs also declines the rest of that gesture.
        if (!inputReady) {
            return false;
        }
        // Any touch after a win puts the pawn back at index 0. The same tap can then start a roll
        // if it lifts inside the dice circle.
        if (won) {
            won = false;
            position = 0;
            lastPosition = 0;
            inputReady = true;
        }

        // The hit test is a circle of 44 raw pixels around the dice centre. It does not scale with
        // cellWidth, so it can be smaller than the drawn circle of radius cellWidth.
        if (((x - cX) * (x - cX)) + ((y - cY) * (y - cY)) < 44 * 44) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                // Only the release starts a roll. Returning true for DOWN and MOVE keeps the
                // gesture's events coming, so that the UP arrives.
                case MotionEvent.ACTION_UP:
                    synchronized (inputReady) {
                        inputReady = false;
                    }
                    beginRoll();
                    return true;
            }
            return true;
        }
        // Touches outside the dice are consumed as well.
        return true;
    }

    private void startPendingMove() {
        if (!GameActivity.active) {
            return;
        }
        // Reads the cell the last step landed on. The snake flag is checked first, so a cell
        // carrying both flags would follow its snake path.
        BoardCell b = squares.get(position);
        pendingMoves = null;
        // Cell 100 ends the turn with no path. step sets won and inputReady after this returns.
        if (b.getNumber() == 100) {
            return;
        }
        if (b.isSnake()) {
            pendingMoves = (b.getSnakePath());
        } else if (b.isLadder()) {
            pendingMoves = (b.getLadderPath());
        }
        // With no path the turn ends here by re-enabling input. Otherwise followPath starts at
        // entry 0 at once, with no delay.
        if (pendingMoves != null) {
            pathIndex = 0;
            followPath();
        } else {
            synchronized (inputReady) {
                inputReady = true;
            }
        }
    }
}

/*
 * Holds one cell's place and number, and for a cell flagged as a snake or ladder builds the index
 * list a token follows. The flag, the destination and the kind are set separately after
 * construction, and path() reads all three, so all must be set before a flagged cell's path is
 * asked for. The views use the getters to draw cells and to move tokens along paths.
 */
package com.evrazo.timor;

import java.util.ArrayList;

/**
 * One cell of the 100-cell board, at a column and row in cell units, showing its number. A cell
 * that starts a snake or ladder also holds the list index it moves to and the kind of path that
 * leads there.
 */
public class BoardCell {
    private final float column;
    private final float row;
    /**
     * Counted from 1, while paths hold 0-based list indexes, so path() subtracts one.
     */
    private final Integer number;
    private boolean ladder = false;
    private boolean snake = false;
    private int destination;
    /**
     * Holds the kind's own array, assigned directly with no copy.
     */
    private int[] between;

    public BoardCell(float column, float row, Integer number) {
        this.column = column;
        this.row = row;
        this.number = number;
    }

    public float getColumn() {
        return column;
    }

    public float getRow() {
        return row;
    }

    public Integer getNumber() {
        return number;
    }

    public void setLadder(boolean ladder) {
        this.ladder = ladder;
    }

    public void setSnake(boolean snake) {
        this.snake = snake;
    }

    public boolean isLadder() {
        return ladder;
    }

    public boolean isSnake() {
        return snake;
    }

    public void setDestination(int destination) {
        this.destination = destination;
    }

    public void setKind(LadderKind kind) {
        between = kind.between;
    }

    public void setKind(SnakeKind kind) {
        between = kind.between;
    }

    public ArrayList<Integer> getLadderPath() {
        // Null unless the cell is flagged a ladder, which is how callers tell a plain cell from a
        // path start.
        return ladder ? path() : null;
    }

    public ArrayList<Integer> getSnakePath() {
        // Null unless the cell is flagged a snake.
        return snake ? path() : null;
    }

    /**
     * List indexes from this cell to its destination: the cell's own index (its number less one),
     * the kind's cells in between, then the destination.
     */
    private ArrayList<Integer> path() {
        ArrayList<Integer> path = new ArrayList<>();
        // Number 99 with kind CELL_98 and destination 11 gives 98, 85, 57, 47, 24, 11.
        path.add(number - 1);
        for (int cell : between) {
            path.add(cell);
        }
        path.add(destination);
        return path;
    }
}

/*
 * Supplies the in-between indexes for each upward path, which BoardCell.setKind hands to a cell.
 */
package com.evrazo.timor;

/**
 * The five moves up the board, named by the list index of the cell they start on. Each holds one
 * index for every board row between its start and its destination; the views draw the path as a
 * ladder with one rung fewer than its entries.
 */
public enum SnakeKind {
    /**
     * Start 22 climbs to 76, five rows up: the path 22, 37, 42, 56, 63, 76 has six entries.
     */
    CELL_22(37, 42, 56, 63),
    CELL_66(73, 85),
    CELL_32(46),
    CELL_6(13),
    CELL_51(68, 72);

    final int[] between;

    SnakeKind(int... between) {
        this.between = between;
    }
}

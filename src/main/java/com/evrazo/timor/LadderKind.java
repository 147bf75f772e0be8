/*
 * Supplies the in-between indexes that BoardCell.setKind hands to a cell, one constant for each
 * downward path.
 */
package com.evrazo.timor;

/**
 * The seven moves down the board, named by the list index of the cell they start on. Each holds
 * the indexes between its start and its destination; the views draw the whole path as cubic
 * curves read three entries at a time, so a path has 3 or 6 entries.
 */
public enum LadderKind {
    /**
     * Start 98 with destination 11 gives the path 98, 85, 57, 47, 24, 11: six entries.
     */
    CELL_98(85, 57, 47, 24),
    CELL_41(37),
    CELL_91(89, 73, 69, 50),
    CELL_23(16),
    CELL_70(65),
    CELL_79(62),
    CELL_36(27);

    /**
     * Package-private and shared by reference with every cell given this kind.
     */
    final int[] between;

    LadderKind(int... between) {
        this.between = between;
    }
}

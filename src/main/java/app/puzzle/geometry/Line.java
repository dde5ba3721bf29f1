package app.puzzle.geometry;

/**
 * A straight line of a puzzle layout.
 */
public interface Line {

    /**
     * HORIZONTAL lines run between a cell's top and bottom edges; VERTICAL ones between its left
     * and right edges (see LineGeometry.cutCell).
     */
    enum Direction {
        HORIZONTAL, VERTICAL
    }
}

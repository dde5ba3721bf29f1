/*
 * Represents one four-sided cell by its four edge lines and four corner points. The rect
 * constructor builds the outer frame. The copy constructor shares another cell's pieces. path and
 * bounds turn the corners into a closed outline for clipping and an enclosing box for sizing.
 */
package app.puzzle.geometry;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

/**
 * A four-sided cell: its edge lines and corner points.
 */
public class PuzzleCell {
    public CutLine left, top, right, bottom;
    public PointF topLeft, topRight, bottomLeft, bottomRight;

    /**
     * Copies references only, so the new cell shares the same CutLine and PointF objects; moving a
     * corner of one cell moves the other cell's corner too.
     */
    public PuzzleCell(PuzzleCell cell) {
        left = cell.left;
        top = cell.top;
        right = cell.right;
        bottom = cell.bottom;
        topLeft = cell.topLeft;
        topRight = cell.topRight;
        bottomLeft = cell.bottomLeft;
        bottomRight = cell.bottomRight;
    }

    /** The whole frame: a rectangle whose edges are the outer lines. */
    public PuzzleCell(RectF rect) {
        // Each corner PointF also serves as an end of two edge lines below, so the lines follow
        // any later change to the corners.
        topLeft = new PointF(rect.left, rect.top);
        topRight = new PointF(rect.right, rect.top);
        bottomLeft = new PointF(rect.left, rect.bottom);
        bottomRight = new PointF(rect.right, rect.bottom);
        left = new CutLine(topLeft, bottomLeft, Line.Direction.HORIZONTAL);
        right = new CutLine(topRight, bottomRight, Line.Direction.HORIZONTAL);
        top = new CutLine(topLeft, topRight, Line.Direction.VERTICAL);
        bottom = new CutLine(bottomLeft, bottomRight, Line.Direction.VERTICAL);
    }

    /**
     * Traces the corners clockwise from top left and closes back, so slanted edges are kept when
     * the corners aren't axis-aligned.
     */
    public Path path() {
        Path path = new Path();
        path.moveTo(topLeft.x, topLeft.y);
        path.lineTo(topRight.x, topRight.y);
        path.lineTo(bottomRight.x, bottomRight.y);
        path.lineTo(bottomLeft.x, bottomLeft.y);
        path.close();
        return path;
    }

    /**
     * Takes the outermost of the two corners on each side, so a slanted cell still fits inside;
     * e.g. topLeft.x 0 and bottomLeft.x 20 give left 0.
     */
    public RectF bounds() {
        return new RectF(Math.min(topLeft.x, bottomLeft.x), Math.min(topLeft.y, topRight.y),
                Math.max(topRight.x, bottomRight.x), Math.max(bottomLeft.y, bottomRight.y));
    }
}

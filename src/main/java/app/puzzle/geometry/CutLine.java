package app.puzzle.geometry;

import android.graphics.PointF;

/**
 * A line from pointA to pointB, attached at its ends to two cell edges and bounded by two others.
 */
public class CutLine implements Line {
    public final Direction direction;
    public PointF pointA;
    public PointF pointB;
    public CutLine attachLineA;
    public CutLine attachLineB;
    public CutLine upperBoundLine;
    public CutLine lowerBoundLine;

    public CutLine(Direction direction) {
        this.direction = direction;
    }

    public CutLine(PointF pointA, PointF pointB, Direction direction) {
        this(direction);
        this.pointA = pointA;
        this.pointB = pointB;
    }
}

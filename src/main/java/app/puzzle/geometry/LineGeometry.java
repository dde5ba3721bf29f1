/*
 * Static geometry for the straight cut lines and cells of a puzzle layout: slopes and intercepts,
 * points along cell edges, a hit test around a line, line intersections, and splitting one cell
 * into a grid. splitCells drives the rest. cutCell places each cut line with interpolatePoint, and
 * computeCrossover finds the cell corners where cut lines meet edges. containsPoint works on the
 * shared static scratch points, so calls to it must not overlap.
 */
package app.puzzle.geometry;

import android.graphics.PointF;
import android.util.Pair;

import app.puzzle.geometry.Line.Direction;

import com.raldator.exquisitephotoframe.view.puzzle.straight.CrossoverPointF;

import java.util.ArrayList;
import java.util.List;

public class LineGeometry {

    /**
     * Scratch points reused by every containsPoint call: the four band corners, then each edge
     * vector and the vector from that edge's start to the tested point.
     */
    public static final PointF pointA1 = new PointF();
    public static final PointF pointB1 = new PointF();
    public static final PointF pointC1 = new PointF();
    public static final PointF pointD1 = new PointF();
    public static final PointF diffAB = new PointF();
    public static final PointF diffAP = new PointF();
    public static final PointF diffBC = new PointF();
    public static final PointF diffBP = new PointF();
    public static final PointF diffCD = new PointF();
    public static final PointF diffCP = new PointF();
    public static final PointF diffDA = new PointF();
    public static final PointF diffDP = new PointF();

    /**
     * Exact float comparison: only equal x values make a line vertical, and a line whose two ends
     * are equal counts as both vertical and horizontal.
     */
    public static boolean isVertical(CutLine line) {
        return line.pointA.x == line.pointB.x;
    }

    public static boolean isHorizontal(CutLine line) {
        return line.pointA.y == line.pointB.y;
    }

    /**
     * Horizontal is tested first, so a zero-length line gets slope 0. Example: A(0,0) and B(2,4)
     * give (0-4)/(0-2) = 2.
     */
    public static float slope(CutLine line) {
        if (isHorizontal(line)) {
            return 0;
        }
        if (isVertical(line)) {
            return Float.POSITIVE_INFINITY;
        }
        return (line.pointA.y - line.pointB.y) / (line.pointA.x - line.pointB.x);
    }

    /**
     * Vertical lines have no intercept and get positive infinity. Example: A(2,4) with slope 2
     * gives 4 - 2*2 = 0.
     */
    public static float yIntercept(CutLine line) {
        if (isHorizontal(line)) {
            return line.pointA.y;
        }
        if (isVertical(line)) {
            return Float.POSITIVE_INFINITY;
        }
        return line.pointA.y - (slope(line) * line.pointA.x);
    }

    /**
     * Places a cut line across cell at the given fractions. A HORIZONTAL line joins a point on the
     * top edge to one on the bottom edge, and a VERTICAL line joins the left and right edges. The
     * points are interpolated with the other Direction because they move along an edge: a top edge
     * from (0,0) to (100,0) with aPercent 0.25 gives (25,0). The edges the line ends on become its
     * attach lines, and the two edges parallel to it become its bounds.
     */
    public static CutLine cutCell(PuzzleCell cell, Direction direction, float aPercent, float bPercent) {
        CutLine line = new CutLine(direction);
        if (direction == Direction.HORIZONTAL) {
            line.pointA = interpolatePoint(cell.topLeft, cell.topRight, Direction.VERTICAL, aPercent);
            line.pointB = interpolatePoint(cell.bottomLeft, cell.bottomRight, Direction.VERTICAL, bPercent);
            line.attachLineA = cell.top;
            line.attachLineB = cell.bottom;
            line.upperBoundLine = cell.right;
            line.lowerBoundLine = cell.left;
        } else {
            line.pointA = interpolatePoint(cell.topLeft, cell.bottomLeft, Direction.HORIZONTAL, aPercent);
            line.pointB = interpolatePoint(cell.topRight, cell.bottomRight, Direction.HORIZONTAL, bPercent);
            line.attachLineA = cell.left;
            line.attachLineB = cell.right;
            line.upperBoundLine = cell.bottom;
            line.lowerBoundLine = cell.top;
        }
        return line;
    }

    /**
     * Euclidean distance; for example, (0,0) to (3,4) is 5.
     */
    public static float distance(PointF pointA, PointF pointB) {
        return (float) Math.sqrt(Math.pow(pointB.x - pointA.x, 2) + Math.pow(pointB.y - pointA.y, 2));
    }

    /**
     * Only x and y of the new point are filled here.
     */
    public static CrossoverPointF interpolatePoint(PointF pointA, PointF pointB, Direction direction, float percent) {
        CrossoverPointF crossoverPointF = new CrossoverPointF();
        interpolateInto(crossoverPointF, pointA, pointB, direction, percent);
        return crossoverPointF;
    }

    /**
     * HORIZONTAL always grows x from minX and moves y from A toward B. VERTICAL always grows y
     * from minY and moves x from A toward B. Example: A(0,10), B(4,0), HORIZONTAL and 0.25 give
     * (1, 7.5).
     */
    public static void interpolateInto(PointF pointF, PointF pointA, PointF pointB, Direction direction, float percent) {
        float diffY = Math.abs(pointA.y - pointB.y);
        float diffX = Math.abs(pointA.x - pointB.x);
        float maxY = Math.max(pointA.y, pointB.y);
        float minY = Math.min(pointA.y, pointB.y);
        float maxX = Math.max(pointA.x, pointB.x);
        float minX = Math.min(pointA.x, pointB.x);
        if (direction == Direction.HORIZONTAL) {
            // percent is not clamped, so values outside 0..1 land past the ends: 1.5 over x from 0
            // to 4 gives 6.
            pointF.x = minX + (percent * diffX);
            if (pointA.y < pointB.y) {
                pointF.y = minY + (percent * diffY);
            } else {
                pointF.y = maxY - (percent * diffY);
            }
        } else {
            pointF.y = minY + (percent * diffY);
            if (pointA.x < pointB.x) {
                pointF.x = minX + (percent * diffX);
            } else {
                pointF.x = maxX - (percent * diffX);
            }
        }
    }

    /**
     * Z part of the 2D cross product; its sign tells on which side of A the vector B lies. For
     * example, (1,0) and (0,1) give 1.
     */
    public static float crossProduct(PointF pointA, PointF pointB) {
        return pointA.x * pointB.y - pointB.x * pointA.y;
    }

    // Checks whether (x, y) lies inside the band of half-width dis around the line
    public static boolean containsPoint(CutLine line, float x, float y, float dis) {
        // The band is the quad A1-B1-C1-D1, and the point must lie strictly on the same side of
        // all four edges, so points on the border count as outside. The band is widened across
        // the line: sideways for HORIZONTAL, which runs from top to bottom (see cutCell), and up
        // and down otherwise. All four signs come out positive only when dis is above 0 and
        // pointA lies above pointB for HORIZONTAL, or left of it otherwise.
        PointF pointA = line.pointA;
        PointF pointB = line.pointB;

        if (line.direction == Direction.HORIZONTAL) {
            pointA1.x = pointA.x - dis;
            pointA1.y = pointA.y;
            pointB1.x = pointA.x + dis;
            pointB1.y = pointA.y;
            pointC1.x = pointB.x + dis;
            pointC1.y = pointB.y;
            pointD1.x = pointB.x - dis;
            pointD1.y = pointB.y;
        } else {
            pointA1.x = pointA.x;
            pointA1.y = pointA.y - dis;
            pointB1.x = pointB.x;
            pointB1.y = pointB.y - dis;
            pointC1.x = pointB.x;
            pointC1.y = pointB.y + dis;
            pointD1.x = pointA.x;
            pointD1.y = pointA.y + dis;
        }
        // Each edge vector is paired with the vector from that edge's start corner to (x, y), and
        // the sign of their cross product tells which side of the edge the point is on.
        diffAB.x = pointB1.x - pointA1.x;
        diffAB.y = pointB1.y - pointA1.y;
        diffAP.x = x - pointA1.x;
        diffAP.y = y - pointA1.y;

        diffBC.x = pointC1.x - pointB1.x;
        diffBC.y = pointC1.y - pointB1.y;
        diffBP.x = x - pointB1.x;
        diffBP.y = y - pointB1.y;

        diffCD.x = pointD1.x - pointC1.x;
        diffCD.y = pointD1.y - pointC1.y;
        diffCP.x = x - pointC1.x;
        diffCP.y = y - pointC1.y;

        diffDA.x = pointA1.x - pointD1.x;
        diffDA.y = pointA1.y - pointD1.y;
        diffDP.x = x - pointD1.x;
        diffDP.y = y - pointD1.y;

        // Example: a VERTICAL line from (0,0) to (10,0) with dis 2 gives corners (0,-2), (10,-2),
        // (10,2) and (0,2). For (5,1) the products are 30, 20, 10 and 20, all positive, so the
        // point is inside. For (5,3) the third product is -10, so it is outside.
        return crossProduct(diffAB, diffAP) > 0 && crossProduct(diffBC, diffBP) > 0
                && crossProduct(diffCD, diffCP) > 0 && crossProduct(diffDA, diffDP) > 0;
    }

    // Stores the intersection of the two lines in point; parallel lines give (0, 0)
    public static void computeCrossover(CrossoverPointF point, CutLine lineA, CutLine lineB) {
        // The lines are recorded before any branch returns, so they are set even when the lines
        // are parallel.
        point.startLine = lineA;
        point.endLine = lineB;

        // Equal slopes cover parallel lines, two horizontal lines (both 0) and two vertical lines
        // (both positive infinity).
        if (slope(lineA) == slope(lineB)) {
            point.set(0, 0);
            return;
        }
        // The two axis-aligned cases need no slope: each coordinate comes from the line fixed on
        // that axis.
        if (isHorizontal(lineA) && isVertical(lineB)) {
            point.set(lineB.pointA.x, lineA.pointA.y);
            return;
        }
        if (isVertical(lineA) && isHorizontal(lineB)) {
            point.set(lineA.pointA.x, lineB.pointA.y);
            return;
        }
        // lineA is horizontal: take its y and solve lineB's equation for x. Example: y = 4 against
        // A(0,0), B(2,4) (slope 2, intercept 0) gives x = 2.
        if (isHorizontal(lineA) && !isVertical(lineB)) {
            float m2 = slope(lineB);
            float b2 = yIntercept(lineB);

            point.y = lineA.pointA.y;
            point.x = (point.y - b2) / m2;
            return;
        }
        // lineA is vertical: take its x and read y off lineB's equation.
        if (isVertical(lineA) && !isHorizontal(lineB)) {
            float m2 = slope(lineB);
            float b2 = yIntercept(lineB);

            point.x = lineA.pointA.x;
            point.y = m2 * point.x + b2;
            return;
        }
        // This branch and the next mirror the two above with the lines swapped.
        if (isHorizontal(lineB) && !isVertical(lineA)) {
            float m1 = slope(lineA);
            float b1 = yIntercept(lineA);

            point.y = lineB.pointA.y;
            point.x = (point.y - b1) / m1;
            return;
        }
        if (isVertical(lineB) && !isHorizontal(lineA)) {
            float m1 = slope(lineA);
            float b1 = yIntercept(lineA);

            point.x = lineB.pointA.x;
            point.y = m1 * point.x + b1;
            return;
        }
        // General case: solve m1*x + b1 = m2*x + b2. Example: y = 2x and y = -x + 3 give x = 3 / 3
        // = 1 and y = 2.
        float m1 = slope(lineA);
        float b1 = yIntercept(lineA);
        float m2 = slope(lineB);
        float b2 = yIntercept(lineB);

        point.x = (b2 - b1) / (m1 - m2);
        point.y = m1 * point.x + b1;
    }

    /**
     * Splits mainCell into a grid with horizontal HORIZONTAL cuts and vertical VERTICAL cuts, and
     * returns the cut lines together with the cells. horizontal must be at least 1, because the
     * cell loops call get(0) on the HORIZONTAL line list, which throws IndexOutOfBoundsException
     * when that list is empty.
     */
    public static Pair<List<CutLine>, List<PuzzleCell>> splitCells(PuzzleCell mainCell, int horizontal, int vertical) {
        List<PuzzleCell> puzzleCellList = new ArrayList<>();

        final float hSplitLineWidth = 0.05f; //竖着的分割线
        List<CutLine> horizLineList = new ArrayList<>(horizontal);
        PuzzleCell horizCell = new PuzzleCell(mainCell);

        // Each pass cuts the still-uncut left part at (i-1)/i of its width, so the lines come out
        // evenly spaced and are added right to left. For horizontal = 2 on a cell spanning x from
        // 0 to 300, the first line lands near 200 and the second near 100. The top point sits
        // 0.025 before the percent and the bottom 0.025 after, so each line leans: on that cell
        // the first runs from 192.5 at the top to 207.5 at the bottom.
        for (int i = horizontal + 1; i > 1; i--) {
            float percent = (i - 1) * 1f / i;
            CutLine horizCutLine = LineGeometry.cutCell(horizCell, Direction.HORIZONTAL, percent - hSplitLineWidth * 0.5f, percent + hSplitLineWidth * 0.5f);
            horizLineList.add(horizCutLine);
            // Narrowing horizCell to the new line keeps the next cut inside the part to its left.
            horizCell.right = horizCutLine;
            horizCell.topRight = horizCutLine.pointA;
            horizCell.bottomRight = horizCutLine.pointB;
        }

        float vSplitLineWidth = 0.05f; //横着的分割线
        List<CutLine> vertLineList = new ArrayList<>();
        PuzzleCell vertCell = new PuzzleCell(mainCell);

        // Same scheme for rows, working up from the bottom: each cut splits the remaining upper
        // part at (i-1)/i of its height, with the left end at percent + 0.025 and the right end at
        // percent - 0.025.
        for (int i = vertical + 1; i > 1; i--) {
            float percent = (i - 1) * 1f / i;
            CutLine vertCutLine = LineGeometry.cutCell(vertCell, Direction.VERTICAL, percent + vSplitLineWidth * 0.5f, percent - vSplitLineWidth * 0.5f);
            vertLineList.add(vertCutLine);

            // mCell is the band just below this cut: the cut is its top, and vertCell's current
            // bottom is its bottom.
            PuzzleCell mCell = new PuzzleCell(vertCell);
            mCell.top = vertCutLine;
            mCell.topLeft = vertCutLine.pointA;
            mCell.topRight = vertCutLine.pointB;
            // Cells of a band go right to left: j = 0 keeps the outer right edge, and the last
            // cell keeps the outer left edge. Left corners are always recomputed from the new
            // edges, and every cell after the first also recomputes its right corners.
            for (int j = 0; j <= horizLineList.size(); j++) {
                PuzzleCell newCell = new PuzzleCell(mCell);
                if (j == 0) {
                    newCell.left = horizLineList.get(j);
                } else {
                    if (j < horizLineList.size()) {
                        newCell.left = horizLineList.get(j);
                    }
                    newCell.right = horizLineList.get(j - 1);

                    CrossoverPointF crossoverPointTopRight = new CrossoverPointF(newCell.right, newCell.top);
                    computeCrossover(crossoverPointTopRight, newCell.right, newCell.top);
                    CrossoverPointF crossoverPointBottomRight = new CrossoverPointF(newCell.right, newCell.bottom);
                    computeCrossover(crossoverPointBottomRight, newCell.right, newCell.bottom);
                    newCell.topRight = crossoverPointTopRight;
                    newCell.bottomRight = crossoverPointBottomRight;
                }

                CrossoverPointF crossoverPointTopLeft = new CrossoverPointF(newCell.left, newCell.top);
                computeCrossover(crossoverPointTopLeft, newCell.left, newCell.top);
                CrossoverPointF crossoverPointBottomLeft = new CrossoverPointF(newCell.left, newCell.bottom);
                computeCrossover(crossoverPointBottomLeft, newCell.left, newCell.bottom);
                newCell.topLeft = crossoverPointTopLeft;
                newCell.bottomLeft = crossoverPointBottomLeft;

                puzzleCellList.add(newCell);
            }


            // Raising vertCell's bottom to the cut leaves only the uncut upper part for the next
            // pass.
            vertCell.bottom = vertCutLine;
            vertCell.bottomLeft = vertCutLine.pointA;
            vertCell.bottomRight = vertCutLine.pointB;
        }

        // The top band, left in vertCell after every cut, is split the same way; with vertical = 0
        // it is the only band. Cells thus come out band by band from bottom to top, each band
        // right to left, (horizontal + 1) * (vertical + 1) in all.
        for (int j = 0; j <= horizLineList.size(); j++) {
            PuzzleCell newCell = new PuzzleCell(vertCell);
            if (j == 0) {
                newCell.left = horizLineList.get(j);
            } else {
                if (j < horizLineList.size()) {
                    newCell.left = horizLineList.get(j);
                }
                newCell.right = horizLineList.get(j - 1);

                CrossoverPointF crossoverPointTopRight = new CrossoverPointF(newCell.right, newCell.top);
                computeCrossover(crossoverPointTopRight, newCell.right, newCell.top);
                CrossoverPointF crossoverPointBottomRight = new CrossoverPointF(newCell.right, newCell.bottom);
                computeCrossover(crossoverPointBottomRight, newCell.right, newCell.bottom);
                newCell.topRight = crossoverPointTopRight;
                newCell.bottomRight = crossoverPointBottomRight;
            }
            CrossoverPointF crossoverPointTopLeft = new CrossoverPointF(newCell.left, newCell.top);
            computeCrossover(crossoverPointTopLeft, newCell.left, newCell.top);
            CrossoverPointF crossoverPointBottomLeft = new CrossoverPointF(newCell.left, newCell.bottom);
            computeCrossover(crossoverPointBottomLeft, newCell.left, newCell.bottom);
            newCell.topLeft = crossoverPointTopLeft;
            newCell.bottomLeft = crossoverPointBottomLeft;

            puzzleCellList.add(newCell);
        }

        // HORIZONTAL lines come first, right to left, then VERTICAL ones, bottom to top.
        List<CutLine> allCutLineList = new ArrayList<>();
        allCutLineList.addAll(horizLineList);
        allCutLineList.addAll(vertLineList);

        return new Pair<>(allCutLineList, puzzleCellList);
    }
}

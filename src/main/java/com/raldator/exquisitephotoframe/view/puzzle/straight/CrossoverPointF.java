/*
 * Extends PointF with two public CutLine fields, startLine and endLine; the float constructor sets
 * the x and y coordinates directly.
 */
package com.raldator.exquisitephotoframe.view.puzzle.straight;

import android.graphics.PointF;

import app.puzzle.geometry.CutLine;

public class CrossoverPointF extends PointF {

    public CutLine startLine, endLine;

    public CrossoverPointF() {

    }

    public CrossoverPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public CrossoverPointF(CutLine startLine, CutLine endLine) {
    }
}

/*
 * Draws a dimmed overlay with a see-through hole that marks the crop area, either a circle or a
 * rectangle. onDraw paints the overlay into an offscreen layer, then draws the shape with a
 * DST_OUT paint, which erases it from the overlay; only the circle also gets a stroked border.
 * getClipRect reports the area's pixel box for cropping, using the same centre and 100 px upward
 * offset as onDraw. setHorizontalPadding derives the circle radius, and the rectangle's height is
 * its width times dimenRatio.
 */
package com.raldator.photo_profession.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

public class ClipView extends View {
    //裁剪框类型-圆形|矩形
    public ClipShape clipShape = ClipShape.CIRCLE;
    public Paint clearPaint = new Paint(); //用于画裁剪图的笔刷
    public Paint borderPaint = new Paint(); //用于画盖在上面的框框的笔刷
    /**
     * Still 0 when init runs, so the border stroke is a hairline until setClipBorderWidth is
     * called.
     */
    public int clipBorderWidth; //用于画边框的笔刷宽度
    public float horizontalPadding; //裁剪边框距离左右边框的距离
    /**
     * Example: a 1080 px wide display with 240 px padding gives (1080 - 480) / 2 = 300.
     */
    public int clipRadius; //裁剪框的半径
    /**
     * Recomputed in onDraw and setDimenRatio; getClipRect reads whatever value was stored last.
     */
    public float clipHeight; //裁剪高度
    public Xfermode xfermode;
    public float dimenRatio = 1.4f;

    public ClipView(Context context) {
        this(context, null);
    }

    public ClipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        clearPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(clipBorderWidth);
        borderPaint.setAntiAlias(true);
        // DST_OUT keeps the destination only where the source is transparent, so painting the
        // shape clears the overlay pixels under it.
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
    }

    public Rect getClipRect() {
        Rect rect = new Rect();
        // Horizontal extent is 2×clipRadius around the centre. The circle's box is its square on
        // the centre; the rectangle's is centred and then raised by 100 px, matching onDraw.
        rect.left = getWidth() / 2 - clipRadius;
        rect.right = getWidth() / 2 + clipRadius;
        if (clipShape == ClipShape.CIRCLE) {
            rect.top = getHeight() / 2 - clipRadius;
            rect.bottom = getHeight() / 2 + clipRadius;
            return rect;
        }
        // Example: a view height of 1600 and a clipHeight of 840 give top = 800 - 420 - 100 = 280
        // and bottom = 1120.
        rect.top = (int) (getHeight() / 2 - clipHeight / 2) - 100;
        rect.bottom = (int) (getHeight() / 2 - clipHeight / 2 - 100 + clipHeight);
        return rect;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The offscreen layer limits the erase to the overlay alone; restore then blends the
        // overlay, with its hole, onto whatever is drawn beneath.
        canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);

        // step1 画灰色背景
        canvas.drawColor(Color.parseColor("#99000000"));
        // step2 画中间的透明区域
        clearPaint.setXfermode(xfermode);
        if (clipShape == ClipShape.CIRCLE) {
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, clipRadius, clearPaint);
            // step3 为透明区域画边框
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, clipRadius, borderPaint);
        } else if (clipShape == ClipShape.RECTANGLE) {
            float left = horizontalPadding;
            // Example: width 1080 with padding 240 gives (1080 - 480) × 1.4 = 840.
            clipHeight = (getWidth() - 2 * horizontalPadding) * dimenRatio;
            float top = (getHeight() / 2 - clipHeight / 2) - 100;
            float right = getWidth() - horizontalPadding;
            float bottom = getHeight() / 2 - clipHeight / 2 - 100 + clipHeight;
            canvas.drawRect(left, top, right, bottom, clearPaint);
        }

        canvas.restore();
    }

    public void setClipBorderWidth(int clipBorderWidth) {
        this.clipBorderWidth = clipBorderWidth;
        borderPaint.setStrokeWidth(clipBorderWidth);
    }

    public void setClipType(ClipShape clipType) {
        this.clipShape = clipType;
    }

    public void setDimenRatio(float dimenRatio) {
        this.dimenRatio = dimenRatio;
        // Before layout getWidth() is 0, which gives a negative height here; onDraw recomputes the
        // value with the real width.
        clipHeight = (getWidth() - 2 * horizontalPadding) * dimenRatio;
        invalidate();
    }

    public void setHorizontalPadding(float horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
        // The radius is based on the default display's width in pixels, not on this view's own
        // width.
        WindowManager windowManager = (WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(displayMetrics);
        clipRadius = (int) (displayMetrics.widthPixels - horizontalPadding * 2) / 2;
    }

    // 可裁剪的形状
    public enum ClipShape {
        CIRCLE,
        RECTANGLE
    }
}

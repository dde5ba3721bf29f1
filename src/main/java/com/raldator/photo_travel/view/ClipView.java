/*
 * Draws a translucent dark overlay with a transparent window cut out of it, as a circle or as a
 * rectangle, for laying over an image that is being cropped. The clip geometry is held in shared
 * public fields: setHorizontalPadding derives radius from the screen width, and clipHeight is
 * recomputed from the view width and dimenRatio in setDimenRatio and on every rectangle draw.
 * getClipRect reports the same window that onDraw cuts, so a caller can crop to it.
 */
package com.raldator.photo_travel.view;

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
import android.view.View;
import android.view.WindowManager;

/**
 * 用于覆盖在ImageView上层的裁剪窗口显示
 */
public class ClipView extends View {

    //镂空区域画笔
    public Paint clearPaint = new Paint();
    //裁剪框边界宽度
    public int clipBorderWidth;
    //画笔
    public Paint borderPaint = new Paint();
    //形状
    public ClipShape clipShape = ClipShape.CIRCLE;
    //圆形裁剪图片半径
    public int radius;
    //横向padding
    public float horizontalPadding;
    //长方形高度
    public float clipHeight;
    //比例
    public float dimenRatio = 1.4f;

    public ClipView(Context context) {
        this(context, null);
    }
    
    public ClipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only the border paint gets a stroke width below, and clipBorderWidth is still 0 here;
        // setClipBorderWidth applies the real width later.
        clearPaint.setAntiAlias(true);
        
	    borderPaint.setStyle(Paint.Style.STROKE);
	    borderPaint.setColor(0xffffffff);
	    borderPaint.setStrokeWidth(clipBorderWidth);
	    borderPaint.setAntiAlias(true);
    }
    
    /**
     * DST_OUT clears destination pixels wherever clearPaint draws, which is what turns the dim
     * fill into a hole.
     */
    public Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);

    /**
     * The rectangle spans radius on each side of the horizontal centre. For the circle it is the
     * circle's square, on the centre as drawn in onDraw. Otherwise it is shifted 100 px above the
     * vertical centre, the same as the rectangle drawn in onDraw, and clipHeight must already be
     * set before this is called.
     */
    public Rect getClipRect(){
        Rect rect = new Rect();
        // Example: width 1080, height 1920, radius 380 gives a circle box of left 160, right 920,
        // top 580, bottom 1340; for a rectangle with clipHeight 1000, top is 960 - 500 - 100 = 360
        // and bottom 1360.
        rect.left = getWidth() / 2 - radius;
        rect.right = getWidth() / 2 + radius;
        if (clipShape == ClipShape.CIRCLE) {
            rect.top = getHeight() / 2 - radius;
            rect.bottom = getHeight() / 2 + radius;
            return rect;
        }
        rect.top = (int) (getHeight() / 2 - clipHeight / 2 - 100);
        rect.bottom = (int) (getHeight() / 2 - clipHeight / 2 - 100 + clipHeight);
        return rect;
    }
    
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //设置背景颜色
        canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        // The fill goes into the offscreen layer opened by saveLayer, so the erase below removes
        // only this fill and never the image under the view; restore then composites the holed
        // layer onto the view.
        canvas.drawColor(Color.parseColor("#99000000"));
        //这里设置之后，clearPaint画笔擦出不影响其他画笔，影响限制于clearPaint之内
        clearPaint.setXfermode(xfermode);
        if(clipShape == ClipShape.CIRCLE){
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, clearPaint);
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, borderPaint);
        }else if(clipShape == ClipShape.RECTANGLE){
            // Example: width 1080, padding 160, ratio 1.4 gives (1080 - 320) * 1.4 = 1064. The
            // rectangle gets no border stroke.
            clipHeight = (getWidth() - 2 * horizontalPadding) * dimenRatio;
            canvas.drawRect(horizontalPadding, getHeight() / 2 - clipHeight / 2 - 100,
                    getWidth() - horizontalPadding, getHeight() / 2 - clipHeight / 2 - 100 + clipHeight, clearPaint);
        }

        canvas.restore();
    }

    public void setClipBorderWidth(int clipBorderWidth) {
        this.clipBorderWidth = clipBorderWidth;
        borderPaint.setStrokeWidth(clipBorderWidth);
    }

    public void setClipType(ClipShape clipShape) {
        this.clipShape = clipShape;
    }

    public void setDimenRatio(float dimenRatio) {
        this.dimenRatio = dimenRatio;
        // getWidth() is 0 before layout, so a value set early is replaced when onDraw recomputes
        // clipHeight.
        clipHeight = (getWidth() - 2 * horizontalPadding) * dimenRatio;
        invalidate();
    }

    public void setHorizontalPadding(float horizontalPadding) {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        this.horizontalPadding = horizontalPadding;
        // The cast applies before the division, so a screen 1080 px wide with padding 160 gives
        // (int) 760.0 / 2 = 380.
        this.radius = (int) (metrics.widthPixels - 2 * horizontalPadding) / 2;
    }

    public enum ClipShape {
        CIRCLE, RECTANGLE
    }
}

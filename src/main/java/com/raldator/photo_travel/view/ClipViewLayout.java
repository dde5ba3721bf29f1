/*
 * Stacks a matrix-scaled ImageView under a ClipView overlay and lets the user drag and pinch the
 * image behind the fixed clip window, then crops what lies inside it. setImageSrc waits for layout
 * before initImageBitmap fits and centres the bitmap and sets minScale. onTouchEvent rebuilds
 * currentMatrix from savedMatrix, the snapshot taken when a gesture starts, and pushes it to the
 * ImageView after each move. limitTranslation nudges the image back so it keeps covering the
 * window, using verticalPadding, which is refreshed from the clip rect's top before it runs.
 * cropBitmap renders the ImageView and cuts out the clip rect.
 */
package com.raldator.photo_travel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.raldator.photo_travel.ui.R;

/**
 * 自定义的控件布局，主要包含ImageView和ClipView
 * ImageView支持拖动和双指缩放
 * 剪裁View，负责绘制覆盖在ImageView上层的半透明层，以及中间的镂空区域
 *
 */
public class ClipViewLayout extends RelativeLayout {
    public ImageView imageView;
    public ClipView clipView;
    public float horizontalPadding;
    public float minScale;
    public float verticalPadding;
    public Matrix currentMatrix = new Matrix();
    /**
     * Snapshot of currentMatrix at the start of a drag or pinch; each move restarts from it, so
     * offsets and scale factors are totals since the gesture began.
     */
    public Matrix savedMatrix = new Matrix();
    private static final int NONE = 0; //初始状态
    private static final int DRAG = 1; //拖动
    private static final int ZOOM = 2; //缩放
    public int touchMode = NONE;
    public PointF startPoint = new PointF();
    public PointF midPoint = new PointF();
    public float oldDist = 1f;
    /**
     * Reused buffer for reading matrix entries, so getScale does not allocate.
     */
    public final float[] matrixValues = new float[9];
    public float maxScale = 10;

    public ClipViewLayout(Context context) {
        this(context, null);
    }

    public ClipViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    public float dimenRatio = 1.4f;

    public void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ClipViewLayout);
        horizontalPadding = typedArray.getDimensionPixelSize(R.styleable.ClipViewLayout_mHorizontalPadding,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics()));
        int clipBorderWidth = typedArray.getDimensionPixelSize(R.styleable.ClipViewLayout_clipBorderWidth,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
        // A clipType of 1, or no attribute at all, selects the circle; any other value selects the
        // rectangle.
        int clipType = typedArray.getInt(R.styleable.ClipViewLayout_clipType, 1);
        typedArray.recycle();

        clipView = new ClipView(context);
        clipView.setClipType(clipType == 1 ? ClipView.ClipShape.CIRCLE : ClipView.ClipShape.RECTANGLE);
        clipView.setClipBorderWidth(clipBorderWidth);
        clipView.setHorizontalPadding(horizontalPadding);
        clipView.setDimenRatio(dimenRatio);
        imageView = new ImageView(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The ImageView is added first so the ClipView overlay draws on top of it.
        addView(imageView, params);
        addView(clipView, params);
    }
    
    public Bitmap cropBitmap() {
        imageView.setDrawingCacheEnabled(true);
        imageView.buildDrawingCache();
        Bitmap bitmap = null;
        //将裁剪区域截图
        Rect rect = clipView.getClipRect();
        try {
            // The black fill means any part of the window not covered by the image comes out
            // black. If a call here throws, for example when the clip rect reaches outside the
            // rendered bitmap, the exception is printed and null is returned.
            Bitmap originalBitmap = Bitmap.createBitmap(imageView.getWidth(), imageView.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(originalBitmap);
            canvas.drawColor(Color.BLACK);
            imageView.draw(canvas);
            bitmap = Bitmap.createBitmap(originalBitmap, rect.left, rect.top, rect.width(), rect.height());
        } catch (Exception e) {
            e.printStackTrace();
        }
        imageView.destroyDrawingCache();
        return bitmap;
    }

    public final float getScale() {
        currentMatrix.getValues(matrixValues);
        // Reads only the X scale; the matrix is scaled uniformly by this class, so that is the
        // zoom factor.
        return matrixValues[Matrix.MSCALE_X];
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(currentMatrix);
                startPoint.set(event.getX(), event.getY());
                // Returning true for every event keeps this view receiving the following MOVE and
                // POINTER events.
                touchMode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting either finger ends the gesture, and the remaining finger does not drag
                // again until a fresh ACTION_DOWN.
                touchMode = NONE;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDist = getFingerSpacing(event);
                // Spacing of 10 px or less is ignored, which keeps the later ratio newDist /
                // oldDist from blowing up on near-touching fingers.
                if (oldDist > 10f) {
                    savedMatrix.set(currentMatrix);
                    midPoint.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    touchMode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == DRAG) {
                    currentMatrix.set(savedMatrix);
                    float offsetX = event.getX() - startPoint.x;
                    float offsetY = event.getY() - startPoint.y;
                    // verticalPadding is refreshed from the clip window's top because
                    // limitTranslation reads it.
                    verticalPadding = clipView.getClipRect().top;
                    currentMatrix.postTranslate(offsetX, offsetY);
                    limitTranslation();
                } else if (touchMode == ZOOM) {
                    float newDist = getFingerSpacing(event);
                    if (newDist > 10f) {
                        float tScale = newDist / oldDist;
                        if (tScale < 1) {
                            // Zooming out is only applied while the current scale is above
                            // minScale. After scaling down from the snapshot, the image is grown
                            // in 1.01 steps until it reaches minScale again; for example, saved
                            // 0.6 and pinch 0.8 give 0.48, which is stepped up to about 0.5 when
                            // minScale is 0.5.
                            if (getScale() > minScale) {
                                currentMatrix.set(savedMatrix);
                                verticalPadding = clipView.getClipRect().top;
                                currentMatrix.postScale(tScale, tScale, midPoint.x, midPoint.y);
                                tScale = 1.01f;
                                while (getScale() < minScale) {
                                    currentMatrix.postScale(tScale, tScale, midPoint.x, midPoint.y);
                                }
                            }
                            limitTranslation();
                        } else if (getScale() <= maxScale) {
                            // Zooming in only applies while the scale is at most maxScale; with a
                            // saved scale of 8 and a pinch of 1.5, the factor becomes min(1.5, 10
                            // / 8) = 1.25, ending at 10.
                            currentMatrix.set(savedMatrix);
                            verticalPadding = clipView.getClipRect().top;
                            // One large pinch stops at maxScale.
                            tScale = Math.min(tScale, maxScale / getScale());
                            currentMatrix.postScale(tScale, tScale, midPoint.x, midPoint.y);
                        }
                    }
                }
                imageView.setImageMatrix(currentMatrix);
                break;
        }
        return true;
    }

    public void setImageSrc(final Bitmap bitmap) {
        // The fit needs the ImageView's laid-out size. The listener removes itself after the first
        // layout, so the bitmap is set up once.
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                initImageBitmap(bitmap);
                imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    public void setDimenRatio(float dimenRatio) {
        if(clipView != null){
            clipView.setDimenRatio(dimenRatio);
        }
    }

    public void initImageBitmap(Bitmap bitmap) {
        if(bitmap==null){
            return ;
        }
        float scale=0;
        // A wide or square image is fitted to the view width but never below minScale, the scale
        // at which its height fills the clip window. A tall image is fitted to the view height and
        // then shrunk by 1.2, but never below the scale at which its width fills the window.
        if(bitmap.getWidth()>=bitmap.getHeight()){
            //图片宽度不小于高度
            scale = (float) imageView.getWidth()/bitmap.getWidth();
            minScale = (float) clipView.getClipRect().height()/bitmap.getHeight();
            Log.e("2010", "minScale: " + minScale);
            Log.e("2010", "scale: " + scale);
            if(scale<minScale){
                scale = minScale;
            }
        }else{
            scale = (float) imageView.getHeight()/bitmap.getHeight();
            //裁剪透明框
            Rect rect = clipView.getClipRect();
            minScale=(float)rect.width()/bitmap.getWidth();
            Log.e("2010", "===minScale===: " + minScale);
            Log.e("2010", "===scale===: " + scale);
            if(scale<minScale){
                scale = minScale;
            }else{
                scale = scale/1.2f;
            }
        }
        Log.e("2010", "initSrcPic: " +scale );
        imageView.setImageBitmap(bitmap);
        currentMatrix.postScale(scale, scale);
        // Centres the scaled bitmap. Example: view 1080x1920, bitmap 2000x1000, scale 0.76 gives
        // dx = 540 - 760 = -220 and dy = 960 - 380 = 580.
        int dx = imageView.getWidth()/2 - (int)(bitmap.getWidth()*scale/2);
        int dy = imageView.getHeight()/2 - (int)(bitmap.getHeight()*scale/2);
        currentMatrix.postTranslate(dx, dy);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setImageMatrix(currentMatrix);
    }
    public final void limitTranslation() {
        float deltaX = 0, deltaY = 0;
        Matrix matrix = currentMatrix;
        RectF rect = new RectF();
        Drawable d = imageView.getDrawable();
        if (null != d) {
            // Maps the drawable's bounds through the matrix to get the image's on-screen
            // rectangle.
            rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(rect);
        }
        int width = imageView.getWidth();
        int height = imageView.getHeight();
        // Horizontal limits apply only when the image is at least as wide as the band between the
        // paddings. If both edges are out, the right-edge correction overwrites the left one.
        // Example: width 1080, padding 160, left edge at 200 gives deltaX = -40.
        if (rect.width() >= width - 2 * horizontalPadding) {
            if (rect.left > horizontalPadding) {
                deltaX = -rect.left + horizontalPadding;
            }
            if (rect.right < width - horizontalPadding) {
                deltaX = width - horizontalPadding - rect.right;
            }
        }
        if (rect.height() >= height - 2 * verticalPadding) {
            if (rect.top > verticalPadding) {
                deltaY = -rect.top + verticalPadding;
            }
            // The lower bound sits 200 px above height - verticalPadding; with height 1920 and
            // verticalPadding 580, the bottom is kept at or below 1140.
            if (rect.bottom < height - verticalPadding - 200) {
                deltaY = height - verticalPadding - rect.bottom - 200;
            }
        }
        // When the image is shorter than the band, its bottom is moved onto that same line, height
        // - verticalPadding - 200.
        if (rect.height() < height - 2 * verticalPadding) {
            if (rect.bottom < height - verticalPadding || rect.top > verticalPadding) {
                deltaY = height - verticalPadding - rect.bottom - 200;
            }
        }
        currentMatrix.postTranslate(deltaX, deltaY);
    }
    public final float getFingerSpacing(MotionEvent event) {
        // Straight-line distance between the first two pointers, so the event must hold at least
        // two.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
}

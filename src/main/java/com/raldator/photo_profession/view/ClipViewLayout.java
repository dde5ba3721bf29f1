/*
 * Lets the user drag and pinch a photo under a crop overlay, then cuts out the framed part. The
 * constructor reads padding, border width and shape attributes, creates a ClipView and an
 * ImageView, and stacks the overlay on top. setImageSrc waits for the first layout so that
 * initImage can use real view sizes to pick a starting scale and centre the bitmap. Touch events
 * rebuild imageMatrix from savedMatrix, keep zoom between minScale and maxScale, and pull the
 * image back with keepInBounds. cropBitmap renders the image view and cuts out the box from
 * ClipView.getClipRect.
 */
package com.raldator.photo_profession.view;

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

import com.raldator.photo_profession.ui.R;

public class ClipViewLayout extends RelativeLayout {
    public ImageView imageView;
    /**
     * Refreshed from the clip rect's top on each drag and pinch step, just before keepInBounds
     * reads it.
     */
    public float verticalPadding;//裁剪框上下的空余
    public ClipView clipView;
    public float horizontalPadding;//裁剪框左右的空余
    /**
     * imageMatrix is the live transform and savedMatrix a snapshot taken when a gesture starts.
     * Each move rebuilds from the snapshot, so changes within a gesture do not add up twice.
     */
    public Matrix imageMatrix, savedMatrix;

    /**
     * 0 means idle, 1 dragging and 2 pinching; only ACTION_POINTER_UP resets it to 0.
     */
    public int touchMode = 0;
    // 第一个按下的手指的点
    public PointF startPoint = new PointF();
    // 两个按下的手指的触摸点的中点
    public PointF midPoint = new PointF();
    // 初始的两个手指按下的触摸点的距离
    public float startSpacing = 1f;
    /**
     * Reused buffer that getScale fills on every call, so no array is allocated per touch event.
     */
    public final float[] matrixValues = new float[9];
    public float maxScale = 10f;  //最大缩放比;
    /**
     * Set by initImage and 0 until then.
     */
    public float minScale;
    /**
     * This value seeds the clip view once in initAttributes; setDimenRatio later updates only the
     * clip view, not this field.
     */
    public float dimenRatio = 1.4f;

    public ClipViewLayout(final Context context) {
        this(context, null);
    }

    public ClipViewLayout(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipViewLayout(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        imageMatrix = new Matrix();
        savedMatrix = new Matrix();

        initAttributes(context, attrs);
    }

    public void initAttributes(Context context, AttributeSet attrs) {
        TypedArray ta =
                context.obtainStyledAttributes(attrs, R.styleable.ClipViewLayout);
        // Falls back to 80 dp converted to pixels when the attribute is absent.
        horizontalPadding =
                ta.getDimensionPixelSize(R.styleable.ClipViewLayout_mHorizontalPadding,
                        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80,
                                getResources().getDisplayMetrics()));
        int clipBorderWidth =
                ta.getDimensionPixelSize(R.styleable.ClipViewLayout_clipBorderWidth,
                        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0,
                                getResources().getDisplayMetrics()));
        // Value 1, which is also the default, selects a circle; every other value selects a
        // rectangle.
        int type = ta.getInt(R.styleable.ClipViewLayout_clipType, 1);
        ta.recycle();

        clipView = new ClipView(context);
        //设置裁剪框类型
        clipView.setClipType(type == 1 ? ClipView.ClipShape.CIRCLE : ClipView.ClipShape.RECTANGLE);
        //设置裁剪框边框宽度
        clipView.setClipBorderWidth(clipBorderWidth);
        //设置水平边距
        clipView.setHorizontalPadding(horizontalPadding);
        //设置长宽比
        clipView.setDimenRatio(dimenRatio);

        imageView = new ImageView(context);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        addView(imageView, layoutParams);
        // The clip view is added second, so it draws above the image. Both fill the layout, so
        // their coordinates match.
        addView(clipView, layoutParams);
    }

    /**
     * 裁剪图片
     */
    public Bitmap cropBitmap() {
        imageView.setDrawingCacheEnabled(true);
        imageView.buildDrawingCache();
        Bitmap bitmap = null;
        // The rect is in clip-view coordinates, which equal image-view coordinates because both
        // views fill the same parent.
        Rect rect = clipView.getClipRect();

        try {
            Bitmap sourceBitmap =Bitmap.createBitmap(imageView.getWidth(),
                    imageView.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(sourceBitmap);
            // The black fill shows wherever the scaled image does not cover the view, including
            // inside the crop area.
            canvas.drawColor(Color.BLACK);
            imageView.draw(canvas);
            // Bitmap.createBitmap throws when the rect reaches outside the source or has no size;
            // the catch then leaves bitmap null, and null is returned.
            bitmap =Bitmap.createBitmap(sourceBitmap, rect.left, rect.top,
                    rect.width(), rect.height());
        } catch (Exception e) {
            e.printStackTrace();
        }

        imageView.destroyDrawingCache();
        return bitmap;
    }



    /**
     * 触摸事件处理
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_MASK strips the pointer index, so POINTER_DOWN and POINTER_UP match for any
        // finger.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // 主点按下
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(imageMatrix);
                startPoint.set(event.getX(), event.getY());
                touchMode = 1;
                break;
            // 副点按下
            case MotionEvent.ACTION_POINTER_DOWN:
                startSpacing = spacing(event);
                // Fingers 10 px or less apart do not start a pinch, and the mode stays as it was.
                if (startSpacing > 10f) {
                    savedMatrix.set(imageMatrix);
                    midPoint.set((event.getX(0) + event.getX(1)) / 2,
                            (event.getY(0) + event.getY(1)) / 2);
                    touchMode = 2;
                }
                break;
            // 移动事件
            case MotionEvent.ACTION_MOVE:
                if (touchMode == 1) {// 主点按下
                    // Example: pressing at (100, 200) and moving to (130, 180) translates the
                    // snapshot by (30, -20).
                    imageMatrix.set(savedMatrix);
                    float dx = event.getX() - startPoint.x; // 得到x轴的移动距离
                    float dy = event.getY() - startPoint.y; // 得到y轴的移动距离
                    verticalPadding = clipView.getClipRect().top;
                    imageMatrix.postTranslate(dx, dy);
                    keepInBounds();
                } else if (touchMode == 2) {// 副点按下
                    float endSpacing = spacing(event);
                    float scale;
                    if (endSpacing > 10f) {
                        // Example: fingers that start 200 px apart and are now 300 px apart give a
                        // scale of 1.5.
                        scale = endSpacing / startSpacing;
                        //是放大还是缩小
                        if (scale < 1) {
                            if (getScale() > minScale) {
                                imageMatrix.set(savedMatrix);
                                verticalPadding = clipView.getClipRect().top;
                                imageMatrix.postScale(scale, scale, midPoint.x,
                                        midPoint.y);
                                // Zooming out past minScale is undone in 1% steps until the scale
                                // reaches it again, so the result lands at or just above minScale.
                                while (getScale() < minScale) {
                                    imageMatrix.postScale(1.01f, 1.01f,
                                            midPoint.x, midPoint.y);
                                }
                            }
                            //防止缩放后位置偏移
                            keepInBounds();
                        } else if (getScale() <= maxScale) {
                            imageMatrix.set(savedMatrix);
                            verticalPadding = clipView.getClipRect().top;
                            // One large pinch stops at maxScale.
                            scale = Math.min(scale, maxScale / getScale());
                            imageMatrix.postScale(scale, scale, midPoint.x,
                                    midPoint.y);
                        }
                    }
                }
                // Applied on every move event, even when neither branch changed the matrix.
                imageView.setImageMatrix(imageMatrix);
                break;
            // 手指放开
            case MotionEvent.ACTION_UP:
                break;
            // 副点放开
            case MotionEvent.ACTION_POINTER_UP:
                touchMode = 0;
                break;
            default:
                break;
        }
        // Returning true for each event keeps the rest of the gesture, including second-finger
        // events, coming to this view.
        return true;
    }

    /**
     * 防止缩放或移动后偏离边框
     */
    public final void keepInBounds() {
        // m is the same object as imageMatrix, so mapRect uses the current transform.
        Matrix m = imageMatrix;
        RectF rect = new RectF();
        Drawable d = imageView.getDrawable();
        // Without a drawable the rect stays empty, so neither width test passes and no horizontal
        // shift is made.
        if (d != null) {
            rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            m.mapRect(rect);
        }
        float deltaX = 0, deltaY = 0;
        final int viewWidth = imageView.getWidth();
        final int viewHeight = imageView.getHeight();
        // The horizontal pull only applies when the image is at least as wide as the space between
        // the paddings. If both edges are out, the right-edge rule wins because it is assigned
        // second.
        if (rect.width() >= viewWidth - 2 * horizontalPadding) {
            if (rect.left > horizontalPadding) {
                deltaX = -rect.left + horizontalPadding;
            }
            if (rect.right < viewWidth - horizontalPadding) {
                deltaX = viewWidth - horizontalPadding - rect.right;
            }
        }
        if (rect.height() >= viewHeight - 2 * verticalPadding) {
            if (rect.top > verticalPadding) {
                deltaY = -rect.top + verticalPadding;
            }
            // The lower limit sits 200 px above viewHeight - verticalPadding.
            if (rect.bottom < viewHeight - verticalPadding - 200) {
                deltaY = viewHeight - verticalPadding - rect.bottom-200;
            }
        } else {
            // When the image is shorter than the band, either test moves the image so its bottom
            // sits at viewHeight - verticalPadding - 200.
            if (rect.bottom < viewHeight - verticalPadding || rect.top > verticalPadding) {
                deltaY = viewHeight - verticalPadding - rect.bottom-200;
            }
        }
        imageMatrix.postTranslate(deltaX, deltaY);
    }

    /**
     * 计算两点间距离
     */
    public final float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * 取得当前缩放比
     */
    public final float getScale() {
        imageMatrix.getValues(matrixValues);
        // Only the X scale is read; every scale in this class is uniform, so it matches the Y
        // scale.
        return matrixValues[Matrix.MSCALE_X];
    }

    /**
     * 初始化设置图片位置
     */
    public void setImageSrc(final Bitmap bitmap) {


        // View sizes are 0 until layout, so initImage is delayed to the first global layout.
        // Removing the listener inside the callback makes it run once.
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        initImage(bitmap);
                        imageView.getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                    }
                });
    }

    //重新初始化图片位置
    public void initImage(Bitmap bitmap) {
        // A null bitmap leaves both the matrix and the image unchanged.
        if (bitmap == null) {
            return;
        }
        float scale;
        // Landscape or square: fit the view width, but never below the scale at which the bitmap
        // height fills the clip box. Example: a 1080 px view and a 2000×1500 bitmap give 0.54; a
        // 600 px box gives minScale 0.4, so 0.54 is kept.
        if (bitmap.getWidth() >= bitmap.getHeight()) {
            scale = (float) imageView.getWidth() / (float) bitmap.getWidth();
            minScale = (float) clipView.getClipRect().height()/ bitmap.getHeight();

            Log.e("2010", "minScale: " + minScale);
            Log.e("2010", "scale: " + scale);
            if (scale < minScale) {
                scale = minScale;
            }
        } else {
            // Portrait: fit the view height and then shrink by 1.2. Example: a 1600 px view and a
            // 1000×2000 bitmap give 0.8; a 600 px wide box gives minScale 0.6, so the result is
            // 0.8 / 1.2 ≈ 0.667.
            scale = (float) imageView.getHeight() / (float) bitmap.getHeight();
            Rect rect=clipView.getClipRect();
            minScale = (float) rect.width() / bitmap.getWidth();

            Log.e("2010", "===minScale===: " + minScale);
            Log.e("2010", "===scale===: " + scale);
            if (scale < minScale) {
                scale = minScale;
            } else {
                scale = scale/1.2f;
            }
        }
        Log.e("2010", "initSrcPic: " + scale);
        imageView.setImageBitmap(bitmap);
        // Scales on top of the existing imageMatrix without resetting it, so a second initImage
        // call builds on the earlier transform.
        imageMatrix.postScale(scale, scale);

        // Centres the scaled bitmap: 1080 / 2 - (2000 × 0.54) / 2 = 0 for the landscape example.
        int translateX = imageView.getWidth() / 2 - (int) (bitmap.getWidth() * scale / 2);
        int translateY = imageView.getHeight() / 2 - (int) (bitmap.getHeight() * scale / 2);

        imageMatrix.postTranslate(translateX, translateY);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setImageMatrix(imageMatrix);
    }


    /**
     * Only the clip view gets the new ratio; this class's dimenRatio field is left as it was.
     */
    public void setDimenRatio(float dimenRatio) {
        if (clipView != null){
            clipView.setDimenRatio(dimenRatio);
        }
    }
}

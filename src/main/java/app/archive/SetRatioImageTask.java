/*
 * Runnable that applies an image's aspect ratio to the ImageDetailActivity image view and then
 * shows the bitmap. dimensionRatio is built as "width:height", so 1920 and 1080 give "1920:1080",
 * and setting the params back lays the view out again in that shape.
 */
package app.archive;

import android.graphics.Bitmap;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.raldator.module_decompression.ui.ImageDetailActivity;

/**
 * description: 图片详情页加载图片时处理
 */
public class SetRatioImageTask implements Runnable {
    public final ImageDetailActivity.ImageLoadTask owner;
    public final int ratioWidth;
    public final int ratioHeight;
    public final Bitmap bitmap;

    public SetRatioImageTask(ImageDetailActivity.ImageLoadTask owner, int ratioWidth, int ratioHeight, Bitmap bitmap) {
        this.owner = owner;
        this.ratioWidth = ratioWidth;
        this.ratioHeight = ratioHeight;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // The cast needs imageView to sit in a ConstraintLayout; since it touches views, this must
        // run on the main thread.
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) owner.outer.imageView.getLayoutParams();
        lp.dimensionRatio = ratioWidth + ":" + ratioHeight;
        owner.outer.imageView.setLayoutParams(lp);
        owner.outer.imageView.setImageBitmap(bitmap);
    }
}

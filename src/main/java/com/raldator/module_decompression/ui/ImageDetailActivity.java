/*
 * Shows one image whose path arrives as the "filesPath" extra. initView leaves at once with a
 * toast if the file is missing. Otherwise it sets the title and has Glide decode the file as a
 * Bitmap into ImageLoadTask, which passes the bitmap and its size to SetRatioImageTask on the UI
 * thread to size imageView.
 */
package com.raldator.module_decompression.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.archive.SetRatioImageTask;
import app.decompression.util.DecompressionUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

public class ImageDetailActivity extends BaseActivity {
    public TextView titleView;
    public ImageView screenView, backView, imageView;
    public String filesPath;

    @Override
    public int getLayoutId() {
        return R.layout.activity_image_detail;
    }

    public final void initBackButton() {
        DecompressionUtils.applyPressAnimation(this, backView);
        backView.setOnClickListener(this::onBackClick);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        filesPath = getIntent().getStringExtra("filesPath");
        File file = new File(filesPath);
        // Checked before any view lookup, so a missing file finishes the screen without touching
        // the layout views.
        if (!file.exists()) {
            DecompressionUtils.showToast(this, "图片不存在！");
            finish();
            return;
        }
        TextView pathView = findViewById(R.id.tv_path);
        titleView = findViewById(R.id.tv_title);
        screenView = findViewById(R.id.iv_screen);
        backView = findViewById(R.id.iv_back);
        imageView = findViewById(R.id.iv_image);
        initBackButton();
        // The title shows the file name passed through ellipsize.
        titleView.setText(DecompressionUtils.ellipsize(file.getName()));
        DecompressionUtils.fitViewToBannerHeight(this, screenView);
        Glide.with(this)
                .asBitmap()
                .load(filesPath)
                .into(new ImageLoadTask(this));

    }

    /**
     * Glide target that sizes imageView of outer to the loaded bitmap's ratio.
     */
    public static class ImageLoadTask extends SimpleTarget<Bitmap> {
        public final ImageDetailActivity outer;

        public ImageLoadTask(ImageDetailActivity outer) {
            this.outer = outer;
        }

        @Override
        public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // A bitmap with zero height is dropped, so SetRatioImageTask always gets a nonzero
            // height; for example, 800 by 600 is passed on and 800 by 0 is not.
            if (height == 0) {
                return;
            }
            // Posted through the activity's runOnUiThread; the task gets this target together with
            // the width, height and bitmap.
            outer.runOnUiThread(new SetRatioImageTask(this, width, height, bitmap));
        }
    }

    private void onBackClick(View v) {
        finish();
    }

}

/*
 * Shows the finished ID photo with its print and pixel sizes, and saves it together with a print
 * sheet. initBaseView takes the sizes from the intent and the image from RawByteStore.thirdBytes,
 * shows the image at its pixel aspect ratio, then opens a loading dialog and runs
 * DownloadLayoutUpdater 2 seconds later on the main thread. saveImage decodes and scales the
 * photo, renders unlimitedBackgroundLayout into a sheet bitmap, and hands both to BitmapSaveTask
 * on its own thread, which reports to a SaveHandler.DownloadResultHost. openImageDetail passes
 * printSheetBytes to the detail screen. The back key is disabled, so the close button is the only
 * way out.
 */
package com.raldator.photo_profession.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import com.blankj.utilcode.util.ImageUtils;
import com.bumptech.glide.Glide;
import app.photo.ui.BitmapSaveTask;
import app.photo.ui.RawByteStore;
import app.photo.ui.DownloadLayoutUpdater;
import app.photo.ui.FirstDownloadClickListener;
import app.photo.ui.ImageSaver;
import app.photo.ui.SecondDownloadClickListener;
import app.photo.ui.StorageClickListener;
import app.daldebex.DaldeBexUtil;
import permission.view.ViewUtils;

import java.io.File;

public class PhotoProfessionDownloadActivity extends BFYBaseActivity {

    public TextView titleLeftText, printSizeText, pixelSizeText, fileSizeText, saveButton;

    public String title;

    public int pixelWidth, pixelHeight, printWidth, printHeight, printStandard;

    /**
     * The photo shown and saved; saveImage decodes it again on each save.
     */
    public byte[] imageBytes;

    public double verticalMargin;

    /**
     * Print-sheet bytes sent to the detail screen as "bihBytes"; openImageDetail does nothing
     * while this is null.
     */
    public byte[] printSheetBytes;

    public ImageView singlePhotoView, vipPrintView;

    public ConstraintLayout unlimitedBackgroundLayout;

    /**
     * Tiles of the eight-photo sheet layout inside eightLayout.
     */
    public ImageView eightOneView, eightTwoView, eightThreeView, eightFourView, eightFiveView, eightSixView, eightSevenView, eightEightView;

    /**
     * Tiles of the four-photo sheet layout inside fourLayout.
     */
    public ImageView fourOneView, fourTwoView, fourThreeView, fourFourView;

    public LinearLayout fourLayout, eightLayout;

    /**
     * True once a save has succeeded; it turns later save taps into a toast.
     */
    public boolean isSaved;

    @Override
    public int getBaseLayout() {
        return R.layout.activity_photo_profession_download;
    }

    @Override
    public void initAnylayerShow() {

    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setSwipeBackEnable(false);
        ViewUtils.fitViewToBannerHeight(this, findViewById(R.id.iv_screen));
        findViewById(R.id.iv_close).setOnClickListener(this::onCloseClick);
        setBarForBlack();
        saveButton = findViewById(R.id.tv_save);
        titleLeftText = findViewById(R.id.tv_title_left);
        printSizeText = findViewById(R.id.tv_print_size);
        pixelSizeText = findViewById(R.id.tv_pixed_size);
        fileSizeText = findViewById(R.id.tv_file_size);
        singlePhotoView = findViewById(R.id.iv_single_photo);
        vipPrintView = findViewById(R.id.iv_vip_print);
        unlimitedBackgroundLayout = findViewById(R.id.csl_unlimited_background);
        fourLayout = findViewById(R.id.ll_unlimited_center_four);
        eightLayout = findViewById(R.id.ll_unlimited_center_eight);
        eightOneView = findViewById(R.id.iv_eight_one);
        eightTwoView = findViewById(R.id.iv_eight_two);
        eightThreeView = findViewById(R.id.iv_eight_three);
        eightFourView = findViewById(R.id.iv_eight_four);
        eightFiveView = findViewById(R.id.iv_eight_five);
        eightSixView = findViewById(R.id.iv_eight_six);
        eightSevenView = findViewById(R.id.iv_eight_seven);
        eightEightView = findViewById(R.id.iv_eight_eight);
        fourOneView = findViewById(R.id.iv_four_one);
        fourTwoView = findViewById(R.id.iv_four_two);
        fourThreeView = findViewById(R.id.iv_four_three);
        fourFourView = findViewById(R.id.iv_four_four);
        ViewUtils.applyPressAnimation(saveButton);
        saveButton.setOnClickListener(new StorageClickListener(this));
        singlePhotoView.setOnClickListener(new FirstDownloadClickListener(this));
        vipPrintView.setOnClickListener(new SecondDownloadClickListener(this));
        if (getIntent() != null && getIntent().getStringExtra("title") != null) {
            title = getIntent().getStringExtra("title");
            pixelWidth = getIntent().getIntExtra("pixelWidth", 0);
            pixelHeight = getIntent().getIntExtra("pixelHeight", 0);
            printWidth = getIntent().getIntExtra("printWidth", 0);
            printHeight = getIntent().getIntExtra("printHeight", 0);
            printStandard = getIntent().getIntExtra("printStandard", 0);
            // The image comes from a static field set by an earlier screen. It is cleared in
            // onDestroy, unless the screen is only being recreated.
            imageBytes = RawByteStore.thirdBytes;

            titleLeftText.setText(title);
            // E.g. printWidth 25 and printHeight 35 display "25x35mm"; the pixel size below uses
            // the same "x" format.
            printSizeText.setText(printWidth + "x" + printHeight + "mm");
            pixelSizeText.setText(pixelWidth + "x" + pixelHeight + "px");
            // Fixed text, not measured from imageBytes.
            fileSizeText.setText("60KB-200KB");

            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) singlePhotoView.getLayoutParams();
            // Keeps the preview in the photo's own proportions, e.g. "295:413".
            layoutParams.dimensionRatio = pixelWidth + ":" + pixelHeight;
            singlePhotoView.setLayoutParams(layoutParams);

            Glide.with(PhotoProfessionDownloadActivity.this).load(imageBytes).into(singlePhotoView);

            // The dialog opened here is left for the delayed DownloadLayoutUpdater, which runs
            // 2000 ms later on the main thread.
            DaldeBexUtil.showIdDialog(this, "证件照导出中...");
            new Handler().postDelayed(new DownloadLayoutUpdater(this), 2000);
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the shared bytes. openImageDetail refuses to open once this is null. A
        // configuration change keeps them for the new instance.
        if (!isChangingConfigurations()) {
            RawByteStore.thirdBytes = null;
        }
    }

    private void onCloseClick(View view) {
        finish();
    }

    /**
     * pos is passed through unchanged to the detail screen.
     */
    public final void openImageDetail(int pos) {
        if (ViewUtils.isDoubleClick()) {
            return;
        }
        // Opens the detail screen only when both the shared image and printSheetBytes are non-null.
        if (RawByteStore.thirdBytes != null && printSheetBytes!= null){
            Intent intent = new Intent(PhotoProfessionDownloadActivity.this, PhotoProfessionImageDetailActivity.class);
            intent.putExtra("pos", pos);
            intent.putExtra("bihBytes", printSheetBytes);
            startActivity(intent);
        }
    }

    /**
     * Builds two bitmaps on a worker thread, the photo scaled to its pixel size and the sheet
     * layout rendered and scaled to 1795x1205, then saves them through BitmapSaveTask on a second
     * thread.
     */
    public final void saveImage() {
        if (ViewUtils.isDoubleClick()) {
            return;
        }
        // Once saved, further taps only show a toast. SaveSuccessRunnable sets the flag.
        if (isSaved){
            Toast.makeText(this, "图片已保存", Toast.LENGTH_SHORT).show();
            return;
        }
        DaldeBexUtil.showIdDialog(this, "图片保存中...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                Bitmap photoBitmap = DaldeBexUtil.scaleBitmap(bitmap, pixelWidth, pixelHeight);
                // Captures the sheet layout as it is currently drawn, so the saved sheet matches
                // what is on screen.
                Bitmap layoutBitmap = ImageUtils.view2Bitmap(unlimitedBackgroundLayout);
                Bitmap sheetBitmap = DaldeBexUtil.scaleBitmap(layoutBitmap, 1795, 1205);
                try {
                    // Save under external storage when it is mounted, otherwise use a relative folder
                    File file = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? Environment.getExternalStorageDirectory() : null;
                    ImageSaver imageSaver = new ImageSaver(PhotoProfessionDownloadActivity.this, file != null ? file.toString() + "/photo_profession" : "photo_profession/");
                    // Each save gets a new callback object tied to this activity.
                    ImageSaver.SaveCallback saveCallback = new SaveHandler.DownloadResultHost(PhotoProfessionDownloadActivity.this);
                    BitmapSaveTask bitmapSaveTask = new BitmapSaveTask(imageSaver, photoBitmap, sheetBitmap, saveCallback);
                    Thread thread = new Thread(bitmapSaveTask);
                    thread.start();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (isFinishing()) {
                        return;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DaldeBexUtil.dismissDialog();
                            Toast.makeText(PhotoProfessionDownloadActivity.this, "图片生成中失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void onPrepareCreate() {

    }

    /**
     * Left empty so the back key does nothing; the close button is the way out.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * The save step of saveImage; its DownloadResultHost is the callback that BitmapSaveTask
     * reports to.
     */
    public static class SaveHandler {
        public final PhotoProfessionDownloadActivity activity;

        SaveHandler(PhotoProfessionDownloadActivity activity) {
            this.activity = activity;
        }

        public static class DownloadResultHost implements ImageSaver.SaveCallback {
            public final SaveHandler owner;

            /**
             * Wraps the activity in a new SaveHandler, reachable through owner.
             */
            public DownloadResultHost(PhotoProfessionDownloadActivity activity) {
                owner = new SaveHandler(activity);
            }
        }
    }

}

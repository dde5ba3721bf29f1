/*
 * Shows a finished photo with its print size, pixel size and a fixed file-size label, and saves it
 * together with a print sheet rendered from the on-screen layout. initBaseView reads the sizes
 * from intent extras and the image bytes from RawByteStore.thirdBytes. It then shows a progress
 * dialog and, two seconds later, runs DownloadLayoutRunnable on the main thread. The three click
 * listeners each receive this activity, while saveImage and openImageDetail are its public actions
 * and work from the shared fields bitmapBytes, printSheetBytes, saved and the pixel sizes. Saving
 * runs on a background thread that hands both bitmaps to BitmapSaver through SaveBitmapRunnable
 * and reports through DownloadSaveCallback.
 */
package com.raldator.photo_travel.ui;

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

import app.daldebex.BitmapSaver;
import app.daldebex.FirstDownloadClickListener;
import app.daldebex.SecondDownloadClickListener;
import app.daldebex.DownloadLayoutRunnable;
import app.daldebex.DownloadPermissionClickListener;
import app.daldebex.DaldeBexUtil;
import app.daldebex.RawByteStore;
import app.daldebex.SaveBitmapRunnable;
import permission.view.ViewUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.bumptech.glide.Glide;

import java.io.File;

public class DaldeBexDownloadActivity extends BFYBaseActivity {

    public ImageView vipPrintView;
    /**
     * Whole print-sheet layout; saveImage captures it with view2Bitmap, so what is drawn in it is
     * what gets saved as the sheet.
     */
    public ConstraintLayout unlimitedBackgroundLayout;
    public LinearLayout unlimitedCenterLayout;
    public LinearLayout unlimitedCenterFourLayout;
    public LinearLayout unlimitedCenterEightLayout;
    public ImageView eightOneView;
    public ImageView eightTwoView;
    public ImageView eightThreeView;
    public ImageView eightFourView;

    public boolean saved; //是否已经保存
    public ImageView eightFiveView;
    public ImageView eightSixView;
    public ImageView eightSevenView;
    public ImageView eightEightView;

    public ImageView fourOneView;
    public ImageView fourTwoView;
    public ImageView fourThreeView;
    public ImageView fourFourView;
    public ImageView twoOneView;
    public ImageView twoTwoView;
    public TextView printSizeText;
    public TextView pixelSizeText;
    public TextView fileSizeText;
    public ImageView singlePhotoView;
    public TextView saveText;
    public TextView titleLeftText;
    public String title;
    /**
     * Encoded image taken from RawByteStore.thirdBytes; Glide shows it and saveImage decodes it
     * with BitmapFactory.
     */
    public byte[] bitmapBytes;
    /**
     * Print-sheet bytes forwarded as the "bihBytes" extra; openImageDetail opens nothing while
     * this is null, and this class only reads it.
     */
    public byte[] printSheetBytes;

    /**
     * Sizes come from intent extras and are 0 when absent; the pixel sizes set the preview's
     * aspect ratio and the size the photo is scaled to on save, while the print sizes only feed
     * the label.
     */
    public int pixelWidth;
    public int pixelHeight;
    public int printWidth;
    public int printHeight;
    public int printStandard;
    public double verticalMargin;
    @Override
    public int getBaseLayout() {
        return R.layout.activity_photo_travel_download;
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setSwipeBackEnable(false);
        View screenView = findViewById(R.id.iv_screen);
        ViewUtils.fitViewToBannerHeight(this, screenView);
        findViewById(R.id.iv_close).setOnClickListener(this::onCloseClick);
        setBarForBlack();
        saveText = findViewById(R.id.tv_save);
        titleLeftText = findViewById(R.id.tv_title_left);
        printSizeText = findViewById(R.id.tv_print_size);
        pixelSizeText = findViewById(R.id.tv_pixed_size);
        fileSizeText = findViewById(R.id.tv_file_size);
        singlePhotoView = findViewById(R.id.iv_single_photo);
        vipPrintView = findViewById(R.id.iv_vip_print);
        unlimitedBackgroundLayout = findViewById(R.id.csl_unlimited_background);
        unlimitedCenterLayout = findViewById(R.id.ll_unlimited_center);
        unlimitedCenterFourLayout = findViewById(R.id.ll_unlimited_center_four);
        unlimitedCenterEightLayout = findViewById(R.id.ll_unlimited_center_eight);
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
        twoOneView = findViewById(R.id.iv_two_one);
        twoTwoView = findViewById(R.id.iv_two_two);

        ViewUtils.applyPressAnimation(saveText);
        saveText.setOnClickListener(new DownloadPermissionClickListener(this));
        singlePhotoView.setOnClickListener(new FirstDownloadClickListener(this));
        vipPrintView.setOnClickListener(new SecondDownloadClickListener(this));

        // A missing "title" extra finishes the screen, but the listeners set above stay attached
        // and every size field keeps its default of 0.
        if (getIntent() != null && getIntent().getStringExtra("title") != null) {
            title = getIntent().getStringExtra("title");
            pixelWidth = getIntent().getIntExtra("pixelWidth",0);
            pixelHeight = getIntent().getIntExtra("pixelHeight",0);
            printWidth = getIntent().getIntExtra("printWidth",0);
            printHeight = getIntent().getIntExtra("printHeight",0);
            printStandard = getIntent().getIntExtra("printStandard",0);

            // Held by reference from the shared store; onDestroy clears the store, not this field,
            // and keeps it when the screen is only being recreated.
            bitmapBytes = RawByteStore.thirdBytes;

            titleLeftText.setText(title);
            // For printWidth 25 and printHeight 35 the label reads "25x35mm"; the pixel label is
            // built the same way with "px".
            printSizeText.setText(printWidth+"x"+printHeight+"mm");
            pixelSizeText.setText(pixelWidth+"x"+pixelHeight+"px");
            // The file-size label is fixed text, not computed from bitmapBytes.
            fileSizeText.setText("60KB-200KB");
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)singlePhotoView.getLayoutParams();
            // A ratio such as "295:413" lets the constrained view derive its height from its
            // width, so the preview keeps the photo's pixel proportions.
            layoutParams.dimensionRatio = pixelWidth+":"+pixelHeight;
            singlePhotoView.setLayoutParams(layoutParams);
            Glide.with(this).load(bitmapBytes).into(singlePhotoView);
            DaldeBexUtil.showIdDialog(this, "证件照导出中...");
            // The no-argument Handler binds to the current thread's looper, which is the main
            // thread here, so DownloadLayoutRunnable runs on the UI thread 2000 ms later while the
            // dialog is showing.
            new Handler().postDelayed(new DownloadLayoutRunnable(this), 2000);

        } else {
            finish();
        }
    }

    @Override
    public void onPrepareCreate() {

    }

    private void onCloseClick(View view) {
        finish();
    }

    @Override
    public void initAnylayerShow() {

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the shared image. openImageDetail and DaldeBexImageDetailActivity read
        // thirdBytes, so they work only while this screen exists. A configuration change keeps it
        // for the new instance.
        if (!isChangingConfigurations()) {
            RawByteStore.thirdBytes = null;
        }
    }

    /**
     * pos picks the starting page in the detail screen: 0 is the image from thirdBytes, 1 is
     * printSheetBytes. Nothing opens until both are non-null.
     */
    public final void openImageDetail(int pos){
        // Returns early when isDoubleClick reports a repeated tap, so a quick second tap does not
        // start a second detail screen.
        if (ViewUtils.isDoubleClick()){
            return;
        }
        if (RawByteStore.thirdBytes !=null && printSheetBytes!=null) {
            Intent intent = new Intent(this, DaldeBexImageDetailActivity.class);
            intent.putExtra("pos", pos);
            intent.putExtra("bihBytes", printSheetBytes);
            startActivity(intent);
        }
    }
    public final void saveImage(){
        if (ViewUtils.isDoubleClick()){
            return;
        }
        // Once saved is true, a further tap only shows the already-saved toast instead of writing
        // the files again.
        if (saved){
            Toast.makeText(this, "图片已保存", Toast.LENGTH_SHORT).show();
            return;
        }
        // The failure path below dismisses this dialog; on success the outcome goes to
        // DownloadSaveCallback.
        DaldeBexUtil.showIdDialog(this, "图片保存中...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Decoding and scaling happen off the UI thread; the photo is scaled to exactly
                // pixelWidth by pixelHeight, for example 295x413, before saving.
                Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapBytes,0,bitmapBytes.length);
                bitmap = DaldeBexUtil.scaleBitmap(bitmap,pixelWidth,pixelHeight);

                // The print sheet is captured from the layout as currently drawn and scaled to a
                // fixed 1795 by 1205, independent of the photo's own size.
                Bitmap bitmapPrint = ImageUtils.view2Bitmap(unlimitedBackgroundLayout);
                bitmapPrint = DaldeBexUtil.scaleBitmap(bitmapPrint,1795,1205);
                // Only choosing the path, building the saver and starting the save thread are
                // inside this try; an exception there leads to the error toast.
                try {
                    File file = null;
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        file = Environment.getExternalStorageDirectory();
                    }
                    // With storage mounted the folder is "photo_travel" under the external storage
                    // directory; otherwise the relative "photo_travel/" is passed, with a trailing
                    // slash the other branch has not.
                    String path = file != null ? file.toString() + "/photo_travel" : "photo_travel/";
                    BitmapSaver saver = new BitmapSaver(DaldeBexDownloadActivity.this,path);
                    BitmapSaver.SaveCallback callback = new DownloadSaveCallback(DaldeBexDownloadActivity.this);
                    // A second thread does the writing, so this thread ends right after starting
                    // it; SaveBitmapRunnable gets both bitmaps and the callback that reports the
                    // result.
                    new Thread(new SaveBitmapRunnable(saver, bitmap, bitmapPrint, callback)).start();
                }catch (Exception e){
                    e.printStackTrace();
                    // Skips the UI update when the activity is already finishing.
                    if (isFinishing()){
                        return;
                    }
                    // Dialog and Toast are touched on the UI thread, hence runOnUiThread from this
                    // worker.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DaldeBexUtil.dismissDialog();
                            Toast.makeText(DaldeBexDownloadActivity.this,"图片生成中失败",Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }


}

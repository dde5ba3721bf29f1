/*
 * Lets the user frame the face image for a photo type, then sends the crop for body segmentation.
 * initBaseView reads the spec from the intent and takes, then clears, the image bytes in
 * RawByteStore.firstBytes. It sizes ClipViewLayout and the overlay to the height-over-width ratio
 * and lists the types parsed from the photo_travel.json asset. applyItem swaps the spec for
 * another ItemsBean without reloading the image. startSegmentation shows a dialog with an
 * 11-second fallback timer and runs segmentBody on a worker thread. A reply with a body image goes
 * into RawByteStore.secondBytes and opens DaldeBexEditActivity under request code 4545; result
 * code 123 from it closes this screen as well.
 */
package com.raldator.photo_travel.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.photo_travel.bean.ItemsBean;
import com.raldator.photo_travel.bean.TestBean;
import com.raldator.photo_travel.view.ClipViewLayout;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;

import app.daldebex.Base64Helper;
import app.daldebex.CropCallback;
import app.daldebex.CropConfirmClickListener;
import app.daldebex.CropHintClickListener;
import app.daldebex.CropHideClickListener;
import app.daldebex.CropTypeAdapter;
import app.daldebex.ItemsTypeToken;
import app.daldebex.DaldeBexUtil;
import app.daldebex.PrefsHelper;
import app.daldebex.RawByteStore;
import permission.view.ViewUtils;
import com.blankj.utilcode.util.SizeUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DaldeBexCropActivity extends BFYBaseActivity {

    //接收数据
    public String title, background;
    /**
     * These start as intent extras and are overwritten by applyItem; segmentBody forwards whatever
     * values are current.
     */
    public int pixelWidth, pixelHeight, printWidth, printHeight, printStandard;//像素、打印、规格

    public ImageView resultImage, cropModelView;
    public ClipViewLayout clipView;
    public ConstraintLayout guideLayout, guideLayoutOne;
    public TextView knowButton, knowButtonOne, titleText;

    /**
     * Stays null when no bytes were stored, and then the clip view gets no image and no ratio.
     */
    public Bitmap cropBitmap;
    public RecyclerView typeList;

    public List<ItemsBean> items = new ArrayList<>();
    /**
     * Counted up in initBaseView until an item title equals the intent title; for example, a match
     * at the third item leaves 2, and no match leaves items.size().
     */
    public int selectedIndex = 0;

    @Override
    public int getBaseLayout() {
        return R.layout.activity_photo_travel_crop;
    }

    @Override
    public void onPrepareCreate() {

    }

    /**
     * Views and listeners are bound first; a missing title finishes the screen, but the asset list
     * and adapters below are still built.
     */
    @Override
    public void initBaseView(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setSwipeBackEnable(false);
        ViewUtils.fitViewToBannerHeight(this, findViewById(R.id.iv_screen));
        findViewById(R.id.iv_close).setOnClickListener(this::onCloseClicked);
        setBarForBlack();
        resultImage = findViewById(R.id.iv_result_make);
        cropModelView = findViewById(R.id.iv_crop_model);
        clipView = findViewById(R.id.iv_dialog_result_photo);
        guideLayout = findViewById(R.id.csl_crop_guide);
        guideLayoutOne = findViewById(R.id.csl_crop_guide_one);
        knowButton = findViewById(R.id.tv_i_know);
        knowButtonOne = findViewById(R.id.tv_i_know_one);
        typeList = findViewById(R.id.rv_photo_type);
        titleText = findViewById(R.id.tv_title);
        ViewUtils.applyPressAnimation(resultImage);
        ViewUtils.applyPressAnimation(knowButton);
        ViewUtils.applyPressAnimation(knowButtonOne);
        knowButton.setOnClickListener(new CropHintClickListener(DaldeBexCropActivity.this));
        knowButtonOne.setOnClickListener(new CropHideClickListener(DaldeBexCropActivity.this));
        resultImage.setOnClickListener(new CropConfirmClickListener(DaldeBexCropActivity.this));


        if (getIntent() == null || getIntent().getStringExtra("title") == null) {
            finish();
        } else {
            title = getIntent().getStringExtra("title");
            background = getIntent().getStringExtra("background");
            pixelWidth = getIntent().getIntExtra("pixelWidth", 0);
            pixelHeight = getIntent().getIntExtra("pixelHeight", 0);
            printWidth = getIntent().getIntExtra("printWidth", 0);
            printHeight = getIntent().getIntExtra("printHeight", 0);
            printStandard = getIntent().getIntExtra("printStandard", 0);
            // The shared bytes are read once and cleared after decoding, so the store does not
            // keep holding the image.
            byte[] bytes = RawByteStore.firstBytes;
            if (bytes != null) {
                cropBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                RawByteStore.firstBytes = null;
            }
            if (cropBitmap != null) {
                // Example: pixelWidth 300 and pixelHeight 420 give 1.4, which updateCropRatio
                // turns into "1:1.4".
                float ratio = (float) pixelHeight / (float) pixelWidth;
                clipView.setDimenRatio(ratio);
                updateCropRatio(ratio + "");
                clipView.setImageSrc(cropBitmap);
            }
        }
        // ItemsTypeToken supplies the generic list type Gson needs to build ItemsBean elements.
        items = new Gson().fromJson(DaldeBexUtil.readAssetText(this, "photo_travel.json"), new ItemsTypeToken().getType());
        for (ItemsBean item : items) {
            if (item.getItemTitle().equals(title)) {
                break;
            } else {
                selectedIndex++;
            }
        }
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        typeList.setLayoutManager(manager);
        // The adapter starts on selectedIndex and gets a CropCallback bound to this activity.
        typeAdapter = new CropTypeAdapter(DaldeBexCropActivity.this, items, selectedIndex, new CropCallback(DaldeBexCropActivity.this));
        typeList.setAdapter(typeAdapter);
        // Brings position selectedIndex - 2 into view; for example, index 5 scrolls to position 3,
        // and indexes 0 to 2 need no scroll.
        if (selectedIndex > 2) {
            typeList.scrollToPosition(selectedIndex - 2);
        }
        // While the first-run flag is true, the guide overlay shows its own horizontal list.
        if (PrefsHelper.getBoolean("firstIntoCropDaldeBex", true)) {
            RecyclerView guideList = findViewById(R.id.rc_crop_guide);
            LinearLayoutManager guideManager = new LinearLayoutManager(this);
            guideManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            guideList.setLayoutManager(guideManager);
            // Shares the typeAdapter instance, so the guide list and the main list show the same
            // items and selection.
            guideList.setAdapter(typeAdapter);
            if (selectedIndex > 2) {
                guideList.scrollToPosition(selectedIndex - 2);
            }
            guideLayoutOne.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initAnylayerShow() {

    }

    private void onCloseClicked(View v) {
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (isFinishing()) return;

        // 4545 is the request code from segmentBody; result code 123 from the edit screen closes
        // this screen too, and any other result keeps it.
        if (requestCode == 4545 && resultCode == 123) {
            finish();
        }
    }


    /**
     * Created anew by each startSegmentation call; onFinish dismisses the dialog after 11 seconds
     * whether or not a reply came.
     */
    public CountDownTimer countDownTimer;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops a pending onFinish from touching the dialog after the activity is gone.
        if (countDownTimer != null) countDownTimer.cancel();
    }

    /**
     * Set in onResume, cleared in onPause and when the edit screen opens. A reply that arrives
     * while paused is dropped, and a second reply cannot open the edit screen twice.
     */
    public boolean resumed;
    /**
     * False until the first body image is accepted here; segmentBody bumps daldeBexTimes only when
     * it is already true.
     */
    public boolean segmented;

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    /**
     * The double-click guard drops rapid repeat taps before a dialog, timer or thread is created.
     */
    public final void startSegmentation() {
        if (ViewUtils.isDoubleClick()) return;
        DaldeBexUtil.showIdDialog(DaldeBexCropActivity.this, "证件照制作中");
        // Ticks every second with an empty onTick; only onFinish matters.
        countDownTimer = new CountDownTimer(11000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }
        };
        countDownTimer.start();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The crop is taken on the worker thread when it runs, then compressed and Base64
                // encoded.
                segmentBody(Base64Helper.encode(DaldeBexUtil.bitmapToBytes(clipView.cropBitmap())));
            }
        }).start();
    }

    public CropTypeAdapter typeAdapter;
    /**
     * A Handler built with no argument binds to the looper of the thread creating the activity;
     * hideTitleTask hides titleText when run and skips it if the view is unbound.
     */
    public Handler handler = new Handler();
    public Runnable hideTitleTask = new Runnable() {
        @Override
        public void run() {
            // 隐藏title
            if (titleText != null) {
                titleText.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Copies all seven spec values from the item and resizes the clip frame and overlay to the new
     * ratio; the loaded image is kept.
     */
    public final void applyItem(ItemsBean item) {
        title = item.getItemTitle();
        background = item.getBackground();
        pixelWidth = item.getPixelWidth();
        pixelHeight = item.getPixelHeight();
        printWidth = item.getPrintWidth();
        printHeight = item.getPrintHeight();
        printStandard = item.getPrintStandard();
        float ratio = (float) pixelHeight / (float) pixelWidth;
        clipView.setDimenRatio(ratio);
        updateCropRatio(ratio + "");
    }

    /**
     * The overlay fills the parent minus SizeUtils.dp2px(50.0F) on each side. "1:ratio" is width
     * to height, so "1:1.4" makes it 1.4 times as tall as it is wide.
     */
    public final void updateCropRatio(String ratio) {
        // Fresh params replace the ones from the layout on each call; MATCH_CONSTRAINT with all
        // four parent constraints lets dimensionRatio decide the size.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.MATCH_CONSTRAINT);
        layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.leftMargin = SizeUtils.dp2px(50.0F);
        layoutParams.rightMargin = SizeUtils.dp2px(50.0F);
        layoutParams.dimensionRatio = "1:" + ratio;
        cropModelView.setLayoutParams(layoutParams);
    }

    /**
     * Called only from the startSegmentation worker thread, where it waits for the multipart post;
     * view work goes back through runOnUiThread. LinkedHashMap keeps the form fields in insertion
     * order.
     */
    public final void segmentBody(String base64Str) {
        try {
            Map<String, String> params = new LinkedHashMap<>();
            params.put("api_key", "YOUR_API_KEY");
            params.put("api_secret", "YOUR_API_SECRET");
            params.put("image_base64", base64Str);
            params.put("return_grayscale", "0");
            if (segmented){
                PrefsHelper.putInt("daldeBexTimes", PrefsHelper.getInt("daldeBexTimes", 0) + 1);
            }
            String response = DaldeBexUtil.postMultipart("https://api-cn.faceplusplus.com/humanbodypp/v2/segment", params);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The dialog closes on any reply; a null response then does nothing else, with
                    // no toast.
                    DaldeBexUtil.dismissDialog();
                    if (response != null) {
                        TestBean result = DaldeBexUtil.fromJson(response, TestBean.class);
                        // An unreadable reply, or an error reply without a body image, shows the
                        // error toast.
                        if (result != null && result.getBody_image() != null) {
                            if (!resumed) {
                                return;
                            }
                            resumed = false;
                            segmented = true;
                            // The decoded body image is handed to the edit screen through the
                            // shared store, not the intent.
                            RawByteStore.secondBytes = Base64.decode(result.getBody_image(), Base64.DEFAULT);
                            Intent intent = new Intent(DaldeBexCropActivity.this, DaldeBexEditActivity.class);
                            intent.putExtra("title", title);
                            intent.putExtra("pixelWidth", pixelWidth);
                            intent.putExtra("pixelHeight", pixelHeight);
                            intent.putExtra("printWidth", printWidth);
                            intent.putExtra("printHeight", printHeight);
                            intent.putExtra("background", background);
                            intent.putExtra("printStandard", printStandard);
                            // The request code lets onActivityResult finish this screen when the
                            // edit screen returns 123.
                            startActivityForResult(intent, 4545);

                        } else {
                            ToastUtils.showLong("出错了...");
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Any failure before the reply, including the post itself, only dismisses the dialog,
            // with no message.
            e.printStackTrace();
            runOnUiThread(new DismissLoadingTask(DaldeBexCropActivity.this));
        }
    }

    /**
     * Called from the timer's onFinish; runOnUiThread puts the dismissal on the UI thread.
     */
    public final void dismissLoading() {
        runOnUiThread(new DismissLoadingTask(DaldeBexCropActivity.this));
    }

}

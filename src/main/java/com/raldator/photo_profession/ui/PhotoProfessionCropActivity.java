/*
 * Lets the user frame a photo for a chosen ID-photo size, sends the framed crop to a remote
 * segmentation service and opens the edit screen with the result. initBaseView reads the size from
 * the intent and the photo bytes from RawByteStore.firstBytes, then loads the size list from the
 * photo_profession.json asset and marks the entry whose title matches. fillFromItem swaps in
 * another size's values and resets both the clip ratio and the overlay ratio. startCrop crops on a
 * worker thread and calls uploadForSegment there, and the reply is handled on the UI thread. The
 * decoded body image goes to RawByteStore.secondBytes, and the size fields go as extras to the
 * edit screen.
 */
package com.raldator.photo_profession.ui;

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
import com.raldator.photo_profession.view.ClipViewLayout;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;

import app.decompression.util.DecompressionUtils;
import app.daldebex.Base64Helper;
import app.photo.ui.RawByteStore;
import app.photo.ui.CropTypeSelectListener;
import app.photo.ui.CropHideClickListener;
import app.photo.ui.CropTipDismissListener;
import app.daldebex.ItemsTypeToken;
import app.photo.ui.CropTypeAdapter;
import app.photo.ui.PreferenceStore;
import app.photo.ui.ProceedClickListener;
import app.daldebex.DaldeBexUtil;
import permission.view.ViewUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PhotoProfessionCropActivity extends BFYBaseActivity {

    public ImageView resultImage;
    public String title, background;
    /**
     * Size values of the current type: pixelWidth and pixelHeight set the crop ratio, and all five
     * are forwarded to the edit screen.
     */
    public int pixelWidth, pixelHeight, printWidth, printHeight, printStandard;
    public ImageView cropModelImage;
    public Bitmap sourceBitmap;
    public ClipViewLayout clipLayout;
    public List<ItemsBean> items = new ArrayList<>();
    public RecyclerView photoTypeList;
    /**
     * Index of the entry whose title matches; if none matches, the counting loop leaves it equal
     * to items.size().
     */
    public int typeIndex;
    public CropTypeAdapter typeAdapter;
    public ConstraintLayout cropGuideLayout, cropGuideOneLayout;
    public TextView knowButton, titleText, knowOneButton;
    /**
     * Gate for launching the edit screen: a segmentation reply is dropped unless the screen is in
     * the foreground.
     */
    public boolean isResumed =false;
    /**
     * Fallback timer that closes the loading dialog; it is cancelled in onDestroy so it cannot
     * fire after the screen is gone.
     */
    public CountDownTimer countDownTimer;
    /**
     * Set after the first successful result; every later upload adds one to the stored
     * photoProfessionTimes count before posting.
     */
    public boolean photoProcessed;

    @Override
    public int getBaseLayout() {
        return R.layout.activity_photo_profession_crop;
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
        resultImage = findViewById(R.id.iv_result_make);
        cropModelImage = findViewById(R.id.iv_crop_model);
        clipLayout = findViewById(R.id.iv_dialog_result_photo);
        cropGuideLayout = findViewById(R.id.csl_crop_guide);
        cropGuideOneLayout = findViewById(R.id.csl_crop_guide_one);
        knowButton = findViewById(R.id.tv_i_know);
        knowOneButton = findViewById(R.id.tv_i_know_one);
        photoTypeList = findViewById(R.id.rv_photo_type);
        titleText = findViewById(R.id.tv_title);
        ViewUtils.applyPressAnimation(resultImage);
        ViewUtils.applyPressAnimation(knowButton);
        ViewUtils.applyPressAnimation(knowOneButton);
        knowButton.setOnClickListener(new CropTipDismissListener(this));
        knowOneButton.setOnClickListener(new CropHideClickListener(this));
        resultImage.setOnClickListener(new ProceedClickListener(this));
        // Without a title extra the screen closes, but finish() does not end this method, so the
        // asset list and adapters below are still built.
        if (getIntent() != null && getIntent().getStringExtra("title") != null) {
            title = getIntent().getStringExtra("title");
            background = getIntent().getStringExtra("background");
            pixelWidth = getIntent().getIntExtra("pixelWidth", 0);
            pixelHeight = getIntent().getIntExtra("pixelHeight", 0);
            printWidth = getIntent().getIntExtra("printWidth", 0);
            printHeight = getIntent().getIntExtra("printHeight", 0);
            printStandard = getIntent().getIntExtra("printStandard", 0);
            // The bytes are decoded once and the static field is cleared, so a recreated screen
            // finds null here and shows no source photo unless the field is set again.
            if (RawByteStore.firstBytes != null) {
                sourceBitmap = BitmapFactory.decodeByteArray(RawByteStore.firstBytes, 0, RawByteStore.firstBytes.length);
                RawByteStore.firstBytes = null;
            }
            if (sourceBitmap != null) {
                // Height over width, e.g. 295x413 px gives 1.4, which sizes both the clip area and
                // the overlay.
                float ratio = ((float) pixelHeight) / ((float) pixelWidth);
                clipLayout.setDimenRatio(ratio);
                updateCropRatio(ratio + "");
                clipLayout.setImageSrc(sourceBitmap);
            }
        } else {
            finish();
        }
        String json = DaldeBexUtil.readAssetText(PhotoProfessionCropActivity.this,"photo_profession.json");
        // Gson parses the asset's JSON array into a list of ItemsBean through the type token.
        items = new Gson().fromJson(json, new ItemsTypeToken().getType());

        // Counts entries until the title matches, e.g. a match at the fourth entry leaves
        // typeIndex at 3.
        for (ItemsBean item : items) {
            if (item.getItemTitle().equals(title)) {
                break;
            }
            typeIndex++;
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        photoTypeList.setLayoutManager(linearLayoutManager);
        // The adapter receives the matched index as its starting selection and reports taps
        // through CropTypeSelectListener.
        typeAdapter = new CropTypeAdapter(this, items, typeIndex, new CropTypeSelectListener(this));
        photoTypeList.setAdapter(typeAdapter);
        // Scrolls so two entries come before the selected one, e.g. typeIndex 5 scrolls to
        // position 3; indexes 0 to 2 are already visible from the start.
        if (typeIndex > 2) {
            photoTypeList.scrollToPosition(typeIndex - 2);
        }
        // On the first visit (the preference defaults to true) the guide shows a second list that
        // shares typeAdapter, so both lists show the same items and selection.
        if (PreferenceStore.getBoolean("firstIntoCropPhotoProfession", true)) {
            RecyclerView guideList = findViewById(R.id.rc_crop_guide);
            LinearLayoutManager guideLayoutManager = new LinearLayoutManager(this);
            guideLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            guideList.setLayoutManager(guideLayoutManager);
            guideList.setAdapter(typeAdapter);
            if (typeIndex > 2) {
                guideList.scrollToPosition(typeIndex - 2);
            }
            cropGuideOneLayout.setVisibility(View.VISIBLE);
        }
    }

    public Handler handler =new Handler();
    /**
     * Hides the title text when posted to handler; the null check covers a run before the view is
     * bound.
     */
    public Runnable hideTitleTask = new Runnable() {
        @Override
        public void run() {
            if (titleText!= null) {
                titleText.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (isFinishing()){
            return;
        }
        // When the edit screen started with request code 4545 returns result code 123, this screen
        // closes as well.
        if (requestCode == 4545 && resultCode == 123) {
            finish();
        }
    }

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed =true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
    }

    private void onCloseClick(View view) {
        finish();
    }

    /**
     * Builds new layout params on every call, so any size the layout file gave the overlay is
     * replaced. The overlay stays centred in the parent.
     */
    public final void updateCropRatio(String ratio) {
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.MATCH_CONSTRAINT);
        layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.leftMargin = DecompressionUtils.dpToPx(50.0F);
        layoutParams.rightMargin = DecompressionUtils.dpToPx(50.0F);
        // "1:" + ratio gives width:height, so "1:1.4" makes the overlay 1.4 times taller than
        // wide. The MATCH_CONSTRAINT size with all four parent constraints lets the ratio and the
        // 50dp side margins set the size.
        layoutParams.dimensionRatio = "1:" + ratio;
        cropModelImage.setLayoutParams(layoutParams);
    }

    /**
     * Copies a type's size values into the fields and reapplies the height/width ratio to both the
     * clip area and the overlay; the source bitmap stays as it is.
     */
    public final void fillFromItem(ItemsBean item) {
        title = item.getItemTitle();
        background = item.getBackground();
        pixelWidth = item.getPixelWidth();
        pixelHeight = item.getPixelHeight();
        printWidth = item.getPrintWidth();
        printHeight = item.getPrintHeight();
        printStandard = item.getPrintStandard();
        float ratio = ((float) pixelHeight) / ((float) pixelWidth);
        clipLayout.setDimenRatio(ratio);
        updateCropRatio(ratio + "");
    }

    /**
     * Shows the loading dialog, starts an 11 second fallback timer that closes it, then crops,
     * converts to bytes and Base64-encodes on a worker thread before uploading from that thread.
     */
    public final void startCrop() {
        if (ViewUtils.isDoubleClick()) {
            return;
        }
        DaldeBexUtil.showIdDialog(this, "证件照制作中");
        // 11000 ms total with 1000 ms ticks; ticks do nothing, and only onFinish matters.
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
        // The crop, encoding and network call all run off the UI thread; uploadForSegment blocks
        // this thread until the reply arrives.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = clipLayout.cropBitmap();
                byte[] data = DaldeBexUtil.bitmapToBytes(bitmap);
                String base64 = Base64Helper.encode(data);
                uploadForSegment(base64);
            }
        }).start();
    }

    // 上传到服务端
    public final void uploadForSegment(String base64) {
        try {
            // LinkedHashMap keeps the form fields in insertion order in the multipart body.
            Map<String, String> params = new LinkedHashMap<>();
            params.put("api_key", "YOUR_API_KEY");
            params.put("api_secret", "YOUR_API_SECRET");
            params.put("image_base64", base64);
            params.put("return_grayscale", "0");
            if (photoProcessed){
                int photoProfessionTimes = PreferenceStore.getInt("photoProfessionTimes", 0);
                PreferenceStore.putInt("photoProfessionTimes", photoProfessionTimes +1);
            }
            // Blocking POST on the calling worker thread; a null reply only closes the dialog,
            // with no toast.
            String response = DaldeBexUtil.postMultipart("https://api-cn.faceplusplus.com/humanbodypp/v2/segment", params);
            // Reply handling touches views and starts an activity, so it is posted to the UI
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DaldeBexUtil.dismissDialog();
                    if (response != null) {
                        TestBean bean = DaldeBexUtil.fromJson(response, TestBean.class);
                        // An unreadable reply, or an error reply without a body image, shows the
                        // error toast.
                        if (bean != null && bean.getBody_image() != null) {
                            // A reply that arrives while the screen is paused is discarded, and
                            // nothing is launched.
                            if (!isResumed){
                                return;
                            }
                            // Cleared before launching so a further reply cannot open a second
                            // edit screen until onResume runs again.
                            isResumed =false;
                            photoProcessed =true;
                            // The segmented image is handed to the edit screen through a static
                            // field.
                            RawByteStore.secondBytes = Base64.decode(bean.getBody_image(), Base64.DEFAULT);
                            Intent intent = new Intent(PhotoProfessionCropActivity.this, PhotoProfessionEditActivity.class);
                            intent.putExtra("title", title);
                            intent.putExtra("pixelWidth", pixelWidth);
                            intent.putExtra("pixelHeight", pixelHeight);
                            intent.putExtra("printWidth", printWidth);
                            intent.putExtra("printHeight", printHeight);
                            intent.putExtra("background", background);
                            intent.putExtra("printStandard", printStandard);
                            // Request code 4545 is what onActivityResult checks to close this
                            // screen when editing finishes.
                            startActivityForResult(intent, 4545);
                        } else {
                            ToastUtils.showLong("出错了...");
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            runOnUiThread(new DismissLoadingTask(this));
        }
    }

    /**
     * Used by the timer's onFinish; posting through runOnUiThread keeps the dismissal on the UI
     * thread.
     */
    public final void dismissLoading() {
        runOnUiThread(new DismissLoadingTask(this));
    }

}

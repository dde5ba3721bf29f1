/*
 * Camera screen for one ID-photo preset: it reads the preset extras, shows a live CameraView, and
 * passes a captured frame or an album pick through remote face detection before opening the crop
 * screen. initBaseView needs a non-null "title" extra; without it the activity finishes and the
 * camera listener is never attached. CameraEventHandler.onPictureTaken closes the camera, then on
 * a worker thread decodes, rotates, scales and optionally mirrors the frame, stores the bytes in
 * RawByteStore.firstBytes and calls detectFace. detectFace blocks on the network, then on the UI
 * thread either opens the crop screen and finishes, or shows a no-face dialog and reopens the
 * camera for camera-sourced images.
 */
package com.raldator.photo_profession.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raldator.photo_travel.bean.FaceResult;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.otaliastudios.cameraview.CameraView;

import app.daldebex.Base64Helper;
import app.photo.ui.RawByteStore;
import app.photo.ui.TutorialClickListener;
import app.photo.ui.DismissDialogTask;
import app.photo.ui.CameraFacingClickListener;
import app.photo.ui.CaptureClickListener;
import app.photo.ui.FlashToggleClickListener;
import app.photo.ui.GsonHolder;
import app.photo.ui.PreferenceStore;
import app.photo.ui.StoragePermissionClickListener;
import app.daldebex.DaldeBexUtil;
import permission.view.ViewUtils;
import com.blankj.utilcode.util.UriUtils;
import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraOptions;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.VideoResult;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class PhotoProfessionCameraActivity extends BFYBaseActivity {

    /**
     * The preset fields are copied from the launching intent and passed unchanged to the crop
     * screen.
     */
    public String title;
    public int pixelWidth;
    public int pixelHeight;
    public int printWidth;
    public int printHeight;
    public String background;
    public int printStandard;
    public CameraView cameraView;
    public ImageView takeButton;
    public TextView titleView;
    public ImageView tutorialButton;
    public ImageView templateButton;
    public TextView albumButton;
    public TextView flipButton;
    public ImageView flashButton;
    public int mirrorMode = 0; // 镜像模式，默认是0:原图
    /**
     * Half the display size, computed at the end of initBaseView. Both the album decode and the
     * capture scaling use these bounds.
     */
    public int halfWidth;
    public int halfHeight;

    @Override
    public int getBaseLayout() {
        return R.layout.activity_photo_profession_camera;
    }

    /**
     * Written only on the capture thread; each processing step replaces the previous bitmap.
     */
    public Bitmap capturedBitmap = null;

    @Override
    public void initBaseView(Bundle bundle) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setSwipeBackEnable(false);
        ViewUtils.fitViewToBannerHeight(this, findViewById(R.id.iv_screen));
        findViewById(R.id.iv_close).setOnClickListener(this::onCloseClick);
        setBarForBlack();
        takeButton = findViewById(R.id.iv_camera_take);
        albumButton = findViewById(R.id.tv_camera_album);
        flipButton = findViewById(R.id.tv_camera_flip);
        flashButton = findViewById(R.id.iv_camera_flash);
        tutorialButton = findViewById(R.id.iv_camera_tutorial);
        templateButton = findViewById(R.id.iv_camera_template);
        titleView = findViewById(R.id.tv_title);
        cameraView = findViewById(R.id.camera);
        ViewUtils.applyPressAnimation(takeButton);
        ViewUtils.applyPressAnimation(albumButton);
        ViewUtils.applyPressAnimation(flipButton);
        ViewUtils.applyPressAnimation(flashButton);
        // Each listener receives this activity and acts through its public members and methods.
        takeButton.setOnClickListener(new CaptureClickListener(this));
        flipButton.setOnClickListener(new CameraFacingClickListener(this));
        albumButton.setOnClickListener(new StoragePermissionClickListener(this));
        flashButton.setOnClickListener(new FlashToggleClickListener(this));
        tutorialButton.setOnClickListener(new TutorialClickListener(this));
        // Without a title extra the activity finishes, and the camera lifecycle and listener are
        // never set up.
        if (getIntent() != null && getIntent().getStringExtra("title") != null) {
            title = getIntent().getStringExtra("title");
            background = getIntent().getStringExtra("background");
            pixelWidth = getIntent().getIntExtra("pixelWidth", 0);
            pixelHeight = getIntent().getIntExtra("pixelHeight", 0);
            printWidth = getIntent().getIntExtra("printWidth", 0);
            printHeight = getIntent().getIntExtra("printHeight", 0);
            printStandard = getIntent().getIntExtra("printStandard", 0);
            titleView.setText("已选类型：" + title);
            // Binding to the lifecycle lets CameraView open and close with the activity's resume
            // and pause.
            cameraView.setLifecycleOwner(this);
            cameraView.addCameraListener(new CameraEventHandler());
            Toast.makeText(this, "请尽量选择白色作为背景", Toast.LENGTH_LONG).show();
            // The flag defaults to true, so the tutorial appears on the first visit only, and the
            // flag is cleared right after it is shown.
            boolean firstInto = PreferenceStore.getBoolean("firstIntoCameraPhotoProfession", true);
            if (firstInto) {
                DaldeBexUtil.showTutorialDialog(this); // 首次进入拍摄页，在sp存储，弹出提示窗
                PreferenceStore.putBoolean("firstIntoCameraPhotoProfession", false);
            }
        } else {
            finish();
        }
        // This still runs after finish() is called in the else branch.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        halfWidth = displayMetrics.widthPixels / 2;
        halfHeight = displayMetrics.heightPixels / 2;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (isFinishing()) return;
        // Request code 101 matches the one pickFromAlbum passes.
        if (requestCode == 101 && resultCode == RESULT_OK && data != null) {
            final Uri uri = data.getData();
            DaldeBexUtil.showIdDialog(this, "人像识别中"); // 显示加载弹窗
            new Thread(new Runnable() {
                @Override
                public void run() {
                    File imageFile = UriUtils.uri2File(uri);
                    Bitmap originalBitmap = DaldeBexUtil.decodeSampledBitmap(imageFile.getAbsolutePath(), halfWidth, halfHeight);
                    byte[] originalBytes = DaldeBexUtil.bitmapToBytes(originalBitmap);
                    RawByteStore.firstBytes = originalBytes;
                    String base64 = Base64Helper.encode(originalBytes);
                    // Passing false means the camera is not reopened on the normal result paths,
                    // since nothing closed it. The catch path still reopens it when cameraView
                    // exists.
                    detectFace(base64, false);
                }
            }).start();
        }
    }

    private void onCloseClick(View view) {
        finish();
    }

    public final void pickFromAlbum() {
        DaldeBexUtil.startImagePick(this, 101);
    }

    @Override
    public void initAnylayerShow() {

    }

    @Override
    public void onPrepareCreate() {

    }

    /**
     * Called on a worker thread and does the same request and counter increment as the list
     * screen. enableCamera is true only for captured frames, whose camera was closed in
     * onPictureTaken and must be reopened after a failed detection.
     */
    public final void detectFace(String base64, boolean enableCamera) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("image", base64);
            params.put("face_field", "faceshape,facetype");
            params.put("image_type", "BASE64");
            String json = GsonHolder.gson.toJson(params);
            String token = DaldeBexUtil.requestBaiduToken();
            int times = PreferenceStore.getInt("photoProfessionTimes", 0);
            PreferenceStore.putInt("photoProfessionTimes", times + 1);
            final String response = DaldeBexUtil.postJsonWithToken("https://aip.baidubce.com/rest/2.0/face/v3/detect", token, "application/json", json);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FaceResult faceResult = DaldeBexUtil.fromJson(response, FaceResult.class);
                    if (faceResult != null) {
                        if (faceResult.getError_code() == 0) {
                            if (faceResult.getResult().getFace_num() == 1) {
                                DaldeBexUtil.dismissDialog();
                                Intent myIntent = new Intent(PhotoProfessionCameraActivity.this, PhotoProfessionCropActivity.class);
                                myIntent.putExtra("title", title);
                                myIntent.putExtra("pixelWidth", pixelWidth);
                                myIntent.putExtra("pixelHeight", pixelHeight);
                                myIntent.putExtra("printWidth", printWidth);
                                myIntent.putExtra("printHeight", printHeight);
                                myIntent.putExtra("background", background);
                                myIntent.putExtra("printStandard", printStandard);
                                startActivity(myIntent);
                                // Finishing means that going back from the crop screen skips the
                                // camera.
                                finish();
                            } else {
                                DaldeBexUtil.dismissDialog();
                                DaldeBexUtil.showNoFaceDialog(PhotoProfessionCameraActivity.this, 1, enableCamera);
                                if (cameraView != null && enableCamera) {
                                    cameraView.open();
                                }
                            }
                        } else {
                            DaldeBexUtil.dismissDialog();
                            DaldeBexUtil.showNoFaceDialog(PhotoProfessionCameraActivity.this, 0, enableCamera);
                            if (cameraView != null && enableCamera) {
                                cameraView.open();
                            }
                        }
                    } else {
                        DaldeBexUtil.dismissDialog();
                        if (cameraView != null && enableCamera) {
                            cameraView.open();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Two posts run in order: the dialog is dismissed, then the camera is reopened. This
            // reopen happens whatever enableCamera was.
            runOnUiThread(new DismissDialogTask(this));
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (cameraView != null) {
                        cameraView.open();
                    }
                }
            });
        }
    }

    /**
     * Most callbacks only delegate to the superclass. onPictureTaken does the processing, and
     * onCameraError logs the reason code.
     */
    public class CameraEventHandler extends CameraListener {

        public CameraEventHandler() {
        }

        @Override
        public void onCameraError(@NonNull CameraException exception) {
            super.onCameraError(exception);
            Log.e("2004", "Got CameraException #" + exception.getReason());
        }

        @Override
        public void onCameraClosed() {
            super.onCameraClosed();
        }

        @Override
        public void onPictureShutter() {
            super.onPictureShutter();
        }

        @Override
        public void onExposureCorrectionChanged(float newValue, @NonNull float[] bounds, @Nullable PointF[] fingers) {
            super.onExposureCorrectionChanged(newValue, bounds, fingers);
        }

        @Override
        public void onZoomChanged(float newValue, @NonNull float[] bounds, @Nullable PointF[] fingers) {
            super.onZoomChanged(newValue, bounds, fingers);
        }

        @Override
        public void onPictureTaken(@NonNull PictureResult result) {
            super.onPictureTaken(result);
            // Closing stops the preview while the frame is processed. detectFace reopens the
            // camera when detection does not lead to the crop screen.
            cameraView.close();
            try {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // A positive rotation is applied before scaling, so the scaled size
                        // follows the upright orientation; with a rotation of 0 the data is
                        // decoded directly.
                        if (result.getRotation() > 0) {
                            capturedBitmap = DaldeBexUtil.rotateBitmap(result.getRotation(), BitmapFactory.decodeByteArray(result.getData(), 0, result.getData().length));
                            capturedBitmap = DaldeBexUtil.scaleBitmap(capturedBitmap, halfWidth, halfHeight);
                        } else {
                            capturedBitmap = BitmapFactory.decodeByteArray(result.getData(), 0, result.getData().length);
                            capturedBitmap = DaldeBexUtil.scaleBitmap(capturedBitmap, halfWidth, halfHeight);
                        }
                        if (mirrorMode == 1) {
                            // postScale(-1, 1) maps x to -x. createBitmap with this matrix places
                            // the flipped pixels back inside the same width and height.
                            Matrix matrix = new Matrix();
                            matrix.postScale(-1, 1);
                            capturedBitmap = Bitmap.createBitmap(capturedBitmap, 0, 0, capturedBitmap.getWidth(), capturedBitmap.getHeight(), matrix, true);
                        }
                        // Detection, and with it the reopening of the camera, only happens when a
                        // bitmap exists here.
                        if (capturedBitmap != null) {
                            // The bitmap is scaled again with the same bounds before it is
                            // compressed to bytes and encoded.
                            byte[] originalBytes = DaldeBexUtil.bitmapToBytes(DaldeBexUtil.scaleBitmap(capturedBitmap, halfWidth, halfHeight));
                            RawByteStore.firstBytes = originalBytes;
                            String base64 = Base64Helper.encode(originalBytes);
                            detectFace(base64, true);
                        }
                    }
                }).start();
            } catch (UnsupportedOperationException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onVideoTaken(@NonNull VideoResult result) {
            super.onVideoTaken(result);
        }

        @Override
        public void onCameraOpened(@NonNull CameraOptions options) {
        }
    }
}

/*
 * Runs the camera step of the photo flow: it reads the chosen photo spec from the launching
 * intent, then gets an image from either the CameraView shutter or an album pick. Both paths
 * decode on a worker thread and scale against half the screen width and height. They then store
 * the bytes in RawByteStore.firstBytes and call detectFace with their Base64 text. detectFace
 * fetches a token and posts to a remote face-detection endpoint, then on the UI thread opens
 * DaldeBexCropActivity with the same extras only when exactly one face is reported. Any other
 * outcome closes the loading dialog and, for camera shots, reopens the camera.
 */
package com.raldator.photo_travel.ui;

import android.app.Activity;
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
import app.daldebex.TutorialClickListener;
import app.daldebex.CameraCaptureListener;
import app.daldebex.CameraSwitchListener;
import app.daldebex.FlashToggleListener;
import app.daldebex.GsonHolder;
import app.daldebex.DaldeBexUtil;
import app.daldebex.PrefsHelper;
import app.daldebex.RawByteStore;
import app.daldebex.StoragePermissionListener;
import permission.view.ViewUtils;
import com.blankj.utilcode.util.UriUtils;
import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraOptions;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.VideoResult;

import java.util.HashMap;
import java.util.Map;

public class DaldeBexCameraActivity extends BFYBaseActivity {

    /**
     * When 1, onPictureTaken mirrors the shot left to right before detection; any other value
     * leaves it as taken.
     */
    public int cameraFacing = 0;
    public CameraView cameraView;
    public ImageView takeButton, flashButton, tutorialButton, templateButton;
    public TextView albumText, flipText, titleText;

    /**
     * Written on the picture worker thread in onPictureTaken; it holds the latest decoded,
     * rotated, scaled and possibly mirrored shot.
     */
    public Bitmap photoBitmap = null;
    /**
     * Both halves are set at the end of initBaseView and serve as the decode and scale bounds for
     * camera and album images.
     */
    public int halfScreenWidth;
    public int halfScreenHeight;

    /**
     * Photo spec from the launching intent; detectFace forwards all seven values unchanged as
     * extras to the crop screen.
     */
    public String title, background;
    /**
     * The int extras default to 0 when the intent lacks them.
     */
    public int pixelWidth, pixelHeight, printWidth, printHeight, printStandard;//像素、打印、规格

    //拍照的入口
    @Override
    public int getBaseLayout() {
        return R.layout.activity_photo_travel_camera;
    }

    @Override
    public void onPrepareCreate() {

    }

    /**
     * Binds views and listeners before checking the intent, so they are set up even when the
     * activity then finishes; finish() does not return, so the screen metrics at the end are still
     * computed.
     */
    @Override
    public void initBaseView(Bundle savedInstanceState) {
        // Keeps the display on while the preview is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setSwipeBackEnable(false);
        ViewUtils.fitViewToBannerHeight(this, findViewById(R.id.iv_screen));
        findViewById(R.id.iv_close).setOnClickListener(this::onCloseClicked);
        setBarForBlack();
        takeButton = findViewById(R.id.iv_camera_take);
        albumText = findViewById(R.id.tv_camera_album);
        flipText = findViewById(R.id.tv_camera_flip);
        flashButton = findViewById(R.id.iv_camera_flash);
        tutorialButton = findViewById(R.id.iv_camera_tutorial);
        templateButton = findViewById(R.id.iv_camera_template);
        titleText = findViewById(R.id.tv_title);
        cameraView = findViewById(R.id.camera);

        ViewUtils.applyPressAnimation(takeButton);
        ViewUtils.applyPressAnimation(albumText);
        ViewUtils.applyPressAnimation(flipText);
        ViewUtils.applyPressAnimation(flashButton);
        takeButton.setOnClickListener(new CameraCaptureListener(DaldeBexCameraActivity.this));
        flipText.setOnClickListener(new CameraSwitchListener(DaldeBexCameraActivity.this));
        albumText.setOnClickListener(new StoragePermissionListener(DaldeBexCameraActivity.this));
        flashButton.setOnClickListener(new FlashToggleListener(DaldeBexCameraActivity.this));
        tutorialButton.setOnClickListener(new TutorialClickListener(DaldeBexCameraActivity.this));

        // Only the "title" extra is required; a missing intent or title finishes the screen.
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
            titleText.setText("已选类型：" + title);

            // With the activity as lifecycle owner, CameraView opens and closes the camera as the
            // activity resumes and pauses, so no explicit open is needed here.
            cameraView.setLifecycleOwner(this);
            cameraView.addCameraListener(new PhotoCameraListener());

            // The toast asks the user to prefer a white background.
            Toast.makeText(this, "请尽量选择白色作为背景", Toast.LENGTH_LONG).show();

            // The flag defaults to true, so the tutorial dialog shows on the first entry only and
            // the flag is then stored as false.
            if (PrefsHelper.getBoolean("firstIntoCameraDaldeBex", true)) {
                DaldeBexUtil.showTutorialDialog(DaldeBexCameraActivity.this);
                PrefsHelper.putBoolean("firstIntoCameraDaldeBex", false);
            }
        }
        // Example: a 1080 x 2400 display gives halfScreenWidth 540 and halfScreenHeight 1200.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        halfScreenWidth = dm.widthPixels / 2;
        halfScreenHeight = dm.heightPixels / 2;

    }

    @Override
    public void initAnylayerShow() {

    }

    private void onCloseClicked(View v) {
        finish();
    }

    /**
     * Request code 101 here must match the check in onActivityResult.
     */
    public final void openAlbum() {
        DaldeBexUtil.startImagePick(DaldeBexCameraActivity.this, 101);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result delivered while the activity is finishing is dropped.
        if (isFinishing()) return;

        // A cancelled pick or missing data does nothing, so no dialog is shown.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK && data != null) {
            Uri selectedImageUri = data.getData();
            // Shown before the worker starts; detectFace dismisses it on every path.
            DaldeBexUtil.showIdDialog(DaldeBexCameraActivity.this, "人像识别中");
            // File access, decoding and the network calls in detectFace stay off the UI thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String path = UriUtils.uri2File(selectedImageUri).getAbsolutePath();
                    Bitmap bm = DaldeBexUtil.decodeSampledBitmap(path, halfScreenWidth, halfScreenHeight);
                    // Stored before detection because DaldeBexCropActivity reads the image from
                    // this shared field, not from the intent.
                    RawByteStore.firstBytes = DaldeBexUtil.bitmapToBytes(bm);
                    // With reAutoTake false, a reply without exactly one face shows the dialog but
                    // leaves the camera alone.
                    detectFace(Base64Helper.encode(RawByteStore.firstBytes), false);
                }
            }).start();
        }
    }

    /**
     * Both callers run this on a worker thread, and it waits for the token request and the post
     * there; every view change goes back through runOnUiThread. The JSON body carries the Base64
     * image, image_type BASE64 and the requested face fields.
     */
    public final void detectFace(String base64, boolean reAutoTake) {
        try {
            Map<String, String> postMap = new HashMap<>();
            postMap.put("image", base64);
            postMap.put("face_field", "faceshape,facetype");
            postMap.put("image_type", "BASE64");
            String postContent = GsonHolder.gson.toJson(postMap);

            String accessToken = DaldeBexUtil.requestBaiduToken();

            // The daldeBexTimes counter is bumped before the post, so a request that later fails
            // or finds no face still counts.
            PrefsHelper.putInt("daldeBexTimes", PrefsHelper.getInt("daldeBexTimes", 0) + 1);
            String faceJson = DaldeBexUtil.postJsonWithToken("https://aip.baidubce.com/rest/2.0/face/v3/detect", accessToken, "application/json", postContent);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //将faceJson写进FaceResult，判断face_num，如果是1就执行下列操作，否则弹框告知
                    FaceResult result = DaldeBexUtil.fromJson(faceJson, FaceResult.class);
                    // A null, empty or unreadable response only closes the dialog, with no message.
                    if (result != null) {
                        // A nonzero error_code shows the dialog with type 0; error_code 0 goes on
                        // to the face count.
                        if (result.getError_code() == 0) {
                            // Exactly one face is required; for example, face_num 0 or 2 shows the
                            // dialog with type 1.
                            if (result.getResult().getFace_num() == 1) {
                                DaldeBexUtil.dismissDialog();

                                // The image itself travels through RawByteStore.firstBytes; only
                                // the spec goes in the extras.
                                Intent intent = new Intent(DaldeBexCameraActivity.this, DaldeBexCropActivity.class);
                                intent.putExtra("title", title);
                                intent.putExtra("pixelWidth", pixelWidth);
                                intent.putExtra("pixelHeight", pixelHeight);
                                intent.putExtra("printWidth", printWidth);
                                intent.putExtra("printHeight", printHeight);
                                intent.putExtra("background", background);
                                intent.putExtra("printStandard", printStandard);
                                startActivity(intent);
                                // Finishing removes the camera screen, so going back from the crop
                                // screen does not return here.
                                finish();
                            } else {
                                DaldeBexUtil.dismissDialog();
                                DaldeBexUtil.showNoFaceDialog(DaldeBexCameraActivity.this, 1, reAutoTake);
                                if (cameraView != null) {
                                    // onPictureTaken closed the camera, so only camera shots
                                    // reopen it for another try.
                                    if (reAutoTake) cameraView.open();
                                }
                            }
                        } else {
                            DaldeBexUtil.dismissDialog();
                            DaldeBexUtil.showNoFaceDialog(DaldeBexCameraActivity.this, 0, reAutoTake);
                            if (cameraView != null) {
                                if (reAutoTake) cameraView.open();
                            }
                        }
                    } else {
                        DaldeBexUtil.dismissDialog();
                        if (cameraView != null) {
                            if (reAutoTake) cameraView.open();
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Any failure in building the body, fetching the token or posting lands here: the
            // dialog is dismissed and the camera is reopened whatever reAutoTake is.
            e.printStackTrace();
            runOnUiThread(DaldeBexUtil::dismissDialog);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (cameraView != null) cameraView.open();
                }
            });
        }
    }

    /**
     * Only onPictureTaken and onCameraError do work; the other overrides just call super or are
     * empty.
     */
    public class PhotoCameraListener extends CameraListener {

        public PhotoCameraListener() {
        }

        @Override
        public void onCameraError(@NonNull CameraException exception) {
            super.onCameraError(exception);
            // Logs the CameraException reason code under tag 2004.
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

        /**
         * Closes the camera first so the preview stops while the shot is decoded and checked;
         * detectFace reopens it after a failed check.
         */
        @Override
        public void onPictureTaken(@NonNull PictureResult picture) {
            super.onPictureTaken(picture);

            cameraView.close();

            try {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // A positive picture.getRotation() sends the decoded bitmap through rotateBitmap
                        // before scaling.
                        if (picture.getRotation() > 0) {
                            photoBitmap = DaldeBexUtil.rotateBitmap(picture.getRotation(), BitmapFactory.decodeByteArray(picture.getData(), 0, picture.getData().length));
                            photoBitmap = DaldeBexUtil.scaleBitmap(photoBitmap, halfScreenWidth, halfScreenHeight);
                        } else {
                            photoBitmap = BitmapFactory.decodeByteArray(picture.getData(), 0, picture.getData().length);
                            photoBitmap = DaldeBexUtil.scaleBitmap(photoBitmap, halfScreenWidth, halfScreenHeight);
                        }
                        // cameraFacing 1 flips the scaled bitmap horizontally through a -1 x
                        // scale; the filter flag smooths the copy.
                        if (cameraFacing == 1) {
                            Matrix matrix = new Matrix();
                            matrix.postScale(-1f, 1f);   //解决前置摄像头反转问题
                            photoBitmap = Bitmap.createBitmap(photoBitmap, 0, 0, photoBitmap.getWidth(), photoBitmap.getHeight(), matrix, true);
                        }
                        if (photoBitmap != null) {
                            // Scaled against the same bounds again before compression; the bytes
                            // are stored for the crop screen ahead of detection.
                            RawByteStore.firstBytes = DaldeBexUtil.bitmapToBytes(DaldeBexUtil.scaleBitmap(photoBitmap, halfScreenWidth, halfScreenHeight));
                            // reAutoTake true lets a failed check reopen the camera closed above.
                            detectFace(Base64Helper.encode(RawByteStore.firstBytes), true);
                        }
                    }
                }).start();
            } catch (UnsupportedOperationException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onVideoTaken(@NonNull VideoResult video) {
            super.onVideoTaken(video);
        }

        @Override
        public void onCameraOpened(@NonNull CameraOptions report) {
        }

    }
}

/*
 * Lists ID-photo size presets loaded from a bundled JSON asset and sends the chosen preset either
 * to the camera screen or, through the system image picker, to remote face detection and then the
 * crop screen. startActivity stores the PermissionHelper in a static field before launching, and
 * initBaseView checks the passed security string against the package name. initBaseView clears the
 * daily counter, computes half-screen bounds, and loads items before building the RecyclerView,
 * because the adapter is created with the list that exists at that moment. clickData holds the
 * preset tapped last; launchCamera and the face-detection callback read it to fill the intent
 * extras. Album results come back to onActivityResult with request code 101, are decoded and
 * encoded on a worker thread, and runFaceDetection posts its outcome back to the UI thread.
 */
package com.raldator.photo_profession.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.photo_travel.bean.FaceResult;
import com.raldator.photo_travel.bean.ItemsBean;
import com.raldator.security.SecurityVerify;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.photo.ui.BottomAlphaAnim;
import app.photo.ui.DialogCallback;
import app.photo.ui.GsonHolder;
import app.daldebex.Base64Helper;
import app.photo.ui.RawByteStore;
import app.photo.ui.HomeItemAdapter;
import app.photo.ui.PermissionHelper;
import app.photo.ui.PhotoHelper;
import app.photo.ui.PreferenceStore;
import app.photo.ui.SizeDialogBinder;
import app.daldebex.DaldeBexUtil;
import permission.view.ViewUtils;
import com.blankj.utilcode.util.UriUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import per.goweii.anylayer.AnyLayer;

public class PhotoProfessionActivity extends BFYBaseActivity {

    /**
     * loadItems replaces this reference outright. The adapter keeps the list it was given, so
     * loadItems must run before initRecyclerView or the adapter would show the empty initial list.
     */
    public List<ItemsBean> items = new ArrayList<>();
    public RecyclerView recyclerView;
    public HomeItemAdapter adapter;
    /**
     * halfWidth and halfHeight are half the display size in pixels and serve as the decode bounds
     * for picked images. For example, a 1080x2340 display gives 540x1170.
     */
    public int halfWidth;
    public int halfHeight;
    /**
     * The field is static, so startActivity assigns it before the intent starts and every instance
     * shares it. When it is null, the tap handlers pass their checks and then do nothing.
     */
    public static PermissionHelper permissionHelper;
    /**
     * Holds the preset tapped last. It must be set before launchCamera or the face-detection
     * result reads its getters.
     */
    public ItemsBean clickData;
    public TextView tvSecurity;

    /**
     * The helper is stored before startActivity is called so that the click handlers find it once
     * the new activity is created.
     */
    public static void startActivity(Context context, String security, PermissionHelper permissionHelper) {
        PhotoProfessionActivity.permissionHelper = permissionHelper;
        Intent intent = new Intent(context, PhotoProfessionActivity.class);
        intent.putExtra("security", security);
        context.startActivity(intent);
    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_photo_profession;
    }

    @Override
    public void initBaseView(Bundle bundle) {
        // The counter is cleared first, so the stored date is up to date before any item can be
        // tapped.
        checkDailyReset();
        setSwipeBackEnable(false);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        tvSecurity = findViewById(R.id.tvSecurity);
        String security = getIntent().getStringExtra("security");
        // A failed check only makes the notice visible; the rest of the setup still runs.
        if (!SecurityVerify.securityPackageName(getPackageName(), security)) {
            tvSecurity.setVisibility(View.VISIBLE);
        }
        ViewUtils.fitViewToBannerHeight(this, findViewById(R.id.iv_screen));
        findViewById(R.id.iv_close).setOnClickListener(this::onCloseClick);
        setBarForBlack();
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        halfWidth = displayMetrics.widthPixels / 2;
        halfHeight = displayMetrics.heightPixels / 2;
        // Items must load before initRecyclerView, which hands this list to the adapter.
        loadItems();
        initRecyclerView();
    }

    private void onCloseClick(View view) {
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result that arrives while the activity is closing starts no dialog and no thread.
        if (isFinishing()) return;

        // Request code 101 matches the one pickFromAlbum passes to the image picker.
        if (requestCode == 101 && resultCode == RESULT_OK && data != null) {

            final Uri uri = data.getData();
            DaldeBexUtil.showIdDialog(this, "人像识别中"); // 显示加载弹窗
            // Decoding, encoding and the blocking network call in runFaceDetection all run off the
            // main thread; runFaceDetection hands its result back to the UI thread itself.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    File imageFile = UriUtils.uri2File(uri);
                    // The picked file is decoded using the half-screen bounds, which keeps the
                    // encoded upload small.
                    Bitmap bitmap = DaldeBexUtil.decodeSampledBitmap(imageFile.getAbsolutePath(), halfWidth, halfHeight);
                    byte[] originalBytes = DaldeBexUtil.bitmapToBytes(bitmap);
                    // The same bytes that are encoded for detection are kept in
                    // RawByteStore.firstBytes, overwriting the bytes from any earlier pick.
                    RawByteStore.firstBytes = originalBytes;
                    String base64 = Base64Helper.encode(originalBytes);
                    runFaceDetection(base64);
                }
            }).start();
        }
    }

    public final void loadItems() {
        String json = DaldeBexUtil.readAssetText(this, "photo_profession.json");
        Gson gson = new Gson();
        // A TypeToken is needed because the element type of List<ItemsBean> is erased at runtime
        // and Gson could not recover it otherwise.
        items = gson.fromJson(json, new TypeToken<List<ItemsBean>>() {
        }.getType());
    }

    public final void initRecyclerView() {
        recyclerView = findViewById(R.id.rv_home);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new HomeItemAdapter(this, items, new HomeItemAdapter.HomeItemListener() {
            @Override
            public void onCameraItemClick(int position) {
                // A rapid second tap returns here before clickData changes.
                if (ViewUtils.isDoubleClick()) return;
                clickData = items.get(position);
                // If shouldShowAd returns false, the times error dialog is shown and no permission
                // is requested.
                if (PhotoHelper.shouldShowAd()) {
                    if (permissionHelper != null) {
                        // When the permission is granted, the lambda calls the listener's own
                        // onCameraGranted below, which launches the camera screen.
                        permissionHelper.requestPermissions(PhotoProfessionActivity.this, "photo_profession_camera2", "相机权限:用于拍摄图片进行证件照制作", new String[]{Manifest.permission.CAMERA}, () -> {
                            onCameraGranted();
                        });
                    }
                } else {
                    PhotoHelper.showTimesErrorDialog(PhotoProfessionActivity.this);
                }
            }

            @Override
            public void onPhotoItemClick(int position) {
                if (ViewUtils.isDoubleClick()) return;
                clickData = items.get(position);
                // The bottom dialog's album and camera buttons call back into this object, and
                // each button repeats the double-tap and shouldShowAd checks.
                DialogCallback callback = new DialogCallback() {
                    @Override
                    public void onAlbumClick() {
                        if (ViewUtils.isDoubleClick()) return;
                        if (PhotoHelper.shouldShowAd()) {
                            if (permissionHelper != null) {
                                permissionHelper.requestPermissions(PhotoProfessionActivity.this, "photo_profession_storage", "存储权限:用于打开系统相册进行证件照制作", new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, () -> {
                                    onAlbumGranted();
                                });
                            }
                        } else {
                            PhotoHelper.showTimesErrorDialog(PhotoProfessionActivity.this);
                        }
                    }

                    @Override
                    public void onCameraClick() {
                        if (ViewUtils.isDoubleClick()) return;
                        if (PhotoHelper.shouldShowAd()) {
                            if (permissionHelper != null) {
                                permissionHelper.requestPermissions(PhotoProfessionActivity.this, "photo_profession_camera1", "相机权限:用于拍摄图片进行证件照制作", new String[]{Manifest.permission.CAMERA}, () -> {
                                    onCameraGranted();
                                });
                            }
                        } else {
                            PhotoHelper.showTimesErrorDialog(PhotoProfessionActivity.this);
                        }
                    }

                    // Declared inside the callback, so the permission lambdas above resolve to
                    // this method rather than to the one on the listener.
                    private void onAlbumGranted() {
                        pickFromAlbum();
                    }

                    private void onCameraGranted() {
                        launchCamera();
                    }
                };
                // A tap outside the dialog does not close it. The back key and the iv_close view
                // do close it.
                AnyLayer.with(PhotoProfessionActivity.this).contentView(R.layout.dialog_home_photo_photo_profession)
                        .backgroundColorInt(ContextCompat.getColor(PhotoProfessionActivity.this, R.color.cl_90000_photo_profession))
                        .cancelableOnTouchOutside(false).cancelableOnClickKeyBack(true).gravity(Gravity.BOTTOM)
                        .contentAnim(new BottomAlphaAnim()).onClickToDismiss(R.id.iv_close)
                        .bindData(new SizeDialogBinder(clickData, PhotoProfessionActivity.this, callback))
                        .show();
            }

            // Used by the direct camera item. It qualifies the call with the activity so it
            // reaches the outer launchCamera.
            private void onCameraGranted() {
                PhotoProfessionActivity.this.launchCamera();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initAnylayerShow() {

    }

    @Override
    public void onPrepareCreate() {

    }

    /**
     * The date is stored as year.month.day with a 1-based month and no zero padding, and it is
     * compared as a string. On first run the stored value is the empty default, which matches no
     * date, so the counter is reset. Any other difference, including a clock moved backwards, also
     * resets it.
     */
    public final void checkDailyReset() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        SharedPreferences sp = BFYConfig.getApp().getSharedPreferences("photo_profession", MODE_PRIVATE);
        String lastDate = sp.getString("photoProfessionDate", "");
        String currentDate = year + "." + month + "." + day;
        if (!lastDate.equals(currentDate)) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("photoProfessionDate", currentDate);
            editor.apply();
            // The counter lives in PreferenceStore, not in the "photo_profession" preferences that
            // hold the date. The two are written separately.
            PreferenceStore.putInt("photoProfessionTimes", 0);
        }
    }

    public final void pickFromAlbum() {
        DaldeBexUtil.startImagePick(this, 101);
    }

    public final void launchCamera() {
        // Any dialog still open in DaldeBexUtil is closed before leaving for the camera screen.
        if (DaldeBexUtil.secondDialogLayer != null && DaldeBexUtil.secondDialogLayer.isShow()) {
            DaldeBexUtil.secondDialogLayer.dismiss();
        }
        Intent myIntent = new Intent(this, PhotoProfessionCameraActivity.class);
        // These seven extras match the keys the camera activity reads. That activity finishes at
        // once if "title" is null.
        myIntent.putExtra("title", clickData.getItemTitle());
        myIntent.putExtra("pixelWidth", clickData.getPixelWidth());
        myIntent.putExtra("pixelHeight", clickData.getPixelHeight());
        myIntent.putExtra("printWidth", clickData.getPrintWidth());
        myIntent.putExtra("printHeight", clickData.getPrintHeight());
        myIntent.putExtra("background", clickData.getBackground());
        myIntent.putExtra("printStandard", clickData.getPrintStandard());
        startActivity(myIntent);
    }

    /**
     * Runs on the caller's worker thread. It serialises the image, face_field and image_type into
     * a JSON body, fetches a token, increments the counter and posts synchronously. The UI-thread
     * handler opens the crop screen when error_code is 0 and exactly one face is found. Zero or
     * several faces show the no-face dialog with type 1, and a nonzero error_code shows it with
     * type 0.
     */
    public final void runFaceDetection(final String base64) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("image", base64);
            params.put("face_field", "faceshape,facetype");
            params.put("image_type", "BASE64");
            String json = GsonHolder.gson.toJson(params);
            String token = DaldeBexUtil.requestBaiduToken();
            int times = PreferenceStore.getInt("photoProfessionTimes", 0);
            // The count rises before the request is sent, so a request that later fails is still
            // counted.
            PreferenceStore.putInt("photoProfessionTimes", times + 1);
            final String response = DaldeBexUtil.postJsonWithToken("https://aip.baidubce.com/rest/2.0/face/v3/detect", token, "application/json", json);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FaceResult faceResult = DaldeBexUtil.fromJson(response, FaceResult.class);
                    // A null, empty or unreadable response only closes the loading dialog and
                    // shows no message.
                    if (faceResult != null) {
                        if (faceResult.getError_code() == 0) {
                            // Only a count of exactly 1 continues. A count of 0 or of 2 both take
                            // the else branch.
                            if (faceResult.getResult().getFace_num() == 1) {
                                DaldeBexUtil.dismissDialog();
                                if (DaldeBexUtil.secondDialogLayer != null && DaldeBexUtil.secondDialogLayer.isShow()) {
                                    DaldeBexUtil.secondDialogLayer.dismiss();
                                }
                                Intent myIntent = new Intent(PhotoProfessionActivity.this, PhotoProfessionCropActivity.class);
                                myIntent.putExtra("title", clickData.getItemTitle());
                                myIntent.putExtra("pixelWidth", clickData.getPixelWidth());
                                myIntent.putExtra("pixelHeight", clickData.getPixelHeight());
                                myIntent.putExtra("printWidth", clickData.getPrintWidth());
                                myIntent.putExtra("printHeight", clickData.getPrintHeight());
                                myIntent.putExtra("background", clickData.getBackground());
                                myIntent.putExtra("printStandard", clickData.getPrintStandard());
                                startActivity(myIntent);
                            } else {
                                DaldeBexUtil.dismissDialog();
                                DaldeBexUtil.showNoFaceDialog(PhotoProfessionActivity.this, 1, false);
                            }
                        } else {
                            DaldeBexUtil.dismissDialog();
                            DaldeBexUtil.showNoFaceDialog(PhotoProfessionActivity.this, 0, false);
                        }
                    } else {
                        DaldeBexUtil.dismissDialog();
                    }
                }
            });
        } catch (Exception e) {
            // This catch covers serialisation, token and request failures. The loading dialog is
            // still dismissed, by way of the UI thread.
            e.printStackTrace();
            dismissLoading();
        }
    }

    /**
     * Posts the dismissal to the UI thread, because it is called from the worker thread.
     */
    public final void dismissLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DaldeBexUtil.dismissDialog();
            }
        });
    }
}

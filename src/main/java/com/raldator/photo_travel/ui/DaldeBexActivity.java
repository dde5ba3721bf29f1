/*
 * Lists photo size items from an asset JSON and sends the user through camera capture or album
 * pick, with face detection, to the crop screen. A tapped item is kept in selectedItem. Its camera
 * button, or the bottom dialog's album and camera buttons, first pass a daily allowance check and
 * then ask for permission through the static permissionHandler. The camera path starts
 * DaldeBexCameraActivity straight away. The album path returns through onActivityResult. A worker
 * thread scales and Base64-encodes the image, counts one use and posts it to the Baidu face detect
 * endpoint, and exactly one face opens DaldeBexCropActivity with the same item extras.
 */
package com.raldator.photo_travel.ui;

import android.Manifest;
import android.app.Activity;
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

import app.daldebex.Base64Helper;
import app.daldebex.BottomAlphaAnimator;
import app.daldebex.GsonHolder;
import app.daldebex.HomeItemAdapter;
import app.daldebex.PermissionRequester;
import app.daldebex.PhotoCallback;
import app.daldebex.DaldeBexUtil;
import app.daldebex.PrefsHelper;
import app.daldebex.RawByteStore;
import app.daldebex.SizeDialogBinder;
import permission.view.ViewUtils;

import com.raldator.photo_travel.R;
import com.raldator.photo_travel.bean.FaceResult;
import com.raldator.photo_travel.bean.ItemsBean;
import com.raldator.security.SecurityVerify;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.blankj.utilcode.util.UriUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import per.goweii.anylayer.AnyLayer;

public class DaldeBexActivity extends BFYBaseActivity {
    public TextView tvSecurity;
    /**
     * Static so startActivity can hand it over before the instance exists. It outlives this
     * screen, and while it is null every permission-gated button does nothing.
     */
    public static PermissionRequester permissionHandler;

    /**
     * Launch through this method so permissionHandler is set. The security string travels as an
     * extra and is checked in initBaseView.
     */
    public static void startActivity(Context context, String security, PermissionRequester permissionHandler) {
        DaldeBexActivity.permissionHandler = permissionHandler;
        Intent intent = new Intent(context, DaldeBexActivity.class);
        intent.putExtra("security", security);
        context.startActivity(intent);
    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_photo_travel;
    }

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        // Runs first so the usage counter is reset before any click can read or increment it
        // today.
        checkDailyReset();
        setSwipeBackEnable(false);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        tvSecurity = findViewById(R.id.tvSecurity);
        // A failed check only reveals tvSecurity. The rest of the screen is still set up and
        // works.
        if (!SecurityVerify.securityPackageName(getPackageName(), getIntent().getStringExtra("security"))) {
            tvSecurity.setVisibility(View.VISIBLE);
        }
        ViewUtils.fitViewToBannerHeight(this, findViewById(R.id.iv_screen));
        findViewById(R.id.iv_close).setOnClickListener(this::onCloseClick);
        setBarForBlack();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        halfScreenWidth = dm.widthPixels / 2;
        halfScreenHeight = dm.heightPixels / 2;
        loadItems();
        initRecyclerView();
    }

    public int halfScreenWidth, halfScreenHeight;
    public List<ItemsBean> items = new ArrayList<>();
    public HomeItemAdapter adapter;
    /**
     * Written on every item tap and read later by the permission callbacks and detectFace's UI
     * step. A tap on another item before the detection result arrives changes which item's extras
     * are sent.
     */
    public ItemsBean selectedItem;
    public RecyclerView recyclerView;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Skips the work when the screen is closing, so no dialog or thread starts for a destroyed
        // activity.
        if (isFinishing()) return;
        // 101 is the request code passed in openImagePicker. A cancelled pick or missing data does
        // nothing.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK && data != null) {
            Uri uri = data.getData();
            DaldeBexUtil.showIdDialog(this, "人像识别中");
            // Decoding, encoding and both network calls block, so they run off the UI thread.
            // detectFace posts its UI work back through runOnUiThread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = DaldeBexUtil.decodeSampledBitmap(UriUtils.uri2File(uri).getAbsolutePath(), halfScreenWidth, halfScreenHeight);
                    byte[] firstBytes = DaldeBexUtil.bitmapToBytes(bitmap);
                    // The raw bytes are kept in a static field rather than an Intent extra. The
                    // crop Intent built later carries only the item's extras.
                    RawByteStore.firstBytes = firstBytes;
                    String base64 = Base64Helper.encode(firstBytes);
                    detectFace(base64);
                }
            }).start();
        }
    }

    private void loadItems() {
        String json = DaldeBexUtil.readAssetText(this, "photo_travel.json");
        // Replaces the empty list with the parsed one. initRecyclerView hands this list to the
        // adapter, so loadItems must run before it.
        items = new Gson().fromJson(json, new TypeToken<List<ItemsBean>>() {
        }.getType());
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.rv_home);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new HomeItemAdapter(this, items, new HomeItemAdapter.OnItemClickListener() {
            @Override
            public void onCameraClick(int position) {
                // Drops a second tap that arrives in quick succession, so one click cannot open
                // two permission requests.
                if (ViewUtils.isDoubleClick()) return;
                selectedItem = items.get(position);
                // When DaldeBexUtil.shouldShowAd() returns false, only the times error is shown
                // and no camera opens. The same gate guards all three capture buttons.
                if (DaldeBexUtil.shouldShowAd()) {
                    if (permissionHandler != null) {
                        // Each button passes its own key, camera2 here and camera1 in the dialog,
                        // so the handler can tell the two requests apart even though both ask for
                        // CAMERA.
                        permissionHandler.requestPermissions(DaldeBexActivity.this, "photo_travel_camera2", "相机权限:用于拍摄图片进行证件照制作", new String[]{Manifest.permission.CAMERA},
                                this::onCameraPermissionGranted);
                    }
                } else {
                    DaldeBexUtil.showTimesError(DaldeBexActivity.this);
                }
            }

            private void onCameraPermissionGranted() {
                startCameraActivity();
            }

            @Override
            public void onItemClick(int position) {
                if (ViewUtils.isDoubleClick()) return;
                // Set before the dialog opens, because SizeDialogBinder and the later camera and
                // crop extras all read this same item.
                selectedItem = items.get(position);
                // Outside taps do not close the sheet, which closes only through the back key or
                // iv_close.
                AnyLayer.with(DaldeBexActivity.this)
                        .contentView(R.layout.dialog_home_photo_photo_travel)
                        .backgroundColorInt(ContextCompat.getColor(DaldeBexActivity.this, R.color.cl_90000_photo_travel))
                        .cancelableOnTouchOutside(false)
                        .cancelableOnClickKeyBack(true)
                        .gravity(Gravity.BOTTOM)
                        .contentAnim(new BottomAlphaAnimator())
                        .onClickToDismiss(R.id.iv_close)
                        .bindData(new SizeDialogBinder(selectedItem, DaldeBexActivity.this, new PhotoCallback() {
                            @Override
                            public void onAlbumClick() {
                                if (ViewUtils.isDoubleClick()) return;
                                if (DaldeBexUtil.shouldShowAd()) {
                                    if (permissionHandler != null) {
                                        // Asks for read and write storage together, and the picker
                                        // opens only from the granted callback.
                                        permissionHandler.requestPermissions(DaldeBexActivity.this, "photo_travel_storage", "存储权限:用于打开系统相册进行证件照制作", new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                this::onStoragePermissionGranted);
                                    }
                                } else {
                                    DaldeBexUtil.showTimesError(DaldeBexActivity.this);
                                }
                            }

                            private void onStoragePermissionGranted() {
                                openImagePicker();
                            }

                            @Override
                            public void onCameraClick() {
                                if (ViewUtils.isDoubleClick()) return;
                                if (DaldeBexUtil.shouldShowAd()) {
                                    if (permissionHandler != null) {
                                        permissionHandler.requestPermissions(DaldeBexActivity.this, "photo_travel_camera1", "相机权限:用于拍摄图片进行证件照制作", new String[]{Manifest.permission.CAMERA},
                                                this::onCameraPermissionGranted);
                                    }
                                } else {
                                    DaldeBexUtil.showTimesError(DaldeBexActivity.this);
                                }
                            }

                            private void onCameraPermissionGranted() {
                                startCameraActivity();
                            }

                        }))
                        .show();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    // Resets the daily usage counter when the stored date differs from today.
    private void checkDailyReset() {
        // Calendar.MONTH counts from zero, hence the +1. The date string has no zero padding and
        // only ever compares against strings built the same way.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        SharedPreferences sharedPreferences = BFYConfig.getApp().getSharedPreferences("photo_travel", Context.MODE_PRIVATE);
        // The default "" never matches today, so the first run stores the date and zeroes the
        // counter.
        String lastDate = sharedPreferences.getString("daldeBexDate", "");
        String today = year + "." + month + "." + day;

        if (!lastDate.equals(today)) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("daldeBexDate", today);
            editor.apply();
            PrefsHelper.putInt("daldeBexTimes", 0);
        }
    }

    @Override
    public void initAnylayerShow() {

    }

    private void openImagePicker() {
        // Uses the same request code, 101, that onActivityResult checks.
        DaldeBexUtil.startImagePick(this, 101);
    }

    /**
     * The extra keys must match what DaldeBexCameraActivity reads. selectedItem must be
     * non-null here.
     */
    private void startCamera() {
        Intent intent = new Intent(DaldeBexActivity.this, DaldeBexCameraActivity.class);
        intent.putExtra("title", selectedItem.getItemTitle());
        intent.putExtra("pixelWidth", selectedItem.getPixelWidth());
        intent.putExtra("pixelHeight", selectedItem.getPixelHeight());
        intent.putExtra("printWidth", selectedItem.getPrintWidth());
        intent.putExtra("printHeight", selectedItem.getPrintHeight());
        intent.putExtra("background", selectedItem.getBackground());
        intent.putExtra("printStandard", selectedItem.getPrintStandard());
        startActivity(intent);
    }

    private void startCameraActivity() {
        // Closes the second dialog layer if it is showing, so it is not left open behind the
        // camera screen.
        if (DaldeBexUtil.secondDialogLayer != null && DaldeBexUtil.secondDialogLayer.isShow()) {
            DaldeBexUtil.secondDialogLayer.dismiss();
        }
        startCamera();
    }

    /**
     * Runs on the worker thread started in onActivityResult. It blocks on the token request and
     * the detection POST, then hands parsing and UI work to the main thread.
     */
    private void detectFace(String base64) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("image", base64);
            // Asks for face shape and type, which fill FaceListBean.face_shape and face_type.
            params.put("face_field", "faceshape,facetype");
            params.put("image_type", "BASE64");
            String jsonParams = GsonHolder.gson.toJson(params);
            String token = DaldeBexUtil.requestBaiduToken();
            // The counter is bumped after the token call succeeds and before the POST. If the
            // token call throws, no use is counted, but a failing POST still counts one.
            PrefsHelper.putInt("daldeBexTimes", PrefsHelper.getInt("daldeBexTimes", 0) + 1);
            String response = DaldeBexUtil.postJsonWithToken(
                    "https://aip.baidubce.com/rest/2.0/face/v3/detect",
                    token,
                    "application/json",
                    jsonParams
            );
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Parsing happens inside the posted Runnable, so it runs on the UI thread.
                    FaceResult result = DaldeBexUtil.fromJson(response, FaceResult.class);
                    if (result != null) {
                        if (result.getError_code() == 0) {
                            if (result.getResult().getFace_num() == 1) {
                                DaldeBexUtil.dismissDialog();
                                if (DaldeBexUtil.secondDialogLayer != null && DaldeBexUtil.secondDialogLayer.isShow()) {
                                    DaldeBexUtil.secondDialogLayer.dismiss();
                                }
                                // Carries the same extras as startCamera, so the two Intents must
                                // stay in step with each other and with what the receiving screens
                                // read.
                                Intent intent = new Intent(DaldeBexActivity.this, DaldeBexCropActivity.class);
                                intent.putExtra("title", selectedItem.getItemTitle());
                                intent.putExtra("pixelWidth", selectedItem.getPixelWidth());
                                intent.putExtra("pixelHeight", selectedItem.getPixelHeight());
                                intent.putExtra("printWidth", selectedItem.getPrintWidth());
                                intent.putExtra("printHeight", selectedItem.getPrintHeight());
                                intent.putExtra("background", selectedItem.getBackground());
                                intent.putExtra("printStandard", selectedItem.getPrintStandard());
                                startActivity(intent);
                            } else {
                                DaldeBexUtil.dismissDialog();
                                // The second argument picks the dialog variant: 1 for a wrong face
                                // count here, 0 for a non-zero error_code below.
                                DaldeBexUtil.showNoFaceDialog(DaldeBexActivity.this, 1, false);
                            }
                        } else {
                            DaldeBexUtil.dismissDialog();
                            DaldeBexUtil.showNoFaceDialog(DaldeBexActivity.this, 0, false);
                        }
                    } else {
                        // A null, empty or unreadable response only closes the progress dialog,
                        // and the user sees no message.
                        DaldeBexUtil.dismissDialog();
                    }
                }
            });
        } catch (Exception e) {
            // Catches only failures raised before runOnUiThread returns. The posted Runnable runs
            // later on the UI thread, outside this try.
            e.printStackTrace();
            hideLoading();
        }
    }

    /**
     * Posts the dismissal to the UI thread because the caller is the worker thread in detectFace.
     */
    private void hideLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DaldeBexUtil.dismissDialog();
            }
        });
    }

    private void onCloseClick(View view) {
        // Finishes the screen and returns to whatever screen launched it.
        finish();
    }

}

/*
 * Drives the photo_profession ID photo flow end to end under Robolectric, with native graphics and
 * a fixed phone screen. The flow covers the size list, an album pick or camera capture, the face
 * check, crop and segmentation, background editing, the print sheet download, the preview and the
 * daily usage gate. A face service server starts before every test and stops after it, and tests
 * that need a bad reply start their own server through answering. Images pass between steps
 * through the static RawByteStore fields, which tests fill before they open a later screen.
 */
package com.raldator.photo_profession.ui;

import static com.raldator.photo_travel.ui.IdPhotoTestSupport.assertCopies;
import static com.raldator.photo_travel.ui.IdPhotoTestSupport.draw;
import static com.raldator.photo_travel.ui.IdPhotoTestSupport.gradient;
import static com.raldator.photo_travel.ui.IdPhotoTestSupport.jpeg;
import static com.raldator.photo_travel.ui.IdPhotoTestSupport.portrait;
import static com.raldator.photo_travel.ui.IdPhotoTestSupport.savedSheet;
import static com.raldator.photo_travel.ui.IdPhotoTestSupport.topText;
import static com.raldator.photo_travel.ui.IdPhotoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.otaliastudios.cameraview.TestPictures;
import com.raldator.photo_profession.view.ClipViewLayout;
import com.raldator.photo_travel.ui.IdPhotoTestSupport;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.daldebex.DaldeBexUtil;
import app.photo.ui.RawByteStore;
import app.photo.ui.PermissionHelper;
import app.photo.ui.PhotoHelper;
import app.photo.ui.PreferenceStore;
import faceservice.FaceServiceServer;
import permission.view.ViewUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class PhotoProfessionFlowTest {

    private FaceServiceServer server;
    /**
     * Keys passed to granting, in call order; an empty list means the flow stopped before asking
     * for any permission.
     */
    private final List<String> asked = new ArrayList<>();
    /**
     * Records the key, then grants at once in the same call, so a click continues its flow without
     * any permission dialog.
     */
    private final PermissionHelper granting = (activity, key, reason, permissions, callback) -> {
        asked.add(key);
        callback.onGranted();
    };

    @Before
    public void setUp() throws Exception {
        server = IdPhotoTestSupport.startFaceService();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Reaches the home screen the way callers do: startActivity on a plain launcher, then the
     * Intent it started builds the real activity. This way the extras and the permission helper
     * arrive as they do in the app.
     */
    private PhotoProfessionActivity home() {
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoProfessionActivity.startActivity(launcher, "APP_KEY_PLACEHOLDER", granting);
        PhotoProfessionActivity activity = Robolectric.buildActivity(PhotoProfessionActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        draw(activity);
        return activity;
    }

    /**
     * One fixed size for the later screens: 295 by 413 pixels, a 25 by 35 print and printStandard
     * 8. The first download case expects printStandard 8 to give 2 by 4 copies.
     */
    private static Intent sized(Class<? extends Activity> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("title", "一寸")
                .putExtra("pixelWidth", 295).putExtra("pixelHeight", 413).putExtra("printWidth", 25)
                .putExtra("printHeight", 35).putExtra("background", "蓝色").putExtra("printStandard", 8);
    }

    private static void tap(View view) {
        // Cleared before every tap, so the lastClickTime value left by an earlier tap has no
        // effect on this one.
        ViewUtils.lastClickTime = 0;
        view.performClick();
    }

    private static void click(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    private static Intent next(Activity activity) {
        // Robolectric removes the Intent it returns, so a second call gives a later Intent, or
        // null if none was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void sizeListOpensTheSizeSheetAndTheCamera() {
        PhotoProfessionActivity activity = home();
        assertEquals(8, activity.adapter.getItemCount());
        tap(activity.recyclerView.getChildAt(1));
        // Tapping the second size opens the size sheet with that size's title.
        assertEquals("二寸", topText(activity, R.id.tv_size_dialog_title));
        click(activity, R.id.tv_take_soon);
        Intent camera = next(activity);
        assertEquals(PhotoProfessionCameraActivity.class.getName(), camera.getComponent().getClassName());
        // The camera permission key is the first one recorded before the camera screen starts.
        assertEquals("photo_profession_camera1", asked.get(0));
    }

    /**
     * Taps the first size and uploads, which yields a pick Intent. The result returns the file URI
     * of a JPEG portrait with the given number of faces. The wait ends once the usage count in
     * PreferenceStore reads 1 and the dialog layer is closed, so the outcome of the face check is
     * on screen before returning.
     */
    private PhotoProfessionActivity pickPhoto(int faces) throws Exception {
        PhotoProfessionActivity activity = home();
        tap(activity.recyclerView.getChildAt(0));
        click(activity, R.id.tv_upload_photo);
        Intent pick = next(activity);
        File photo = new File(Environment.getExternalStorageDirectory(), "p" + faces + ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(jpeg(portrait(faces)));
        }
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitFor(() -> PreferenceStore.getInt("photoProfessionTimes", 0) == 1 && !DaldeBexUtil.dialogLayer.isShow());
        return activity;
    }

    @Test
    public void albumPhotoIsCheckedForExactlyOneFace() throws Exception {
        Intent crop = next(pickPhoto(1));
        assertEquals(PhotoProfessionCropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals("一寸", crop.getStringExtra("title"));

        PhotoProfessionActivity none = pickPhoto(0);
        // Zero faces starts no crop screen and shows the not-one-face message instead.
        assertNull(next(none));
        assertEquals(none.getString(R.string.not_one_face_photo_travel), topText(none, R.id.tv_content));
    }

    @Test
    public void cameraCaptureGoesThroughTheFaceCheck() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PhotoProfessionCameraActivity activity = Robolectric.buildActivity(PhotoProfessionCameraActivity.class, sized(PhotoProfessionCameraActivity.class)).setup().get();
        // The capture callback is called directly with a one-face JPEG, so the face check runs
        // without a real camera frame.
        activity.new CameraEventHandler().onPictureTaken(TestPictures.picture(jpeg(portrait(1)), 0));
        // The reply arrives asynchronously, so the test waits until some activity has been
        // started; peek leaves that Intent for next to read.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(PhotoProfessionCropActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void cropSegmentsThePortraitAndOpensTheEditScreen() throws Exception {
        // The crop screen's input is placed in firstBytes, and its segmented output is read back
        // from secondBytes below.
        RawByteStore.firstBytes = jpeg(portrait(1));
        PhotoProfessionCropActivity activity = Robolectric.buildActivity(PhotoProfessionCropActivity.class, sized(PhotoProfessionCropActivity.class)).setup().get();
        draw(activity);
        click(activity, R.id.iv_result_make);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(PhotoProfessionEditActivity.class.getName(), next(activity).getComponent().getClassName());
        // >>> 24 keeps the alpha byte in the range 0 to 255. A value of 0 at pixel (2, 2) means
        // that corner of the segmented result is fully transparent.
        assertEquals(0, BitmapFactory.decodeByteArray(RawByteStore.secondBytes, 0, RawByteStore.secondBytes.length).getPixel(2, 2) >>> 24);
    }

    @Test
    public void anUnreadableFaceCheckReplyClosesTheDialogAndKeepsTheCamera() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // This server answers with an empty body. After the capture, the loading dialog must close
        // and nothing may start, so the camera screen stays.
        HttpServer failing = IdPhotoTestSupport.answering("");
        PhotoProfessionCameraActivity activity = Robolectric.buildActivity(PhotoProfessionCameraActivity.class, sized(PhotoProfessionCameraActivity.class)).setup().get();
        tap(activity.takeButton);
        activity.new CameraEventHandler().onPictureTaken(TestPictures.picture(jpeg(portrait(1)), 0));
        waitFor(() -> !DaldeBexUtil.dialogLayer.isShow());
        assertNull(next(activity));
        // Stopped with no delay because the test is done with this server.
        failing.stop(0);
    }

    @Test
    public void aReplyThatComesWhileTheCropScreenIsAwayOpensNothing() throws Exception {
        RawByteStore.firstBytes = jpeg(portrait(1));
        ActivityController<PhotoProfessionCropActivity> controller = Robolectric.buildActivity(PhotoProfessionCropActivity.class, sized(PhotoProfessionCropActivity.class)).setup();
        draw(controller.get());
        click(controller.get(), R.id.iv_result_make);
        // Pausing right after the request means the reply arrives while the screen is not in
        // front. The reply must still close the dialog and must start no edit screen.
        controller.pause();
        waitFor(() -> !DaldeBexUtil.dialogLayer.isShow());
        assertNull(next(controller.get()));
    }

    @Test
    public void theDefaultCircleClipCropsTheCircle() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ClipViewLayout clip = new ClipViewLayout(host);
        int width = host.getResources().getDisplayMetrics().widthPixels;
        // Measuring and laying out at the display width by 1600 pixels gives the clip view its
        // final size before the image is loaded and cropped.
        clip.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        clip.layout(0, 0, width, 1600);
        clip.initImage(portrait(1));
        Bitmap crop = clip.cropBitmap();
        // The crop is the bounding square of the clip circle: a radius r gives a crop r + r wide
        // and just as tall.
        assertEquals(2 * clip.clipView.clipRadius, crop.getWidth());
        assertEquals(crop.getWidth(), crop.getHeight());
    }

    @Test
    public void editAppliesTheTappedBackgroundExportsAndCanBeLeft() {
        RawByteStore.secondBytes = jpeg(portrait(1));
        PhotoProfessionEditActivity activity = Robolectric.buildActivity(PhotoProfessionEditActivity.class, sized(PhotoProfessionEditActivity.class)).setup().get();
        draw(activity);
        // Taps the second tab, then redraws so the new background rows are laid out before the
        // first row is tapped.
        tap(((RecyclerView) activity.findViewById(R.id.rc_background_type)).getChildAt(1));
        draw(activity);
        tap(((RecyclerView) activity.findViewById(R.id.rc_background)).getChildAt(0).findViewById(R.id.csl_background_item));
        // The layout's background must be built from the same resource id as the first nature
        // image.
        assertEquals(activity.natureImageList.get(0).getOriginSrc(), shadowOf(activity.backgroundLayout.getBackground()).getCreatedFromResId());

        click(activity, R.id.iv_close);
        // tv_sure keeps the user editing, while tv_cancle leaves, as the second screen below
        // checks.
        click(activity, R.id.tv_sure);
        assertFalse(activity.isFinishing());
        click(activity, R.id.iv_edit_export);
        assertEquals(PhotoProfessionDownloadActivity.class.getName(), next(activity).getComponent().getClassName());

        // A fresh edit screen, so leaving is tested without the export that was just made.
        PhotoProfessionEditActivity leaving = Robolectric.buildActivity(PhotoProfessionEditActivity.class, sized(PhotoProfessionEditActivity.class)).setup().get();
        click(leaving, R.id.iv_close);
        click(leaving, R.id.tv_cancle);
        assertTrue(leaving.isFinishing());
    }

    @Test
    public void downloadSavesThePhotoAndTheEightAndFourPhotoSheets() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Set on the static field because this test opens the download screen directly, without
        // home(), so its save still gets a granting helper.
        PhotoProfessionActivity.permissionHelper = granting;
        File folder = new File(Environment.getExternalStorageDirectory(), "photo_profession");
        byte[] shown = download(sized(PhotoProfessionDownloadActivity.class), 295, 413, false);
        // printStandard 8 expects 2 by 4 = 8 copies on both the saved file and the shown bytes, at
        // the 295 to 413 ratio.
        assertCopies(savedSheet(folder), 2, 4, 295 / 413f);
        assertCopies(BitmapFactory.decodeByteArray(shown, 0, shown.length), 2, 4, 295 / 413f);

        // Turned while the sheet is made: the new screen still shows and saves it.
        shown = download(sized(PhotoProfessionDownloadActivity.class).putExtra("pixelWidth", 413).putExtra("pixelHeight", 579)
                .putExtra("printWidth", 35).putExtra("printHeight", 49).putExtra("printStandard", 4), 413, 579, true);
        // The recreated screen with printStandard 4 at 413 by 579 pixels expects 2 by 2 = 4
        // copies, on the saved file and on the shown bytes alike.
        assertCopies(savedSheet(folder), 2, 2, 579 / 413f);
        assertCopies(BitmapFactory.decodeByteArray(shown, 0, shown.length), 2, 2, 579 / 413f);
    }

    /** Opens the screen, lets the shown sheet be made in one go, saves, and gives the shown sheet. */
    private byte[] download(Intent sized, int pixelWidth, int pixelHeight, boolean turned) throws Exception {
        // The download screen's photo comes from thirdBytes, made at the pixel size under test.
        RawByteStore.thirdBytes = jpeg(gradient(pixelWidth, pixelHeight));
        ActivityController<PhotoProfessionDownloadActivity> controller = Robolectric.buildActivity(PhotoProfessionDownloadActivity.class, sized).setup();
        if (turned) {
            // Recreating destroys the first instance and builds a new one, as turning the device
            // does.
            controller.recreate();
        }
        // Read after recreate because the controller then holds the new instance; an earlier
        // reference would be the destroyed one.
        PhotoProfessionDownloadActivity activity = controller.get();
        // Image loads that outlast the sheet's one-second wait, as on a slow device.
        shadowOf(Looper.getMainLooper()).idle();
        // Pausing Glide keeps image loads pending while three seconds of main-looper time pass, so
        // the sheet's wait runs out before they finish.
        Glide.with(activity).pauseRequests();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        click(activity, R.id.tv_save);
        // Waits until isSaved is set; the loading dialog must then be closed, and the returned
        // bytes are the sheet the screen showed.
        waitFor(() -> activity.isSaved);
        assertFalse(DaldeBexUtil.dialogLayer.isShow());
        return activity.printSheetBytes;
    }

    @Test
    public void previewPagerShowsBothPictures() {
        RawByteStore.thirdBytes = jpeg(portrait(1));
        // The two pages come from thirdBytes and the bihBytes extra; pos 0 opens on the first.
        Intent intent = new Intent().putExtra("pos", 0).putExtra("bihBytes", jpeg(portrait(2)));
        PhotoProfessionImageDetailActivity activity = Robolectric.buildActivity(PhotoProfessionImageDetailActivity.class, intent).setup().get();
        assertEquals(2, activity.pagerAdapter.getCount());
        activity.viewPager.setCurrentItem(1);
        // Page numbers count from 1, so index 1 of 2 reads 2/2.
        assertEquals("2/2", activity.pageNumView.getText().toString());
    }

    @Test
    public void dailyGateStopsTheFlowAtTheLimitAndResetsOnANewDay() {
        PhotoProfessionActivity activity = home();
        // Setting the counter to DAILY_FREE_TIMES puts the user at the limit, where the ad check
        // is false and the camera icon is refused.
        PreferenceStore.putInt("photoProfessionTimes", DaldeBexUtil.DAILY_FREE_TIMES);
        assertFalse(PhotoHelper.shouldShowAd());
        tap(activity.recyclerView.getChildAt(0).findViewById(R.id.iv_camera));
        // No permission key was asked, so the gate stops the flow before the camera permission
        // step and shows the times error instead.
        assertTrue(asked.isEmpty());
        assertEquals(activity.getString(R.string.times_error_photo_travel), topText(activity, R.id.tv_content));

        // An earlier stored date makes the next home() treat today as a new day; afterwards the ad
        // check is true again, so the gate no longer holds.
        activity.getSharedPreferences("photo_profession", 0).edit().putString("photoProfessionDate", "2000.1.1").apply();
        home();
        assertTrue(PhotoHelper.shouldShowAd());
    }
}

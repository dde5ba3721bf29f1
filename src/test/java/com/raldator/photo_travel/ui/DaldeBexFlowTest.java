/*
 * Drives the photo_travel ID photo flow, built around DaldeBexActivity, end to end under
 * Robolectric, with native graphics and a fixed phone screen. The flow covers the size list and
 * sheet, an album pick or camera capture with the face check, the crop guide and segmentation,
 * background tabs, export, the print sheet download, the preview pager and the daily usage gate. A
 * face service server runs around every test, and error cases start their own server through
 * answering. Images pass between screens through RawByteStore's firstBytes, secondBytes and
 * thirdBytes, which tests fill before they open a later screen.
 */
package com.raldator.photo_travel.ui;

import static com.raldator.photo_travel.ui.IdPhotoTestSupport.assertCopies;
import static com.raldator.photo_travel.ui.IdPhotoTestSupport.jpeg;
import static com.raldator.photo_travel.ui.IdPhotoTestSupport.draw;
import static com.raldator.photo_travel.ui.IdPhotoTestSupport.gradient;
import static com.raldator.photo_travel.ui.IdPhotoTestSupport.portrait;
import static com.raldator.photo_travel.ui.IdPhotoTestSupport.savedSheet;
import static com.raldator.photo_travel.ui.IdPhotoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
import com.otaliastudios.cameraview.controls.Flash;
import com.raldator.photo_travel.view.ClipViewLayout;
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
import app.daldebex.PermissionRequester;
import app.daldebex.PrefsHelper;
import app.daldebex.RawByteStore;
import faceservice.FaceServiceServer;
import permission.view.ViewUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class DaldeBexFlowTest {

    private FaceServiceServer server;
    /**
     * Keys passed to granting, in call order; an empty list means the flow stopped before any
     * permission request.
     */
    private final List<String> asked = new ArrayList<>();
    /**
     * Records the key, then grants at once in the same call, so a click continues its flow without
     * any permission dialog.
     */
    private final PermissionRequester granting = (activity, key, reason, permissions, callback) -> {
        asked.add(key);
        callback.onGranted();
    };

    @Before
    public void setUp() throws Exception {
        server = IdPhotoTestSupport.startFaceService();
        // Cleared before each test as well as before each tap, so no click left over from a
        // previous test affects the first one here.
        ViewUtils.lastClickTime = 0;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Reaches the home screen the way callers do: startActivity on a plain launcher, then the
     * Intent it started builds the real activity, carrying the same extras and permission helper.
     */
    private DaldeBexActivity home() {
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        DaldeBexActivity.startActivity(launcher, "APP_KEY_PLACEHOLDER", granting);
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        DaldeBexActivity activity = Robolectric.buildActivity(DaldeBexActivity.class, intent).setup().get();
        draw(activity);
        return activity;
    }

    /**
     * printStandard is a parameter here. The download test expects 4 to give a 2 by 2 sheet and 2
     * to give a 1 by 2 sheet. The size is 390 by 567 pixels with a 33 by 48 print.
     */
    private static Intent sized(Class<? extends Activity> screen, int printStandard) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("title", "护照")
                .putExtra("pixelWidth", 390).putExtra("pixelHeight", 567).putExtra("printWidth", 33)
                .putExtra("printHeight", 48).putExtra("background", "白色").putExtra("printStandard", printStandard);
    }

    private static void click(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    private static void tap(View view) {
        // Cleared before every tap, so taps made in quick succession all start from the same
        // lastClickTime state.
        ViewUtils.lastClickTime = 0;
        view.performClick();
    }

    /**
     * Reads the text of the view with this id as topText finds it; the tests use it for dialog
     * titles, contents and guide text.
     */
    private static String shownText(Activity activity, int id) {
        return IdPhotoTestSupport.topText(activity, id);
    }

    @Test
    public void sizeListOpensTheSizeSheetAndTheCamera() {
        DaldeBexActivity activity = home();
        // Nine sizes; the first is the one whose title and pixel text show up in the size sheet.
        assertEquals(9, activity.recyclerView.getAdapter().getItemCount());
        tap(activity.recyclerView.getChildAt(0));
        assertEquals("护照", shownText(activity, R.id.tv_size_dialog_title));
        // The pixel text is width x height followed by px: 390 and 567 give 390x567px.
        assertEquals("390x567px", shownText(activity, R.id.tv_pixed_size));

        click(activity, R.id.tv_take_soon);
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(DaldeBexCameraActivity.class.getName(), camera.getComponent().getClassName());
        // The camera Intent carries the chosen size's printStandard, 4 for the first size.
        assertEquals(4, camera.getIntExtra("printStandard", 0));
        assertEquals("photo_travel_camera1", asked.get(0));
    }

    private DaldeBexActivity pickPhoto(int faces) throws Exception {
        DaldeBexActivity activity = home();
        // Uses the fourth size, which is why the title checked on the crop Intent differs from the
        // one sized() puts in.
        tap(activity.recyclerView.getChildAt(3));
        click(activity, R.id.tv_upload_photo);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        // Uploading must open the picker with ACTION_PICK.
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(Environment.getExternalStorageDirectory(), "face" + faces + ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(jpeg(portrait(faces)));
        }
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // dialogLayer is checked for null first because the condition can run before the layer
        // exists. The wait ends once the usage count reads 1 and the layer is closed.
        waitFor(() -> PrefsHelper.getInt("daldeBexTimes", 0) == 1 && DaldeBexUtil.dialogLayer != null && !DaldeBexUtil.dialogLayer.isShow());
        return activity;
    }

    @Test
    public void albumPhotoWithOneFaceOpensTheCropScreen() throws Exception {
        DaldeBexActivity activity = pickPhoto(1);
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(DaldeBexCropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals("美国签证", crop.getStringExtra("title"));
        // The picked photo is handed on in firstBytes for the crop screen.
        assertNotNull(RawByteStore.firstBytes);
    }

    @Test
    public void albumPhotoWithoutExactlyOneFaceShowsTheNoFaceDialog() throws Exception {
        DaldeBexActivity none = pickPhoto(0);
        assertNull(shadowOf(none).getNextStartedActivity());
        assertEquals(none.getString(R.string.not_one_face_photo_travel), shownText(none, R.id.tv_content));

        // Two faces fail the same way as none, since exactly one face is required.
        DaldeBexActivity two = pickPhoto(2);
        assertNull(shadowOf(two).getNextStartedActivity());
        assertEquals(two.getString(R.string.not_one_face_photo_travel), shownText(two, R.id.tv_content));
    }

    @Test
    public void cameraTogglesFlashAndSendsTheCaptureToTheFaceCheck() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        DaldeBexCameraActivity activity = Robolectric.buildActivity(DaldeBexCameraActivity.class, sized(DaldeBexCameraActivity.class, 4)).setup().get();
        assertEquals("1.优先使用后置摄像头拍摄", shownText(activity, R.id.tv_turarial_content));
        // The flash button switches to TORCH. Flipping sets cameraFacing to 1 and turns the flash
        // back to OFF.
        click(activity, R.id.iv_camera_flash);
        assertEquals(Flash.TORCH, activity.cameraView.getFlash());
        click(activity, R.id.tv_camera_flip);
        assertEquals(1, activity.cameraFacing);
        assertEquals(Flash.OFF, activity.cameraView.getFlash());

        // The capture callback is called directly with a one-face JPEG. The face check runs
        // asynchronously, so the test waits for a started activity.
        activity.new PhotoCameraListener().onPictureTaken(TestPictures.picture(jpeg(portrait(1)), 0));
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DaldeBexCropActivity.class.getName(), next.getComponent().getClassName());
        // The camera screen finishes once it has handed the capture on.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cropSendsTheClipToSegmentationAndOpensTheEditScreen() throws Exception {
        RawByteStore.firstBytes = jpeg(portrait(1));
        DaldeBexCropActivity activity = Robolectric.buildActivity(DaldeBexCropActivity.class, sized(DaldeBexCropActivity.class, 4)).setup().get();
        draw(activity);
        // Two guide layers show in turn: tv_i_know_one dismisses the first and tv_i_know the
        // second, after which guideLayout is hidden.
        assertTrue(activity.guideLayoutOne.isShown());
        click(activity, R.id.tv_i_know_one);
        click(activity, R.id.tv_i_know);
        assertFalse(activity.guideLayout.isShown());

        click(activity, R.id.iv_result_make);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(DaldeBexEditActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Bitmap cutOut = BitmapFactory.decodeByteArray(RawByteStore.secondBytes, 0, RawByteStore.secondBytes.length);
        // >>> 24 keeps the alpha byte in the range 0 to 255; 0 means the corner pixel of the
        // segmented result in secondBytes is fully transparent.
        assertEquals(0, cutOut.getPixel(2, 2) >>> 24);
    }

    @Test
    public void aSegmentErrorReplyClosesTheDialogAndKeepsTheCropScreen() throws Exception {
        // A reply carrying an error_message field must close the dialog and leave the crop screen
        // open, with no edit screen started.
        HttpServer failing = IdPhotoTestSupport.answering("{\"error_message\":\"AUTHENTICATION_ERROR\"}");
        RawByteStore.firstBytes = jpeg(portrait(1));
        DaldeBexCropActivity crop = Robolectric.buildActivity(DaldeBexCropActivity.class, sized(DaldeBexCropActivity.class, 4)).setup().get();
        draw(crop);
        click(crop, R.id.iv_result_make);
        waitFor(() -> !DaldeBexUtil.dialogLayer.isShow());
        assertNull(shadowOf(crop).getNextStartedActivity());
        // Stopped with no delay because the test is done with this server.
        failing.stop(0);
    }

    @Test
    public void theDefaultCircleClipCropsTheCircle() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ClipViewLayout clip = new ClipViewLayout(host);
        int width = host.getResources().getDisplayMetrics().widthPixels;
        // Measuring and laying out at the display width by 1600 pixels gives the clip view its
        // final size before the bitmap is set and cropped.
        clip.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        clip.layout(0, 0, width, 1600);
        clip.initImageBitmap(portrait(1));
        Bitmap crop = clip.cropBitmap();
        // The crop is the circle's bounding square: radius r gives a crop r + r wide and just as
        // tall.
        assertEquals(2 * clip.clipView.radius, crop.getWidth());
        assertEquals(crop.getWidth(), crop.getHeight());
    }

    @Test
    public void editAppliesTheTappedBackgroundAndExports() {
        RawByteStore.secondBytes = jpeg(portrait(1));
        DaldeBexEditActivity activity = Robolectric.buildActivity(DaldeBexEditActivity.class, sized(DaldeBexEditActivity.class, 4)).setup().get();
        draw(activity);
        RecyclerView tabs = activity.findViewById(R.id.rc_background_type);
        // The third tab switches the adapter's list to formalBackgrounds; the redraw after it lays
        // out the new rows so the second one can be tapped.
        tabs.getChildAt(2).performClick();
        assertEquals(activity.formalBackgrounds, activity.backgroundAdapter.backgrounds);
        draw(activity);
        activity.backgroundList.getChildAt(1).findViewById(R.id.csl_background_item).performClick();
        // The second formal background must set the layout's background from the bg_chunlan
        // resource.
        assertEquals(R.mipmap.bg_chunlan, shadowOf(activity.backgroundLayout.getBackground()).getCreatedFromResId());

        click(activity, R.id.iv_edit_export);
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(DaldeBexDownloadActivity.class.getName(), download.getComponent().getClassName());
        // Export stores the edited picture in thirdBytes, opens the download screen and finishes
        // the edit screen.
        assertNotNull(RawByteStore.thirdBytes);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void editExitDialogLeavesTheScreen() {
        RawByteStore.secondBytes = jpeg(portrait(1));
        DaldeBexEditActivity activity = Robolectric.buildActivity(DaldeBexEditActivity.class, sized(DaldeBexEditActivity.class, 4)).setup().get();
        click(activity, R.id.iv_close);
        // tv_sure keeps the user editing; only tv_cancle, tapped after the dialog is opened again,
        // leaves the screen.
        click(activity, R.id.tv_sure);
        assertFalse(activity.isFinishing());
        click(activity, R.id.iv_close);
        click(activity, R.id.tv_cancle);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void downloadLaysOutThePrintSheetAndSavesBothPictures() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Set on the static field because this test opens the download screen directly, without
        // home(), so its save still gets a granting helper.
        DaldeBexActivity.permissionHandler = granting;
        File folder = new File(Environment.getExternalStorageDirectory(), "photo_travel");
        // Turned while the sheet is made: the new screen still shows and saves it.
        byte[] shown = download(sized(DaldeBexDownloadActivity.class, 4), 390, 567, true);
        // printStandard 4 at 390 by 567 pixels expects 2 by 2 copies on the saved file and on the
        // shown bytes.
        assertCopies(savedSheet(folder), 2, 2, 567 / 390f);
        assertCopies(BitmapFactory.decodeByteArray(shown, 0, shown.length), 2, 2, 567 / 390f);

        shown = download(sized(DaldeBexDownloadActivity.class, 2).putExtra("pixelWidth", 600).putExtra("pixelHeight", 600)
                .putExtra("printWidth", 51).putExtra("printHeight", 51), 600, 600, false);
        // A square 600 by 600 photo with printStandard 2 expects 1 by 2 copies at a ratio of 1.
        assertCopies(savedSheet(folder), 1, 2, 1f);
        assertCopies(BitmapFactory.decodeByteArray(shown, 0, shown.length), 1, 2, 1f);
    }

    /** Opens the screen, lets the shown sheet be made in one go, saves, and gives the shown sheet. */
    private byte[] download(Intent sized, int pixelWidth, int pixelHeight, boolean turned) throws Exception {
        // The download screen's photo comes from thirdBytes, made at the pixel size under test.
        RawByteStore.thirdBytes = jpeg(gradient(pixelWidth, pixelHeight));
        ActivityController<DaldeBexDownloadActivity> controller = Robolectric.buildActivity(DaldeBexDownloadActivity.class, sized).setup();
        if (turned) {
            // Recreating destroys the first instance and builds a new one, as turning the device
            // does.
            controller.recreate();
        }
        // Read after recreate because the controller then holds the new instance; an earlier
        // reference would be the destroyed one.
        DaldeBexDownloadActivity activity = controller.get();
        // Image loads that outlast the sheet's one-second wait, as on a slow device.
        shadowOf(Looper.getMainLooper()).idle();
        // Pausing Glide keeps image loads pending while three seconds of main-looper time pass, so
        // the sheet's wait runs out before they finish.
        Glide.with(activity).pauseRequests();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        click(activity, R.id.tv_save);
        // Waits until saved is set; the loading dialog must then be closed, and the returned bytes
        // are the sheet the screen showed.
        waitFor(() -> activity.saved);
        assertFalse(DaldeBexUtil.dialogLayer.isShow());
        return activity.printSheetBytes;
    }

    @Test
    public void previewPagerShowsBothPicturesWithThePageNumber() {
        RawByteStore.thirdBytes = jpeg(portrait(1));
        // The pages come from thirdBytes and the bihBytes extra. pos 1 opens on the second page,
        // so the number starts at 2/2, and paging back to index 0 shows 1/2.
        Intent intent = new Intent().putExtra("pos", 1).putExtra("bihBytes", jpeg(portrait(2)));
        DaldeBexImageDetailActivity activity = Robolectric.buildActivity(DaldeBexImageDetailActivity.class, intent).setup().get();
        assertEquals(2, activity.pagerAdapter.getCount());
        assertEquals("2/2", activity.pageNumView.getText().toString());
        activity.pagerView.setCurrentItem(0);
        assertEquals("1/2", activity.pageNumView.getText().toString());
    }

    @Test
    public void dailyGateStopsTheFlowAtTheLimitAndResetsOnANewDay() {
        DaldeBexActivity activity = home();
        // The starting state is under the limit, where the ad check is true.
        assertTrue(DaldeBexUtil.shouldShowAd());
        // Putting the counter at DAILY_FREE_TIMES reaches the limit, so the camera icon tap below
        // is refused.
        PrefsHelper.putInt("daldeBexTimes", DaldeBexUtil.DAILY_FREE_TIMES);
        tap(activity.recyclerView.getChildAt(0).findViewById(R.id.iv_camera));
        // No permission key was asked, so the gate stops the flow before the camera permission
        // step and shows the times error instead.
        assertTrue(asked.isEmpty());
        assertEquals(activity.getString(R.string.times_error_photo_travel), shownText(activity, R.id.tv_content));

        // An earlier stored date makes the next home() treat today as a new day, after which the
        // ad check is true again.
        activity.getSharedPreferences("photo_travel", 0).edit().putString("daldeBexDate", "2000.1.1").apply();
        home();
        assertTrue(DaldeBexUtil.shouldShowAd());
    }
}

package com.raldator.photo_travel.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import app.daldebex.DaldeBexUtil;
import faceservice.FaceServiceServer;

/**
 * Shared by the ID-photo tests: the local face service the app is pointed at, portrait pictures,
 * layout and waiting on the app's worker threads while the main looper runs.
 */
public final class IdPhotoTestSupport {

    public static FaceServiceServer startFaceService() throws Exception {
        FaceServiceServer server = new FaceServiceServer(0).start();
        System.setProperty(DaldeBexUtil.SERVICE_URL_SETTING, server.baseUrl());
        return server;
    }

    /** A light backdrop with a skin-toned oval for each face. */
    public static Bitmap portrait(int faces) {
        Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(200, 220, 255));
        Paint paint = new Paint();
        paint.setColor(Color.rgb(224, 172, 140));
        for (int i = 0; i < faces; i++) {
            int left = faces == 1 ? 90 : 20 + i * 150;
            int width = faces == 1 ? 120 : 100;
            canvas.drawOval(left, 80, left + width, 80 + width * 4 / 3f, paint);
        }
        return bitmap;
    }

    public static byte[] jpeg(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        return out.toByteArray();
    }

    /** The text of the last view with this id, the one on the top layer. */
    public static String topText(Activity activity, int id) {
        ArrayList<View> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), id, found);
        return ((TextView) found.get(found.size() - 1)).getText().toString();
    }

    private static void collect(View view, int id, ArrayList<View> found) {
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    /** Draws the screen once, as the device does before the user can tap. */
    public static void draw(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private IdPhotoTestSupport() {
    }
}

package com.raldator.photo_travel.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayDeque;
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

    /** A failing service the app is pointed at: a token, then this reply to every other call. */
    public static HttpServer answering(String reply) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            String path = exchange.getRequestURI().getPath();
            byte[] body = (path.endsWith("/token") ? "{\"access_token\":\"t\"}" : reply).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty(DaldeBexUtil.SERVICE_URL_SETTING, "http://127.0.0.1:" + server.getAddress().getPort());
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

    /** The widest of the pictures saved in this folder, the print sheet; the folder is emptied. */
    public static Bitmap savedSheet(File folder) {
        File[] saved = folder.listFiles();
        assertEquals(2, saved.length);
        Bitmap sheet = null;
        for (File file : saved) {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
            if (sheet == null || bitmap.getWidth() > sheet.getWidth()) {
                sheet = bitmap;
            }
            file.delete();
        }
        return sheet;
    }

    /** A picture whose red rises across it and whose green rises down it. */
    public static Bitmap gradient(int width, int height) {
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = Color.rgb(40 + 160 * (i % width) / width, 40 + 160 * (i / width) / height, 120);
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Checks that a sheet of gradient copies holds rows x columns copies in a grid centred on the
     * sheet, each in the given width:height ratio. A copy is a region of smoothly changing colour:
     * the sheet's white and the steps where one copy meets the next bound it.
     */
    public static void assertCopies(Bitmap sheet, int rows, int columns, float ratio) {
        ArrayList<Rect> copies = copies(sheet);
        assertEquals(rows * columns, copies.size());
        Rect block = new Rect(copies.get(0));
        for (Rect copy : copies) {
            assertEquals(ratio, copy.width() / (float) copy.height(), 0.03f);
            int inRow = 0, inColumn = 0;
            for (Rect other : copies) {
                inRow += Math.abs(other.centerY() - copy.centerY()) < 10 ? 1 : 0;
                inColumn += Math.abs(other.centerX() - copy.centerX()) < 10 ? 1 : 0;
            }
            assertEquals(columns, inRow);
            assertEquals(rows, inColumn);
            block.union(copy);
        }
        assertEquals(sheet.getWidth() / 2f, block.exactCenterX(), 10);
        assertEquals(sheet.getHeight() / 2f, block.exactCenterY(), 10);
    }

    private static ArrayList<Rect> copies(Bitmap sheet) {
        int width = sheet.getWidth();
        int[] pixels = new int[width * sheet.getHeight()];
        sheet.getPixels(pixels, 0, width, 0, 0, width, sheet.getHeight());
        boolean[] seen = new boolean[pixels.length];
        ArrayList<Rect> copies = new ArrayList<>();
        ArrayDeque<Integer> queue = new ArrayDeque<>();
        for (int start = 0; start < pixels.length; start++) {
            if (seen[start] || Color.red(pixels[start]) > 235) {
                continue;
            }
            Rect bounds = new Rect(start % width, start / width, start % width + 1, start / width + 1);
            seen[start] = true;
            queue.add(start);
            while (!queue.isEmpty()) {
                int pixel = queue.poll();
                bounds.union(pixel % width, pixel / width);
                for (int next : new int[]{pixel - 1, pixel + 1, pixel - width, pixel + width}) {
                    if (next >= 0 && next < pixels.length && Math.abs(next % width - pixel % width) <= 1 && !seen[next]
                            && Color.red(pixels[next]) <= 235
                            && Math.abs(Color.red(pixels[next]) - Color.red(pixels[pixel])) < 24
                            && Math.abs(Color.green(pixels[next]) - Color.green(pixels[pixel])) < 24) {
                        seen[next] = true;
                        queue.add(next);
                    }
                }
            }
            if (bounds.width() > 50 && bounds.height() > 50) {
                copies.add(bounds);
            }
        }
        return copies;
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

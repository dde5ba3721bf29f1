package com.raldator.module_decompression.ui;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.apache.commons.compress.compressors.gzip.GzipCompressorOutputStream;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Helpers shared by the decompression tests: archives on disk, layout, clicks on views found by
 * text, and waiting on the app's worker threads while the main looper runs.
 */
final class DecompressionTestSupport {

    static File zip(File file, String entry, String text) throws IOException {
        file.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            out.putNextEntry(new ZipEntry(entry));
            out.write(text.getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        return file;
    }

    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** The nearest clickable view holding a TextView with this text, under root. */
    static View clickableWithText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root.isClickable() ? root : (View) root.getParent();
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = clickableWithText(group.getChildAt(i), text);
                if (found != null) {
                    return found.isClickable() || !(root.isClickable()) ? found : root;
                }
            }
        }
        return null;
    }

    /**
     * Extracts a .gz archive on a worker and runs cancel while the archive is still being read: the
     * archive is a pipe, written only after the cancel.
     */
    static void cancelWhileExtracting(File archive, Consumer<File> extract, Runnable cancel) throws Exception {
        new ProcessBuilder("mkfifo", archive.getPath()).start().waitFor();
        Thread worker = new Thread(() -> extract.accept(archive));
        worker.start();
        try (GzipCompressorOutputStream out = new GzipCompressorOutputStream(new FileOutputStream(archive))) {
            cancel.run();
            out.write("late".getBytes(StandardCharsets.UTF_8));
        }
        worker.join();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private DecompressionTestSupport() {
    }
}

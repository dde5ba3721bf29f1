/*
 * Clicks each tab in turn and idles the main looper so that tab's fragment is shown. It then walks
 * the window's decor view depth-first for visible texts and draws the decor into an ARGB bitmap of
 * its own size. Both results are written per tab: a line on standard output and a PNG numbered
 * from 1.
 */
package com.vr9.cv62.tvl;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts the app with Robolectric as the host (README: "Start the app"): launches the launcher
 * activity, prints the texts each tab shows and saves a screenshot of each tab under
 * target/screenshots/. The normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartApp {

    @Test
    public void start() throws IOException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        File dir = new File("target/screenshots");
        // mkdirs leaves an existing folder as it is, and earlier files with the same name are
        // overwritten.
        dir.mkdirs();
        for (int tab = 0; tab < activity.tabs.length; tab++) {
            activity.tabs[tab].performClick();
            shadowOf(Looper.getMainLooper()).idle();
            View decor = activity.getWindow().getDecorView();
            StringBuilder texts = new StringBuilder();
            collectTexts(decor, texts);
            // Prints a line like "Tab 2 (label): [a] [b]", with each text bracketed in the order
            // the walk found it.
            System.out.println("Tab " + (tab + 1) + " (" + activity.tabs[tab].getText() + "):" + texts);
            // createBitmap throws if the decor has zero width or height, so the decor must already
            // be laid out by setup.
            Bitmap screenshot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(screenshot));
            File file = new File(dir, "tab-" + (tab + 1) + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("  screenshot: " + file.getPath());
        }
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // isShown is false when the view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) return;
        // A TextView with text adds that text. Any other view, or a TextView whose text is empty,
        // adds its content description if it has one.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        } else if (view.getContentDescription() != null) {
            texts.append(" [").append(view.getContentDescription()).append(']');
        }
        // Children are visited in index order, so a parent's text comes before its children's
        // texts.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}

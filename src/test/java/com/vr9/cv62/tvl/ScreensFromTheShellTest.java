/*
 * Opens single screens straight from a bare launcher activity instead of the main tabs, with
 * native graphics on so that drawn and saved bitmaps hold real pixels. Each test calls a screen's
 * static startActivity on the launcher, and started builds the screen from the intent that call
 * recorded. click clears the static click time before each click. The tests cover the card maker's
 * save and share, the photo frame's pick-and-fill flow, the slanted cut-line geometry and the two
 * reading pages' extras.
 */
package com.vr9.cv62.tvl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.raldator.exquisitephotoframe.ui.ExquisitePhotoFrameActivity;
import com.raldator.science_card_generation.ui.ScienceCardGenerationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import app.puzzle.geometry.CutLine;
import app.puzzle.geometry.LineGeometry;
import app.puzzle.geometry.PuzzleCell;
import permission.view.ViewUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ScreensFromTheShellTest {

    /**
     * A plain Activity whose only job is to be the caller whose started intents are captured.
     */
    private static Activity launcher() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static <T extends Activity> T started(Activity launcher, Class<T> screen) {
        // Builds the screen with the intent the launcher recorded, so it sees the extras its
        // startActivity put there.
        return Robolectric.buildActivity(screen, shadowOf(launcher).getNextStartedActivity()).setup().get();
    }

    private static void click(Activity activity, int id) {
        ViewUtils.lastClickTime = 0;
        activity.findViewById(id).performClick();
    }

    @Test
    public void cardMakerSavesTheTypedCardAndSharesIt() {
        Activity launcher = launcher();
        // The lambda is the permission step, and it runs the action at once, so saving goes ahead
        // without a request.
        ScienceCardGenerationActivity.startActivity(launcher, "APP_KEY_PLACEHOLDER", (act, name, desc, permissions, action) -> action.execute());
        ScienceCardGenerationActivity card = started(launcher, ScienceCardGenerationActivity.class);
        ((EditText) card.findViewById(R.id.et_card_text)).setText("张三 · 科普讲师");
        // Typing into the edit field updates the card's preview text.
        assertEquals("张三 · 科普讲师", ((TextView) card.findViewById(R.id.tv_card_text)).getText().toString());

        click(card, R.id.tv_save);
        assertTrue(card.savedFile.exists());
        Bitmap saved = BitmapFactory.decodeFile(card.savedFile.getPath());
        // The saved picture is as wide as the on-screen card view.
        assertEquals(card.cardView.getWidth(), saved.getWidth());

        click(card, R.id.tv_share);
        Intent chooser = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Sharing wraps an ACTION_SEND intent in a chooser, and the inner intent is read back from
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    /**
     * Writes a 200x300 PNG of one solid colour to external storage and returns a file URI for it,
     * so the frame can load it like a picked photo.
     */
    private static Uri photo(String name, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    @Test
    public void photoFrameFillsItsCellsWithThePickedPhotosAndSaves() throws IOException {
        Activity launcher = launcher();
        // The callback completes at once, so picking is not held up by a permission request.
        ExquisitePhotoFrameActivity.startActivity(launcher, "APP_KEY_PLACEHOLDER", (act, title, denied, permissions, callback) -> callback.onComplete());
        ExquisitePhotoFrameActivity frame = started(launcher, ExquisitePhotoFrameActivity.class);
        click(frame, R.id.tv_pick);
        Intent pick = shadowOf(frame).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        // The two photos arrive as ClipData items, red first and blue second, the way a
        // multi-select result does.
        ClipData photos = ClipData.newRawUri("photos", photo("red.png", Color.RED));
        photos.addItem(new ClipData.Item(photo("blue.png", Color.BLUE)));
        Intent picked = new Intent();
        picked.setClipData(photos);
        // receiveResult hands the result to the activity as if the picker had returned it.
        shadowOf(frame).receiveResult(pick, Activity.RESULT_OK, picked);
        int rightCell = frame.framed.getPixel(900, 540);
        int leftCell = frame.framed.getPixel(180, 540);
        // The first photo fills the right cell, sampled at x=900, and the second fills the left
        // cell at x=180. Both samples are taken at y=540 on the framed bitmap.
        assertEquals(Color.RED, rightCell);
        assertEquals(Color.BLUE, leftCell);

        click(frame, R.id.tv_save);
        assertEquals(ExquisitePhotoFrameActivity.FRAME_SIZE, BitmapFactory.decodeFile(frame.savedFile.getPath()).getWidth());
    }

    @Test
    public void splitCellsCutsTheFrameIntoSlantedColumnsAndRows() {
        // Splitting a 100x100 cell with one cut each way gives the cut lines as first and the four
        // cells as second.
        List<PuzzleCell> cells = LineGeometry.splitCells(new PuzzleCell(new RectF(0, 0, 100, 100)), 1, 1).second;
        assertEquals(4, cells.size());
        List<CutLine> lines = LineGeometry.splitCells(new PuzzleCell(new RectF(0, 0, 100, 100)), 1, 1).first;
        // The first cut runs from x=47.5 at one end to 52.5 at the other. Because it is slanted, a
        // cell beside it has top and bottom corners at different x.
        assertEquals(47.5f, lines.get(0).pointA.x, 0.01f);
        assertEquals(52.5f, lines.get(0).pointB.x, 0.01f);
        assertNotEquals(cells.get(0).topLeft.x, cells.get(0).bottomLeft.x, 0.01f);

        // Three columns: each middle cell's right corners lie on its own right edge.
        List<PuzzleCell> threeColumns = LineGeometry.splitCells(new PuzzleCell(new RectF(0, 0, 100, 100)), 2, 1).second;
        for (PuzzleCell middle : new PuzzleCell[]{threeColumns.get(1), threeColumns.get(4)}) {
            CutLine right = middle.right;
            for (PointF corner : new PointF[]{middle.topRight, middle.bottomRight}) {
                // along is how far the corner lies from pointA to pointB, measured in y. For
                // example, a line from (30,0) to (35,100) with a corner at y=100 gives along 1, so
                // the expected x is 35.
                float along = (corner.y - right.pointA.y) / (right.pointB.y - right.pointA.y);
                assertEquals(right.pointA.x + along * (right.pointB.x - right.pointA.x), corner.x, 0.01f);
            }
        }
        // A cut line takes a touch beside it, across either kind of line.
        assertTrue(LineGeometry.containsPoint(lines.get(0), 52, 50, 5));
        // At y=50 the first line sits at x=50. So (52,50) is 2 away and within the tolerance of 5,
        // while (60,50) is 10 away and outside it. The second, near-level line likewise takes
        // (50,52).
        assertFalse(LineGeometry.containsPoint(lines.get(0), 60, 50, 5));
        assertTrue(LineGeometry.containsPoint(lines.get(1), 50, 52, 5));
    }

    @Test
    public void readingPagesShowTheirExtras() {
        // The image page reads its src, title and text extras.
        Intent text = new Intent().putExtra("src", R.mipmap.ic_stock_title).putExtra("title", "股票入门").putExtra("text", "正文");
        EveryDayImageContentActivity page = Robolectric.buildActivity(EveryDayImageContentActivity.class, text).setup().get();
        assertEquals("股票入门", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("正文", ((TextView) page.findViewById(R.id.tv_text)).getText().toString());

        Intent tall = new Intent().putExtra("width", 750).putExtra("height", 2188).putExtra("src", R.mipmap.ic_food_attribute_content);
        EveryDayLongActivity longPage = Robolectric.buildActivity(EveryDayLongActivity.class, tall).setup().get();
        View image = longPage.findViewById(R.id.iv_long);
        // The long page builds the image's ratio "750:2188" from the width and height extras. Its
        // laid-out height is therefore width*2188/750, give or take 2 pixels of rounding.
        assertEquals("750:2188", ((ConstraintLayout.LayoutParams) image.getLayoutParams()).dimensionRatio);
        assertEquals(image.getWidth() * 2188 / 750, image.getHeight(), 2);
    }
}

/*
 * Robolectric tests for the extraction history list, the folder browser and the image viewer.
 * setUp empties the Realm history and zeroes the stored click time. record makes a folder under
 * Decompression and inserts a matching history entry, and png writes a solid red PNG of a given
 * size. Native graphics mode gives those bitmaps real pixels and dimensions for the screens to
 * decode.
 */
package com.raldator.module_decompression.ui;

import static com.raldator.module_decompression.ui.DecompressionTestSupport.clickableWithText;
import static com.raldator.module_decompression.ui.DecompressionTestSupport.layout;
import static com.raldator.module_decompression.ui.DecompressionTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.raldator.module_decompression.ui.bean.DecompressionFileInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.decompression.util.DecompressionUtils;
import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HistoryAndFilesActivityTest {

    private File root;
    private Realm realm;

    @Before
    public void setUp() {
        realm = Realm.getDefaultInstance();
        realm.where(DecompressionFileInfo.class).findAll().deleteAllFromRealm();
        root = Environment.getExternalStorageDirectory();
        DecompressionUtils.lastClickTime = 0;
    }

    /**
     * Only name and createTime vary between records, and createTime decides the order of the
     * history list; type, folder and extension are the same for every record.
     */
    private File record(String name, long createTime) {
        File folder = new File(root, "Decompression/" + name);
        folder.mkdirs();
        DecompressionFileInfo info = new DecompressionFileInfo();
        info.type = 41;
        info.createTime = createTime;
        info.name = name;
        info.path = folder.getAbsolutePath();
        info.folder = "2026-01-01 00:00:00";
        info.extension = "file";
        realm.beginTransaction();
        realm.insert(info);
        realm.commitTransaction();
        return folder;
    }

    private static File png(File file, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void historyListsNewestFirstAndOpensTheFolder() {
        // 2000 is later than 1000, so new_解压缩 must be listed first even though it was inserted
        // second.
        record("old_解压缩", 1000);
        File newest = record("new_解压缩", 2000);
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        assertEquals("new_解压缩", activity.adapter.files.get(0).nameOrEmpty());

        layout(activity.recyclerView);
        clickableWithText(activity.recyclerView, "new_解压缩").performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FilesDetailActivity.class.getName(), next.getComponent().getClassName());
        // Tapping the row opens the folder browser, with the record's folder passed as filesPath.
        assertEquals(newest.getAbsolutePath(), next.getStringExtra("filesPath"));
    }

    @Test
    public void historySwipeDeleteRemovesFolderAndRecord() throws Exception {
        File folder = record("gone_解压缩", 1000);
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        layout(activity.recyclerView);
        clickableWithText(activity.recyclerView, "删除").performClick();
        activity.findViewById(R.id.tv_sure).performClick();
        // The test polls until fileList is empty before checking the folder, the Realm records and
        // the adapter.
        waitFor(() -> activity.fileList.isEmpty());

        assertFalse(folder.exists());
        assertEquals(0, DecompressionFileInfo.queryFiles(realm).size());
        assertEquals(0, activity.adapter.getItemCount());
    }

    @Test
    public void filesDetailOpensFoldersImagesAndOtherFiles() throws IOException {
        File folder = new File(root, "browse");
        new File(folder, "sub").mkdirs();
        File image = png(new File(folder, "pic.png"), 20, 10);
        File text = new File(folder, "a.txt");
        text.createNewFile();
        new File(folder, "clip.mp4").createNewFile();
        FilesDetailActivity activity = Robolectric.buildActivity(FilesDetailActivity.class,
                new Intent().putExtra("filesPath", folder.getPath())).setup().get();
        layout(activity.recyclerView);

        // Each kind of entry opens differently. A folder opens another browser, and pic.png opens
        // the image viewer with its path. a.txt starts an ACTION_VIEW intent, and clip.mp4 starts
        // an intent whose data is a content URI.
        clickableWithText(activity.recyclerView, "sub").performClick();
        assertEquals(FilesDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The click time is zeroed before each following click so the tap is handled and not
        // dropped as coming too soon after the previous one.
        DecompressionUtils.lastClickTime = 0;
        clickableWithText(activity.recyclerView, "pic.png").performClick();
        Intent imageIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageDetailActivity.class.getName(), imageIntent.getComponent().getClassName());
        assertEquals(image.getPath(), imageIntent.getStringExtra("filesPath"));
        DecompressionUtils.lastClickTime = 0;
        clickableWithText(activity.recyclerView, "a.txt").performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        DecompressionUtils.lastClickTime = 0;
        clickableWithText(activity.recyclerView, "clip.mp4").performClick();
        assertEquals("content", shadowOf(activity).getNextStartedActivity().getData().getScheme());
    }

    @Test
    public void filesDetailSwipeDeleteRemovesTheFile() throws IOException {
        File folder = new File(root, "browse2");
        folder.mkdirs();
        File text = new File(folder, "only.txt");
        text.createNewFile();
        FilesDetailActivity activity = Robolectric.buildActivity(FilesDetailActivity.class,
                new Intent().putExtra("filesPath", folder.getPath())).setup().get();
        layout(activity.recyclerView);
        clickableWithText(activity.recyclerView, "删除").performClick();
        // On this screen the assertions follow the confirm click directly, with no polling.
        activity.findViewById(R.id.tv_sure).performClick();

        assertFalse(text.exists());
        assertEquals(0, activity.adapter.getItemCount());
    }

    @Test
    public void imageDetailShowsTheImageAtItsRatio() throws Exception {
        File image = png(new File(root, "wide.png"), 200, 100);
        ImageDetailActivity activity = Robolectric.buildActivity(ImageDetailActivity.class,
                new Intent().putExtra("filesPath", image.getPath())).setup().get();
        // The bitmap reaches the ImageView later than setup, so the test polls for a drawable
        // before reading the layout params.
        waitFor(() -> activity.imageView.getDrawable() != null);

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) activity.imageView.getLayoutParams();
        // The ratio is written as width:height from the file's pixel size, without reducing it:
        // 200 by 100 gives "200:100", not "2:1".
        assertEquals("200:100", params.dimensionRatio);
    }
}

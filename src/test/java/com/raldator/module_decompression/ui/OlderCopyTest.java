/*
 * Runs the decompression screens under com.raldator.ringtones.ui with Robolectric, against the
 * default Realm and the emulated external storage. Each test starts from a Realm with no
 * DecompressionFileInfo rows. It then drives one screen: deleting a history record and a browsed
 * folder, cancelling an extraction that is running, or sorting records by their timestamp text.
 */
package com.raldator.module_decompression.ui;

import static com.raldator.module_decompression.ui.DecompressionTestSupport.cancelWhileExtracting;
import static com.raldator.module_decompression.ui.DecompressionTestSupport.clickableWithText;
import static com.raldator.module_decompression.ui.DecompressionTestSupport.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.Environment;

import com.raldator.ringtones.ui.DecompressionAllFileActivity;
import com.raldator.ringtones.ui.FilesDetailActivity;
import com.raldator.ringtones.ui.HistoryActivity;
import com.raldator.ringtones.ui.bean.DecompressionFileInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;

import io.realm.Realm;

/** The older copy of the decompression screens, under com.raldator.ringtones.ui. */
@RunWith(RobolectricTestRunner.class)
public class OlderCopyTest {

    private File root;
    private Realm realm;

    @Before
    public void setUp() {
        // Every DecompressionFileInfo row is cleared first, so the history count below is exact;
        // rows left by another test would push it above 1.
        realm = Realm.getDefaultInstance();
        realm.where(DecompressionFileInfo.class).findAll().deleteAllFromRealm();
        root = Environment.getExternalStorageDirectory();
    }

    /**
     * Gives the folder a subfolder named inner that holds a.txt, so a delete assert passes only if
     * removal reaches nested contents. Returns the same folder so the call can sit inside an
     * expression.
     */
    private static File folderWithAFile(File folder) throws Exception {
        new File(folder, "inner").mkdirs();
        new File(folder, "inner/a.txt").createNewFile();
        return folder;
    }

    @Test
    public void historyAndFolderDeletesRemoveFoldersWithTheirContents() throws Exception {
        File folder = folderWithAFile(new File(root, "Decompression/old_解压缩"));
        DecompressionFileInfo info = new DecompressionFileInfo();
        info.type = 41;
        info.title = folder.getName();
        info.filePath = folder.getPath();
        realm.beginTransaction();
        realm.insert(info);
        realm.commitTransaction();
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        assertEquals(1, history.adapter.getItemCount());
        // Lays the list out so its rows are bound before a child is searched for the 删除 label.
        layout(history.recordList);
        clickableWithText(history.recordList, "删除").performClick();
        // tv_sure confirms the dialog that the delete click opened. After that, both the folder on
        // disk and its Realm row must be gone.
        history.findViewById(R.id.tv_sure).performClick();
        assertFalse(folder.exists());
        assertEquals(0, DecompressionFileInfo.queryFileInfos(realm).size());

        // browse3 holds only inner, so the first listed child is that subfolder, and its parent is
        // the folder the file screen opens on.
        File inner = folderWithAFile(new File(root, "browse3")).listFiles()[0];
        FilesDetailActivity files = Robolectric.buildActivity(FilesDetailActivity.class,
                new Intent().putExtra("filesPath", inner.getParent())).setup().get();
        layout(files.recordList);
        clickableWithText(files.recordList, "删除").performClick();
        files.findViewById(R.id.tv_sure).performClick();
        assertFalse(inner.exists());
    }

    @Test
    public void aCancelledExtractionStaysUnsuccessful() throws Exception {
        DecompressionAllFileActivity activity = Robolectric.buildActivity(DecompressionAllFileActivity.class).get();
        // The activity is built but never set up, so the flag is raised by hand. The cancel
        // callback lowers it, and the assert checks that it is still lowered once extraction
        // returns.
        activity.isDecompressing = true;
        cancelWhileExtracting(new File(root, "slow.gz"),
                archive -> DecompressionAllFileActivity.decompressFile(activity, ".gz", archive),
                () -> activity.isDecompressing = false);
        assertFalse(activity.isDecompressing);
    }

    @Test
    public void archivesOfTheSameTimeStillSortNewestFirst() {
        ArrayList<DecompressionFileInfo> files = new ArrayList<>();
        for (int i = 0; i < 64; i++) {
            DecompressionFileInfo info = new DecompressionFileInfo();
            // i % 3 cycles through three timestamps, giving 22, 21 and 21 entries, so the sort
            // must cope with many equal keys. The fixed-width format makes string order match time
            // order.
            info.fileUrl = "2026-01-0" + (1 + i % 3) + " 00:00:00";
            files.add(info);
        }
        Robolectric.buildActivity(DecompressionAllFileActivity.class).get().sortByDate(files);
        // Each entry must compare no greater than the one before it, so the list must be
        // non-increasing (newest first), with ties in any order.
        for (int i = 1; i < files.size(); i++) {
            assertFalse(files.get(i).fileUrl.compareTo(files.get(i - 1).fileUrl) > 0);
        }
    }
}

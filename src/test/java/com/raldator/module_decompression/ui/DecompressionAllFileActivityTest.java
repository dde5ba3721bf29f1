package com.raldator.module_decompression.ui;

import static com.raldator.module_decompression.ui.DecompressionTestSupport.clickableWithText;
import static com.raldator.module_decompression.ui.DecompressionTestSupport.layout;
import static com.raldator.module_decompression.ui.DecompressionTestSupport.waitFor;
import static com.raldator.module_decompression.ui.DecompressionTestSupport.zip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.raldator.module_decompression.ui.bean.DecompressionFileInfo;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorOutputStream;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.archive.ArchiveUtils;
import app.decompression.util.DecompressionUtils;
import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class DecompressionAllFileActivityTest {

    private File root;
    private DecompressionAllFileActivity activity;

    @Before
    public void setUp() throws Exception {
        Realm.getDefaultInstance().where(DecompressionFileInfo.class).findAll().deleteAllFromRealm();
        root = Environment.getExternalStorageDirectory();
        zip(new File(root, "tencent/MicroMsg/Download/wx.zip"), "note.txt", "from wechat");
        zip(new File(root, "tencent/QQfile_recv/qq.zip"), "qq.txt", "from qq");
        zip(new File(root, "DingTalk/dd.zip"), "dd.txt", "from dingtalk");
        File tar = new File(root, "Download/pack.tar");
        tar.getParentFile().mkdirs();
        try (TarArchiveOutputStream out = new TarArchiveOutputStream(new FileOutputStream(tar))) {
            byte[] data = "in tar".getBytes(StandardCharsets.UTF_8);
            TarArchiveEntry entry = new TarArchiveEntry("t.txt");
            entry.setSize(data.length);
            out.putArchiveEntry(entry);
            out.write(data);
            out.closeArchiveEntry();
        }
        new File(root, "Download/readme.txt").createNewFile();
        // The licence check refuses here, so the test runs the steps its accepted branch runs.
        activity = Robolectric.buildActivity(DecompressionAllFileActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.csl_error).getVisibility());
        Method scan = DecompressionAllFileActivity.class.getDeclaredMethod("scanLocalPath");
        scan.setAccessible(true);
        scan.invoke(activity);
        activity.scanHandler.sendEmptyMessage(1);
        shadowOf(Looper.getMainLooper()).idle();
        DecompressionUtils.lastClickTime = 0;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void scanListsArchivesUnderTheirSourceTabs() {
        assertEquals("全部(4)", text(R.id.tv_all_file_number));
        assertEquals("微信(1)", text(R.id.tv_wechat_file_count));
        assertEquals("QQ(1)", text(R.id.tv_qq_file_count));
        assertEquals("钉钉(1)", text(R.id.tv_dingtalk_file_count));

        activity.wechatLayout.performClick();
        assertEquals(1, activity.adapter.files.size());
        assertEquals("wx.zip", activity.adapter.files.get(0).nameOrEmpty());
    }

    @Test
    public void tappingAnArchiveExtractsItRecordsHistoryAndOpensIt() throws Exception {
        activity.dingtalkLayout.performClick();
        layout(activity.recyclerView);
        DecompressionUtils.lastClickTime = 0;
        clickableWithText(activity.recyclerView, "dd.zip").performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HistoryActivity.class.getName(), next.getComponent().getClassName());
        File out = new File(next.getStringExtra("filePath"));
        assertEquals(new File(DecompressionAllFileActivity.decompressDir), out.getParentFile());
        assertTrue(out.getName().startsWith("dd_解压缩"));
        assertEquals("from dingtalk", new String(Files.readAllBytes(new File(out, "dd.txt").toPath()), StandardCharsets.UTF_8));
        DecompressionFileInfo record = DecompressionFileInfo.queryFiles(activity.realm).get(0);
        assertEquals(out.getPath(), record.pathOrEmpty());
        assertFalse(activity.progressLayer.isShow());
    }

    @Test
    public void aCancelledExtractionStaysUnsuccessful() {
        activity.decompressSuccess = false;
        DecompressionAllFileActivity.decompressFile(activity, ".zip", new File(root, "DingTalk/dd.zip"));
        assertFalse(activity.decompressSuccess);
    }

    @Test
    public void swipeMenuDeleteRemovesTheArchiveAfterConfirming() {
        activity.qqLayout.performClick();
        layout(activity.recyclerView);
        clickableWithText(activity.recyclerView, "删除").performClick();
        DecompressionUtils.lastClickTime = 0;
        activity.findViewById(R.id.tv_sure).performClick();

        assertFalse(new File(root, "tencent/QQfile_recv/qq.zip").exists());
        assertEquals("全部(3)", text(R.id.tv_all_file_number));
        assertEquals("QQ(0)", text(R.id.tv_qq_file_count));
        assertEquals(View.VISIBLE, activity.noDataView.getVisibility());
    }

    @Test
    public void gzipIsWrittenToAFileInsideTheTargetFolder() throws IOException {
        File gz = new File(root, "notes.txt.gz");
        try (GzipCompressorOutputStream out = new GzipCompressorOutputStream(new FileOutputStream(gz))) {
            out.write("gz body".getBytes(StandardCharsets.UTF_8));
        }
        File target = new File(root, "deep/out");
        assertTrue(ArchiveUtils.decompressGzipFile(gz.getPath(), target.getPath()));
        assertEquals("gz body", new String(Files.readAllBytes(new File(target, "notes.txt").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void aBrokenZipFailsWithoutThrowing() throws IOException {
        File broken = new File(root, "broken.zip");
        Files.write(broken.toPath(), new byte[]{'P', 'K', 5, 6, 0, 0, 0, 0, 1, 0, 1, 0, 46, 0, 0, 0, 100, 0, 0, 0, 0, 0});
        assertFalse(ArchiveUtils.unzipByApacheZip(broken.getPath(), new File(root, "broken_out").getPath()));
    }
}

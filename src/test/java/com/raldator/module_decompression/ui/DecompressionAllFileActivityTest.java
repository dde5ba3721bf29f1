/*
 * Robolectric tests for the archive list screen and the ArchiveUtils extractors. setUp empties the
 * Realm history and writes a zip into each of the WeChat, QQ and DingTalk folders, plus a tar and
 * a plain text file under Download. It then builds the activity and drives the scan itself through
 * scan(). Tests click tabs and rows found by their text, zeroing DecompressionUtils.lastClickTime
 * before each click that follows another. The extractor tests build gzip, RAR and broken zip files
 * directly and check the bytes that come out.
 */
package com.raldator.module_decompression.ui;

import static com.raldator.module_decompression.ui.DecompressionTestSupport.cancelWhileExtracting;
import static com.raldator.module_decompression.ui.DecompressionTestSupport.clickableWithText;
import static com.raldator.module_decompression.ui.DecompressionTestSupport.layout;
import static com.raldator.module_decompression.ui.DecompressionTestSupport.waitFor;
import static com.raldator.module_decompression.ui.DecompressionTestSupport.zip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.CRC32;

import app.archive.ArchiveUtils;
import app.decompression.util.DecompressionUtils;
import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class DecompressionAllFileActivityTest {

    private File root;
    private DecompressionAllFileActivity activity;

    @Before
    public void setUp() throws Exception {
        // Clearing the records first means records from another test cannot change what queryFiles
        // returns or how many rows there are.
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
        // A non-archive file beside pack.tar, which every count below leaves out.
        new File(root, "Download/readme.txt").createNewFile();
        // The licence check refuses here, so the test runs the steps its accepted branch runs.
        activity = Robolectric.buildActivity(DecompressionAllFileActivity.class).setup().get();
        // This confirms the refusing branch ran before the scan is started by hand.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.csl_error).getVisibility());
        scan();
        DecompressionUtils.lastClickTime = 0;
    }

    private void scan() throws Exception {
        // scanLocalPath is private, so it is reached through reflection. Message 1 is then posted
        // to scanHandler, and idling the main looper delivers it, so the lists are filled by the
        // time scan returns.
        Method scan = DecompressionAllFileActivity.class.getDeclaredMethod("scanLocalPath");
        scan.setAccessible(true);
        scan.invoke(activity);
        activity.scanHandler.sendEmptyMessage(1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void scanListsArchivesUnderTheirSourceTabs() {
        // The four archives are the three zips and pack.tar; readme.txt is not counted. Each
        // source tab holds the one zip from its own folder.
        assertEquals("全部(4)", text(R.id.tv_all_file_number));
        assertEquals("微信(1)", text(R.id.tv_wechat_file_count));
        assertEquals("QQ(1)", text(R.id.tv_qq_file_count));
        assertEquals("钉钉(1)", text(R.id.tv_dingtalk_file_count));

        // Tapping the WeChat tab narrows the adapter to the single zip under
        // tencent/MicroMsg/Download.
        activity.wechatLayout.performClick();
        assertEquals(1, activity.adapter.files.size());
        assertEquals("wx.zip", activity.adapter.files.get(0).nameOrEmpty());
    }

    @Test
    public void archivesOfTheSameMinuteStillSortNewestFirst() throws Exception {
        // i % 3 spreads the 64 files over three minutes. a0, a3 and so on to a63 share the base
        // time (22 files), and the other two groups of 21 fall one and two minutes later, so the
        // ordering check covers many ties.
        for (int i = 0; i < 64; i++) {
            File archive = new File(root, "many/a" + i + ".zip");
            archive.getParentFile().mkdirs();
            archive.createNewFile();
            archive.setLastModified(1_700_000_000_000L + i % 3 * 60_000L);
        }
        // A fresh activity is built so its scan sees the 64 new files alongside the four from
        // setUp. scan() works on this instance because the field is reassigned.
        activity = Robolectric.buildActivity(DecompressionAllFileActivity.class).setup().get();
        scan();
        // folderOrEmpty holds the entry's date text. No entry may be later than the one before it,
        // so the list runs newest first.
        for (int i = 1; i < activity.allFiles.size(); i++) {
            assertFalse(DecompressionUtils.parseDate(activity.allFiles.get(i).folderOrEmpty())
                    .after(DecompressionUtils.parseDate(activity.allFiles.get(i - 1).folderOrEmpty())));
        }
    }

    @Test
    public void tappingAnArchiveExtractsItRecordsHistoryAndOpensIt() throws Exception {
        activity.dingtalkLayout.performClick();
        layout(activity.recyclerView);
        DecompressionUtils.lastClickTime = 0;
        clickableWithText(activity.recyclerView, "dd.zip").performClick();
        // Extraction finishes asynchronously, so the test polls until the next activity has been
        // started.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HistoryActivity.class.getName(), next.getComponent().getClassName());
        File out = new File(next.getStringExtra("filePath"));
        // The output folder sits directly in decompressDir, and its name starts with the archive's
        // base name followed by _解压缩.
        assertEquals(new File(DecompressionAllFileActivity.decompressDir), out.getParentFile());
        assertTrue(out.getName().startsWith("dd_解压缩"));
        assertEquals("from dingtalk", new String(Files.readAllBytes(new File(out, "dd.txt").toPath()), StandardCharsets.UTF_8));
        // Because setUp cleared the history, this is the only record, and it must point at the
        // folder named in the intent.
        DecompressionFileInfo record = DecompressionFileInfo.queryFiles(activity.realm).get(0);
        assertEquals(out.getPath(), record.pathOrEmpty());
        // The progress layer is closed again once extraction has finished.
        assertFalse(activity.progressLayer.isShow());
    }

    @Test
    public void aCancelledExtractionStaysUnsuccessful() throws Exception {
        // Starting at true means the end value can only be false through the cancel. It stays
        // false only if the extraction, which completes after the cancel, does not set it back.
        activity.decompressSuccess = true;
        // slow.gz is a named pipe, so decompressFile blocks reading it until the cancel has run
        // and the data is written.
        cancelWhileExtracting(new File(root, "slow.gz"),
                archive -> DecompressionAllFileActivity.decompressFile(activity, ".gz", archive),
                () -> activity.decompressSuccess = false);
        assertFalse(activity.decompressSuccess);
    }

    @Test
    public void swipeMenuDeleteRemovesTheArchiveAfterConfirming() {
        activity.qqLayout.performClick();
        layout(activity.recyclerView);
        clickableWithText(activity.recyclerView, "删除").performClick();
        DecompressionUtils.lastClickTime = 0;
        // The delete entry only opens a confirmation; the file is removed once tv_sure is clicked.
        activity.findViewById(R.id.tv_sure).performClick();

        assertFalse(new File(root, "tencent/QQfile_recv/qq.zip").exists());
        // After the delete, the counts drop from 4 to 3 and from 1 to 0, and the now-empty QQ tab
        // shows noDataView.
        assertEquals("全部(3)", text(R.id.tv_all_file_number));
        assertEquals("QQ(0)", text(R.id.tv_qq_file_count));
        assertEquals(View.VISIBLE, activity.noDataView.getVisibility());
        // Laying the list out again shows that no rows are left to bind.
        layout(activity.recyclerView);
        assertEquals(0, activity.recyclerView.getChildCount());
    }

    @Test
    public void gzipIsWrittenToAFileInsideTheTargetFolder() throws IOException {
        File gz = new File(root, "notes.txt.gz");
        try (GzipCompressorOutputStream out = new GzipCompressorOutputStream(new FileOutputStream(gz))) {
            out.write("gz body".getBytes(StandardCharsets.UTF_8));
        }
        File target = new File(root, "deep/out");
        // notes.txt.gz must come out as notes.txt inside deep/out, a folder that did not exist
        // beforehand. The Alt variant must give the same result in another new folder.
        assertTrue(ArchiveUtils.decompressGzipFile(gz.getPath(), target.getPath()));
        assertEquals("gz body", new String(Files.readAllBytes(new File(target, "notes.txt").toPath()), StandardCharsets.UTF_8));
        File other = new File(root, "deep/other");
        assertTrue(ArchiveUtils.decompressGzipFileAlt(gz.getPath(), other.getPath()));
        assertEquals("gz body", new String(Files.readAllBytes(new File(other, "notes.txt").toPath()), StandardCharsets.UTF_8));
    }

    /** A RAR 4 archive holding one stored file under nested folders. */
    private static void rar(File file, String name, byte[] data) throws IOException {
        // Writes a fixed leading byte run, then three headers through writeBlock. The stored data
        // follows the second header unchanged.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{0x52, 0x61, 0x72, 0x21, 0x1a, 0x07, 0x00});
        writeBlock(out, ByteBuffer.allocate(11).order(ByteOrder.LITTLE_ENDIAN)
                .put((byte) 0x73).putShort((short) 0).putShort((short) 13).putShort((short) 0).putInt(0).array());
        // The name is written as US-ASCII bytes, backslashes included, and its length sizes the
        // header buffer. The data's CRC32 is put into that same header.
        byte[] nameBytes = name.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(data);
        writeBlock(out, ByteBuffer.allocate(30 + nameBytes.length).order(ByteOrder.LITTLE_ENDIAN)
                .put((byte) 0x74).putShort((short) 0x8000).putShort((short) (32 + nameBytes.length))
                .putInt(data.length).putInt(data.length).put((byte) 0).putInt((int) crc.getValue())
                .putInt(0x5a210000).put((byte) 29).put((byte) 0x30).putShort((short) nameBytes.length)
                .putInt(0x20).put(nameBytes).array());
        out.write(data);
        writeBlock(out, ByteBuffer.allocate(5).order(ByteOrder.LITTLE_ENDIAN)
                .put((byte) 0x7b).putShort((short) 0x4000).putShort((short) 7).array());
        Files.write(file.toPath(), out.toByteArray());
    }

    /**
     * Prefixes the header with the low 16 bits of its CRC32, low byte first. For example, a CRC of
     * 0x1234ABCD writes 0xCD and then 0xAB.
     */
    private static void writeBlock(ByteArrayOutputStream out, byte[] header) {
        CRC32 crc = new CRC32();
        crc.update(header);
        out.write((int) crc.getValue() & 0xff);
        out.write(((int) crc.getValue() >> 8) & 0xff);
        out.write(header, 0, header.length);
    }

    @Test
    public void rarExtractsIntoFoldersThatDoNotExistYet() throws IOException {
        File archive = new File(root, "nested.rar");
        // The entry name uses backslash separators. Both extractors must turn it into nested
        // docs/2026 folders under targets that do not exist yet.
        rar(archive, "docs\\2026\\note.txt", "in rar".getBytes(StandardCharsets.UTF_8));
        File target = new File(root, "Decompression/new/nested_解压缩");
        assertTrue(ArchiveUtils.unrarFile(archive.getPath(), target.getPath()));
        assertEquals("in rar", new String(Files.readAllBytes(new File(target, "docs/2026/note.txt").toPath()), StandardCharsets.UTF_8));
        File other = new File(root, "Decompression/new/other_解压缩");
        assertTrue(ArchiveUtils.unrarFileReplaceSeparators(archive.getPath(), other.getPath()));
        assertEquals("in rar", new String(Files.readAllBytes(new File(other, "docs/2026/note.txt").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void aBrokenZipFailsWithoutThrowing() throws IOException {
        File broken = new File(root, "broken.zip");
        Files.write(broken.toPath(), new byte[]{'P', 'K', 5, 6, 0, 0, 0, 0, 1, 0, 1, 0, 46, 0, 0, 0, 100, 0, 0, 0, 0, 0});
        // These bytes are not an extractable archive, so unzipByApacheZip must report false rather
        // than throw.
        assertFalse(ArchiveUtils.unzipByApacheZip(broken.getPath(), new File(root, "broken_out").getPath()));
    }
}

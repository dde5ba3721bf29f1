/*
 * Extracts gzip, tar, zip, RAR and 7z archives from a source path into a target directory, and
 * also offers small UI helpers for names, sizes, dates, click throttling and notch-aware view
 * heights. Each extractor checks that the source exists, creates the target directory, walks the
 * entries in archive order and copies bytes through a buffer loop. It reports failure as a false
 * return, usually alongside a toast. Each extractor that walks entries passes every resolved path
 * through ensureInsideDirectory, so an entry that resolves outside the target raises an
 * IOException and ends that extraction. unzipByApacheZip falls back to unzipFileLogged for two
 * specific error messages. The only shared state is lastClickTime, which isFastClick reads and
 * writes.
 */
package app.archive;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ToastUtils;
import com.smarx.notchlib.INotchScreen;
import com.smarx.notchlib.NotchScreenManager;

import com.github.junrar.Archive;
import com.github.junrar.rarfile.FileHeader;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.zip.ZipEntry;

import app.decompression.util.DecompressionUtils;
import org.apache.commons.compress.archivers.ArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;
import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveInputStream;
import org.apache.commons.compress.archivers.zip.ZipFile;
import org.apache.commons.compress.compressors.gzip.GzipCompressorInputStream;

/**
 * Utility helpers for archive extraction and archive-view interactions.
 */
public class ArchiveUtils {
    /**
     * Millisecond timestamp of the last call that isFastClick accepted. It starts at 0, so the
     * first call after launch is accepted. Because the field is public and static, any caller that
     * writes it shifts the throttle window for all callers.
     */
    public static long lastClickTime;

    /**
     * Inflates one gzip file into targetPath and names the output after the source file. Returns
     * false with a toast when the source is missing or any open, read or write throws IOException,
     * and true once the copy loop reaches the end of the stream.
     */
    public static boolean decompressGzipFile(String sourcePath, String targetPath) {
        Log.i("ZipUtil", "decompressGZip2Files:开始解压缩 ");
        File inputArchiveFile = new File(sourcePath);
        File targetDirectory = new File(targetPath);
        Log.e("GzipUtil", "decompressZip2Files: " + sourcePath);
        Log.e("GzipUtil", "decompressZip2Files: " + targetPath);
        if (!inputArchiveFile.exists()) {
            ToastUtils.showShort("所指文件不存在");
            return false;
        }
        // The mkdirs result is not checked. If the directory cannot be made, the FileOutputStream
        // constructor below throws, and the method returns false through the IOException branch.
        if (!targetDirectory.exists()) {
            targetDirectory.mkdirs();
        }

        InputStream fileInputStream = null;
        OutputStream fileOutputStream = null;
        GzipCompressorInputStream gzipInputStream = null;
        try {
            fileInputStream = new FileInputStream(inputArchiveFile);
            gzipInputStream = new GzipCompressorInputStream(fileInputStream);
            // String.replace removes every ".gz", not only a suffix: "data.tar.gz" becomes
            // "data.tar", and "a.gz.bak.gz" becomes "a.bak". An existing file with the resulting
            // name is overwritten.
            fileOutputStream = new FileOutputStream(new File(targetDirectory, inputArchiveFile.getName().replace(".gz", "")));

            byte[] buffer = new byte[10240];
            int readLength;
            // The loop writes only the readLength bytes each read filled, so a final short read of
            // 300 bytes writes 300 bytes, not the whole 10240-byte buffer. A read of -1 marks the
            // end of the decompressed data.
            while (-1 != (readLength = gzipInputStream.read(buffer))) {
                fileOutputStream.write(buffer, 0, readLength);
            }
        } catch (IOException e) {
            ToastUtils.showShort("解压失败！");
            Log.e("GzipUtil", "decompressGZip2Files: " + e.getMessage());
            e.printStackTrace();
            return false;
        } finally {
            // Streams are closed in reverse order of opening. Each close is null-guarded because a
            // failure while opening leaves the later streams null. An IOException here is only
            // printed and never changes the value already chosen for return.
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }

                if (gzipInputStream != null) {
                    gzipInputStream.close();
                }

                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        Log.i("GzipUtil", "decompressGZip2Files:解压缩结束 ");
        return true;
    }

    /**
     * Performs the same steps as decompressGzipFile, with identical output naming, logging, toasts
     * and return values.
     */
    public static boolean decompressGzipFileAlt(String sourcePath, String targetPath) {
        Log.i("ZipUtil", "decompressGZip2Files:开始解压缩 ");
        File inputArchiveFile = new File(sourcePath);
        File targetDirectory = new File(targetPath);
        Log.e("GzipUtil", "decompressZip2Files: " + sourcePath);
        Log.e("GzipUtil", "decompressZip2Files: " + targetPath);
        if (!inputArchiveFile.exists()) {
            ToastUtils.showShort("所指文件不存在");
            return false;
        }
        if (!targetDirectory.exists()) {
            targetDirectory.mkdirs();
        }

        InputStream fileInputStream = null;
        OutputStream fileOutputStream = null;
        GzipCompressorInputStream gzipInputStream = null;
        try {
            fileInputStream = new FileInputStream(inputArchiveFile);
            gzipInputStream = new GzipCompressorInputStream(fileInputStream);
            fileOutputStream = new FileOutputStream(new File(targetDirectory, inputArchiveFile.getName().replace(".gz", "")));

            byte[] buffer = new byte[10240];
            int readLength;
            while (-1 != (readLength = gzipInputStream.read(buffer))) {
                fileOutputStream.write(buffer, 0, readLength);
            }
        } catch (IOException e) {
            ToastUtils.showShort("解压失败！");
            Log.e("GzipUtil", "decompressGZip2Files: " + e.getMessage());
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }

                if (gzipInputStream != null) {
                    gzipInputStream.close();
                }

                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        Log.i("GzipUtil", "decompressGZip2Files:解压缩结束 ");
        return true;
    }

    /**
     * Reads the source as a tar stream with UTF-8 entry names and recreates its files and
     * directories under targetPath. Returns false with a toast on a missing source or any
     * IOException. Entries written before the failure stay on disk, and an archive with no entries
     * returns true.
     */
    public static boolean unzipFile(String sourcePath, String targetPath) {
        Log.i("ZipUtil", "decompressZip2Files:开始解压缩 ");
        File zipFile = new File(sourcePath);
        File targetDirectory = new File(targetPath);
        Log.e("ZipUtil", "decompressZip2Files: " + sourcePath);
        Log.e("ZipUtil", "decompressZip2Files: " + targetPath);
        if (!zipFile.exists()) {
            ToastUtils.showShort("所指文件不存在");
            return false;
        }
        if (!targetDirectory.exists()) {
            targetDirectory.mkdirs();
        }

        InputStream fileInputStream = null;
        OutputStream fileOutputStream = null;
        TarArchiveInputStream zipInputStream = null;
        try {
            fileInputStream = new FileInputStream(zipFile);
            zipInputStream = new TarArchiveInputStream(fileInputStream, "UTF-8");
            TarArchiveEntry entry;
            // getNextTarEntry returns null after the last entry. Each read on the stream returns
            // bytes of the current entry only, so the inner copy loop stops at that entry's end.
            while ((entry = zipInputStream.getNextTarEntry()) != null) {
                if (!entry.isDirectory()) {
                    String fileName = entry.getName();
                    Log.e("ZipUtil", "decompressZip2Files: " + fileName);
                    // A name such as "../x" canonicalises outside targetDirectory, so this call
                    // throws. The throw lands in the IOException catch, which stops extraction at
                    // that entry.
                    File targetFile = ensureInsideDirectory(targetDirectory, new File(targetDirectory, fileName));
                    // Parent folders are created here because a file entry can appear before its
                    // directory entry, or with none at all.
                    if (!targetFile.exists()) {
                        (new File(targetFile.getParent())).mkdirs();
                    }
                    byte[] buffer = new byte[5120];
                    // Each file gets its own stream, which is closed at the end of its iteration.
                    // The finally block's close therefore matters only when a copy fails midway.
                    fileOutputStream = new FileOutputStream(targetFile);
                    int readLength;
                    while ((readLength = zipInputStream.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, readLength);
                    }
                    fileOutputStream.flush();
                    fileOutputStream.close();
                } else {
                    // Directory entries only create the folder, after the same containment check.
                    String dirName = entry.getName();
                    File targetDir = ensureInsideDirectory(targetDirectory, new File(targetDirectory, dirName));
                    if (!targetDir.exists()) {
                        targetDir.mkdirs();
                    }
                }
            }
        } catch (IOException e) {
            ToastUtils.showShort("解压失败！");
            Log.e("ZipUtil", "decompressZip2Files: " + e.getMessage());
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }

                if (zipInputStream != null) {
                    zipInputStream.close();
                }

                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        Log.i("ZipUtil", "decompressZip2Files:解压缩结束 ");
        return true;
    }

    /**
     * Runs the same tar extraction as unzipFile, step for step, with the same results on success
     * and failure.
     */
    public static boolean unzipFileAlt(String sourcePath, String targetPath) {
        Log.i("ZipUtil", "decompressZip2Files:开始解压缩 ");
        File zipFile = new File(sourcePath);
        File targetDirectory = new File(targetPath);
        Log.e("ZipUtil", "decompressZip2Files: " + sourcePath);
        Log.e("ZipUtil", "decompressZip2Files: " + targetPath);
        if (!zipFile.exists()) {
            ToastUtils.showShort("所指文件不存在");
            return false;
        }
        if (!targetDirectory.exists()) {
            targetDirectory.mkdirs();
        }

        InputStream fileInputStream = null;
        OutputStream fileOutputStream = null;
        TarArchiveInputStream zipInputStream = null;
        try {
            fileInputStream = new FileInputStream(zipFile);
            zipInputStream = new TarArchiveInputStream(fileInputStream, "UTF-8");
            TarArchiveEntry entry;
            while ((entry = zipInputStream.getNextTarEntry()) != null) {
                if (!entry.isDirectory()) {
                    String fileName = entry.getName();
                    Log.e("ZipUtil", "decompressZip2Files: " + fileName);
                    File targetFile = ensureInsideDirectory(targetDirectory, new File(targetDirectory, fileName));
                    if (!targetFile.exists()) {
                        (new File(targetFile.getParent())).mkdirs();
                    }
                    byte[] buffer = new byte[5120];
                    fileOutputStream = new FileOutputStream(targetFile);
                    int readLength;
                    while ((readLength = zipInputStream.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, readLength);
                    }
                    fileOutputStream.flush();
                    fileOutputStream.close();
                } else {
                    String dirName = entry.getName();
                    File targetDir = ensureInsideDirectory(targetDirectory, new File(targetDirectory, dirName));
                    if (!targetDir.exists()) {
                        targetDir.mkdirs();
                    }
                }
            }
        } catch (IOException e) {
            ToastUtils.showShort("解压失败！");
            Log.e("ZipUtil", "decompressZip2Files: " + e.getMessage());
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }

                if (zipInputStream != null) {
                    zipInputStream.close();
                }

                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        Log.i("ZipUtil", "decompressZip2Files:解压缩结束 ");
        return true;
    }

    /**
     * Streams a zip with UTF-8 entry names in the manner of unzipZipFile, with two differences. A
     * file entry whose output stream cannot be opened is skipped instead of failing the run, and
     * numbered progress markers are logged around each copy. unzipByApacheZip calls this method as
     * its fallback.
     */
    public static boolean unzipFileLogged(String sourcePath, String targetPath) {
        Log.i("ZipUtil", "decompressZip2Files:开始解压缩 ");
        File zipFile = new File(sourcePath);
        File targetDirectory = new File(targetPath);
        Log.e("ZipUtil", "decompressZip2Files: " + sourcePath);
        Log.e("ZipUtil", "decompressZip2Files: " + targetPath);
        if (!zipFile.exists()) {
            ToastUtils.showShort("所指文件不存在");
            return false;
        }
        if (!targetDirectory.exists()) {
            targetDirectory.mkdirs();
        }

        InputStream fileInputStream = null;
        OutputStream fileOutputStream = null;
        ZipArchiveInputStream zipInputStream = null;
        try {
            fileInputStream = new FileInputStream(zipFile);
            zipInputStream = new ZipArchiveInputStream(fileInputStream, "UTF-8");
            ArchiveEntry entry;
            while ((entry = zipInputStream.getNextEntry()) != null) {
                if (!entry.isDirectory()) {
                    String fileName = entry.getName();
                    Log.e("ZipUtil", "decompressZip2Files: " + fileName);
                    File targetFile = ensureInsideDirectory(targetDirectory, new File(targetDirectory, fileName));
                    if (!targetFile.exists()) {
                        (new File(targetFile.getParent())).mkdirs();
                    }
                    byte[] buffer = new byte[5120];
                    Log.e("ZipUtil", "decompressZip2Files:1 ");
                    // Opening the output can fail, for example when the name matches an existing
                    // directory. Catching Exception and continuing moves on to the next entry, and
                    // getNextEntry skips the unread data of the skipped one.
                    try {
                        fileOutputStream = new FileOutputStream(targetFile);
                    } catch (Exception e) {
                        // After a skip, fileOutputStream still holds the previous entry's closed
                        // stream, or null, and that is the value logged.
                        Log.e("ZipUtil", "decompressZip2Files: " + fileOutputStream);
                        continue;
                    }
                    Log.e("ZipUtil", "decompressZip2Files:2 ");

                    int readLength;
                    // This logs once per 5120-byte chunk, so a 1048576-byte entry produces 205 log
                    // lines.
                    while ((readLength = zipInputStream.read(buffer)) != -1) {
                        Log.e("ZipUtil", "decompressZip2Files: 3");
                        fileOutputStream.write(buffer, 0, readLength);
                    }
                    Log.e("ZipUtil", "decompressZip2Files: 4");
                    fileOutputStream.flush();
                    fileOutputStream.close();
                } else {
                    String dirName = entry.getName();
                    File targetDir = ensureInsideDirectory(targetDirectory, new File(targetDirectory, dirName));
                    if (!targetDir.exists()) {
                        targetDir.mkdirs();
                    }
                }
            }
        } catch (IOException e) {
            Log.e("ZipUtil", "decompressZip2Files: " + e.getMessage());
            ToastUtils.showShort("解压失败！");
            return false;
        } finally {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }

                if (zipInputStream != null) {
                    zipInputStream.close();
                }

                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        Log.i("ZipUtil", "decompressZip2Files:解压缩结束 ");
        return true;
    }

    /**
     * Streams a zip through ZipArchiveInputStream with UTF-8 names and writes each file and
     * directory under targetPath. Any IOException, including an entry that escapes the target,
     * shows a toast and returns false.
     */
    public static boolean unzipZipFile(String sourcePath, String targetPath) {
        Log.i("ZipUtil", "decompressZip2Files:开始解压缩 ");
        File zipFile = new File(sourcePath);
        File targetDirectory = new File(targetPath);
        Log.e("ZipUtil", "decompressZip2Files: " + sourcePath);
        Log.e("ZipUtil", "decompressZip2Files: " + targetPath);
        if (!zipFile.exists()) {
            ToastUtils.showShort("所指文件不存在");
            return false;
        }
        if (!targetDirectory.exists()) {
            targetDirectory.mkdirs();
        }

        InputStream fileInputStream = null;
        OutputStream fileOutputStream = null;
        ZipArchiveInputStream zipInputStream = null;
        try {
            fileInputStream = new FileInputStream(zipFile);
            zipInputStream = new ZipArchiveInputStream(fileInputStream, "UTF-8");
            ArchiveEntry entry;
            while ((entry = zipInputStream.getNextEntry()) != null) {
                if (!entry.isDirectory()) {
                    String fileName = entry.getName();
                    Log.e("ZipUtil", "decompressZip2Files: " + fileName);
                    File targetFile = ensureInsideDirectory(targetDirectory, new File(targetDirectory, fileName));
                    if (!targetFile.exists()) {
                        (new File(targetFile.getParent())).mkdirs();
                    }
                    byte[] buffer = new byte[5120];
                    // Unlike unzipFileLogged, a failure to open this output ends the whole
                    // extraction through the outer catch.
                    fileOutputStream = new FileOutputStream(targetFile);
                    int readLength;
                    while ((readLength = zipInputStream.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, readLength);
                    }
                    fileOutputStream.flush();
                    fileOutputStream.close();
                } else {
                    String dirName = entry.getName();
                    File targetDir = ensureInsideDirectory(targetDirectory, new File(targetDirectory, dirName));
                    if (!targetDir.exists()) {
                        targetDir.mkdirs();
                    }
                }
            }
        } catch (IOException e) {
            ToastUtils.showShort("解压失败！");
            Log.e("ZipUtil", "decompressZip2Files: " + e.getMessage());
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }

                if (zipInputStream != null) {
                    zipInputStream.close();
                }

                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        Log.i("ZipUtil", "decompressZip2Files:解压缩结束 ");
        return true;
    }

    /**
     * Extracts a RAR archive with junrar, header by header, into targetPath. Any Exception from
     * parsing, the path check or writing shows a toast and returns false, and entries written
     * before it remain on disk.
     */
    public static boolean unrarFile(String sourcePath, String targetPath) {
        Log.i("RARUtil", "rarDecompression:开始解压 " + sourcePath);
        File sourceArchiveFile = new File(sourcePath);
        File targetDirectory = new File(targetPath);
        if (!sourceArchiveFile.exists()) {
            ToastUtils.showShort(sourceArchiveFile.getPath() + "所指文件不存在");
            return false;
        }
        if (!targetDirectory.exists()) {
            targetDirectory.mkdirs();
        }

        Archive archiveReader = null;
        FileOutputStream archiveOutputStream = null;
        try {
            archiveReader = new Archive(new FileInputStream(sourceArchiveFile));
            // nextFileHeader returns null after the last header, so an archive without headers
            // creates only the target directory and returns true.
            FileHeader archiveHeader = archiveReader.nextFileHeader();
            Log.i("RARUtil", "1111111: ");

            while (archiveHeader != null) {
                String entryName;
                // The Unicode flag selects which of the two header names is used. Either name is
                // trimmed of surrounding whitespace before use.
                if (archiveHeader.isUnicode()) {
                    entryName = archiveHeader.getFileNameW().trim();
                } else {
                    entryName = archiveHeader.getFileNameString().trim();
                }

                // RAR names can carry backslash separators, and on Android a backslash is an
                // ordinary character. Converting it turns "dir\sub\a.txt" into the nested path
                // dir/sub/a.txt rather than a single file whose name contains backslashes.
                entryName = entryName.replace("\\", "/");
                // The path is built under the absolute target path and checked before any folder
                // or file is created for it.
                File extractedFile = ensureInsideDirectory(targetDirectory, new File(targetDirectory.getAbsolutePath() + "/" + entryName));
                Log.e("RARUtil", "rarDecompression: " + targetDirectory.getAbsolutePath() + "/" + entryName);
                // Directory headers only ensure the folder exists. The continue skips the
                // extraction below, so nextFileHeader must be called first, or the loop would
                // process the same header forever.
                if (archiveHeader.isDirectory()) {
                    if (!extractedFile.exists()) {
                        extractedFile.mkdirs();
                    }

                    archiveHeader = archiveReader.nextFileHeader();
                    continue;
                }

                // getParentFile cannot be null here, because the path was built beneath
                // targetDirectory's absolute path.
                if (!extractedFile.getParentFile().exists()) {
                    extractedFile.getParentFile().mkdirs();
                }

                // An existing file is truncated. extractFile writes the entry's unpacked bytes
                // into the stream, which is closed before the next header so only one output is
                // open at a time.
                archiveOutputStream = new FileOutputStream(extractedFile);
                archiveReader.extractFile(archiveHeader, archiveOutputStream);
                archiveOutputStream.close();
                archiveHeader = archiveReader.nextFileHeader();
            }

            // The archive is closed here on success. The finally block closes it again and
            // swallows anything that close throws, which also covers the exits through the catch.
            archiveReader.close();
        } catch (Exception ex) {
            ToastUtils.showShort("该版本不支持解压该文件！");
            Log.i("RARUtil", "e: " + ex.getMessage());
            return false;
        } finally {
            Log.i("RARUtil", "2222222: ");
            if (archiveOutputStream != null) {
                try {
                    archiveOutputStream.close();
                } catch (Exception ex) {
                    Log.i("RARUtil", "2222222: " + ex.getMessage());
                }
            }

            if (archiveReader != null) {
                try {
                    archiveReader.close();
                } catch (Exception ignored) {
                }
            }
        }

        Log.i("RARUtil", "rarDecompression:解压完成 ");
        return true;
    }

    /**
     * Extracts a RAR archive the same way as unrarFile, with three differences. It converts
     * separators with a regex, logs each entry at debug level, and creates only the last segment
     * of the target directory up front.
     */
    public static boolean unrarFileReplaceSeparators(String sourcePath, String targetPath) {
        Log.i("RarUtil", "rarDecompression:开始解压 " + sourcePath);
        File sourceArchiveFile = new File(sourcePath);
        File targetDirectory = new File(targetPath);
        if (!sourceArchiveFile.exists()) {
            ToastUtils.showShort(sourceArchiveFile.getPath() + "所指文件不存在");
            return false;
        }
        if (!targetDirectory.exists()) {
            // mkdir creates a single level, so it fails quietly if targetPath's parent is absent.
            // Entries still write their own folder chains later through mkdirs.
            targetDirectory.mkdir();
        }

        Archive archiveReader = null;
        FileOutputStream archiveOutputStream = null;
        try {
            archiveReader = new Archive(new FileInputStream(sourceArchiveFile));
            FileHeader archiveHeader = archiveReader.nextFileHeader();
            Log.i("RarUtil", "1111111: ");

            while (archiveHeader != null) {
                // replaceAll treats its first argument as a regex, and that pattern matches one
                // backslash, so "dir\sub\a.txt" becomes "dir/sub/a.txt".
                String entryName = (archiveHeader.isUnicode()
                        ? archiveHeader.getFileNameW().trim()
                        : archiveHeader.getFileNameString().trim()).replaceAll("\\\\", "/");
                // This call is used only for its exception. The returned File is discarded, and
                // extractedFile is rebuilt from the same directory and name, which resolves to the
                // location just checked.
                ensureInsideDirectory(targetDirectory, new File(targetDirectory.getAbsoluteFile(), entryName));
                File extractedFile = new File(targetDirectory, entryName);
                Log.d("RARUtil", "unrar entry file :" + extractedFile.getPath());
                if (archiveHeader.isDirectory()) {
                    extractedFile.mkdirs();
                } else {
                    // Parent folders are created before the file is opened, since a file header
                    // can come before its directory header, or have none.
                    File parentFile = extractedFile.getParentFile();
                    if (parentFile != null) {
                        if (!parentFile.exists()) {
                            parentFile.mkdirs();
                        }
                    }

                    archiveOutputStream = new FileOutputStream(extractedFile);
                    archiveReader.extractFile(archiveHeader, archiveOutputStream);
                    archiveOutputStream.close();
                }

                archiveHeader = archiveReader.nextFileHeader();
            }

            archiveReader.close();
        } catch (Exception ex) {
            ToastUtils.showShort("该版本不支持解压该文件！");
            Log.i("RarUtil", "e: " + ex.getMessage());
            return false;
        } finally {
            Log.i("RarUtil", "2222222: ");
            if (archiveOutputStream != null) {
                try {
                    archiveOutputStream.close();
                } catch (Exception ex) {
                    Log.i("RarUtil", "2222222: " + ex.getMessage());
                }
            }

            if (archiveReader != null) {
                try {
                    archiveReader.close();
                } catch (Exception ignored) {
                }
            }
        }

        Log.i("RarUtil", "rarDecompression:解压完成 ");
        return true;
    }

    /**
     * Extracts a zip through Commons Compress ZipFile with GBK-decoded entry names. If the failure
     * message mentions "Operation not permitted" or "Unsupported feature encryption", it hands
     * targetPath to DecompressionUtils.deleteRecursively and returns the result of
     * unzipFileLogged. Any other failure returns false without a toast.
     */
    public static boolean unzipByApacheZip(String sourcePath, String targetPath) {
        File zipFile = new File(sourcePath);
        File targetDirectory = new File(targetPath);
        Log.e("ZipUtil", "readByApacheZipFile: " + sourcePath);
        Log.e("ZipUtil", "readByApacheZipFile: " + targetPath);
        if (!zipFile.exists()) {
            ToastUtils.showShort("所指文件不存在");
            return false;
        }

        if (!targetDirectory.exists()) {
            targetDirectory.mkdirs();
        }

        ZipFile apacheZipFile = null;
        BufferedInputStream entryInputStream = null;
        try {
            // GBK is the charset for entry names that the archive does not mark as UTF-8. Entries
            // come from the archive's central directory rather than from a sequential scan.
            apacheZipFile = new ZipFile(sourcePath, "GBK");
            Enumeration<ZipArchiveEntry> zipEntries = apacheZipFile.getEntries();

            while (zipEntries.hasMoreElements()) {
                // ZipArchiveEntry extends java.util.zip.ZipEntry, so the cast back to
                // ZipArchiveEntry when the entry is opened always succeeds.
                ZipEntry zipEntry = zipEntries.nextElement();
                String zipEntryName = zipEntry.getName();
                // Paths are joined as strings: targetPath "/sdcard/out" and entry "a/b.txt" give
                // "/sdcard/out/a/b.txt". The containment check runs before any folder or file is
                // created, and its result is not reused.
                String entryOutputPath = targetPath + "/" + zipEntryName;
                ensureInsideDirectory(targetDirectory, new File(entryOutputPath));
                if (zipEntry.isDirectory()) {
                    Log.e("ZipUtil", "readByApacheZipFile: " + zipEntryName);
                    File entryDirectory = new File(entryOutputPath);
                    if (!entryDirectory.exists()) {
                        entryDirectory.mkdirs();
                    }
                } else {
                    Log.e("ZipUtil", "readByApacheZipFile: " + zipEntryName);
                    // lastIndexOf always finds at least the slash added above, so the substring is
                    // defined; in the example it yields "/sdcard/out/a".
                    String parentDirectoryPath = entryOutputPath.substring(0, entryOutputPath.lastIndexOf("/"));
                    File parentDirectory = new File(parentDirectoryPath);
                    if (!parentDirectory.exists()) {
                        parentDirectory.mkdirs();
                    }

                    // try-with-resources closes, and so flushes, the buffered output even when the
                    // copy throws. The input is closed right after, and the finally block covers
                    // an input left open by a failed copy.
                    try (BufferedOutputStream entryOutputStream = new BufferedOutputStream(new FileOutputStream(targetPath + "/" + zipEntryName))) {
                        entryInputStream = new BufferedInputStream(apacheZipFile.getInputStream((ZipArchiveEntry) zipEntry));
                        byte[] buffer = new byte[1024];
                        int readLength;
                        for (readLength = entryInputStream.read(buffer); readLength != -1; readLength = entryInputStream.read(buffer)) {
                            entryOutputStream.write(buffer, 0, readLength);
                        }
                    }
                    entryInputStream.close();
                }
            }

            apacheZipFile.close();
            return true;
        } catch (Exception ex) {
            Log.e("ZipUtil", "readByApacheZipFile:1 " + ex.getMessage());
            // ex.getMessage can be null, hence the guard. Only these two messages lead to the
            // retry, and the retry's return value passes through the finally block, which still
            // closes the ZipFile.
            if (ex.getMessage() != null && (ex.getMessage().contains("Operation not permitted") || ex.getMessage().contains("Unsupported feature encryption"))) {
                if (targetDirectory.exists()) {
                    DecompressionUtils.deleteRecursively(targetPath);
                }

                return unzipFileLogged(sourcePath, targetPath);
            }

            return false;
        } finally {
            try {
                if (entryInputStream != null) {
                    entryInputStream.close();
                }

                if (apacheZipFile != null) {
                    apacheZipFile.close();
                }
            } catch (IOException ex) {
                Log.e("ZipUtil", "readByApacheZipFile:2 " + ex.getMessage());
                ex.printStackTrace();
            }
        }
    }

    /**
     * Extracts a 7z archive with SevenZFile, writing file entries through a buffered stream and
     * creating folders for directory entries. Only a missing source shows a toast. Any Exception
     * during extraction is logged and returns false, with earlier entries left on disk.
     */
    public static boolean unzip7zFile(String sourcePath, String targetPath) {
        Log.i("SevenZUtil", "unCompress7z:开始解压 ");
        File sourceArchiveFile = new File(sourcePath);
        File targetDirectory = new File(targetPath);
        if (!sourceArchiveFile.exists()) {
            ToastUtils.showShort(sourceArchiveFile.getPath() + "所指文件不存在");
            return false;
        }

        if (!targetDirectory.exists()) {
            // mkdir creates one level only. File entries still get their parent chain through
            // mkdirs below.
            targetDirectory.mkdir();
        }

        SevenZFile sevenZipInputStream = null;
        OutputStream entryOutputStream = null;
        try {
            sevenZipInputStream = new SevenZFile(sourceArchiveFile);

            SevenZArchiveEntry zipEntry;
            while ((zipEntry = sevenZipInputStream.getNextEntry()) != null) {
                if (!zipEntry.isDirectory()) {
                    // new File(targetPath, name) resolves to the same place as new
                    // File(targetDirectory, name), so the check guards the exact file that is
                    // written.
                    File targetFile = ensureInsideDirectory(targetDirectory, new File(targetPath, zipEntry.getName()));
                    if (!targetFile.exists()) {
                        (new File(targetFile.getParent())).mkdirs();
                    }

                    // This joined path is only logged; the output itself goes to targetFile.
                    String zipEntryName = targetPath + "/" + zipEntry.getName();
                    Log.e("SevenZUtil", "unCompress7z: " + zipEntryName);
                    entryOutputStream = new FileOutputStream(targetFile);
                    BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(entryOutputStream);

                    byte[] buffer = new byte[1024];
                    int readLength;
                    // read returns bytes of the entry most recently returned by getNextEntry and
                    // -1 at that entry's end, so each file receives only its own data.
                    while ((readLength = sevenZipInputStream.read(buffer)) != -1) {
                        bufferedOutputStream.write(buffer, 0, readLength);
                    }

                    // Closing the buffered stream first flushes its pending bytes, up to its
                    // 8192-byte default buffer, into entryOutputStream. Closing the raw stream
                    // first would leave those bytes unwritten.
                    bufferedOutputStream.close();
                    entryOutputStream.close();
                } else {
                    String dirName = zipEntry.getName();
                    File targetDir = ensureInsideDirectory(targetDirectory, new File(targetDirectory, dirName));
                    if (!targetDir.exists()) {
                        targetDir.mkdirs();
                    }
                }
            }
        } catch (Exception ex) {
            Log.e("SevenZUtil", "unCompress7z: " + ex.getMessage());
            return false;
        } finally {
            try {
                if (entryOutputStream != null) {
                    entryOutputStream.close();
                }

                if (sevenZipInputStream != null) {
                    sevenZipInputStream.close();
                }
            } catch (Exception ignored) {
            }
        }

        Log.i("SevenZUtil", "unCompress7z:结束7z解压 ");
        return true;
    }

    /**
     * Runs the same 7z extraction as unzip7zFile, with identical checks, logging and return
     * values.
     */
    public static boolean unzip7zArchive(String sourcePath, String targetPath) {
        Log.i("SevenZUtil", "unCompress7z:开始解压 ");
        File sourceArchiveFile = new File(sourcePath);
        File targetDirectory = new File(targetPath);
        if (!sourceArchiveFile.exists()) {
            ToastUtils.showShort(sourceArchiveFile.getPath() + "所指文件不存在");
            return false;
        }

        if (!targetDirectory.exists()) {
            targetDirectory.mkdir();
        }

        SevenZFile sevenZipInputStream = null;
        OutputStream entryOutputStream = null;
        try {
            sevenZipInputStream = new SevenZFile(sourceArchiveFile);

            SevenZArchiveEntry zipEntry;
            while ((zipEntry = sevenZipInputStream.getNextEntry()) != null) {
                if (!zipEntry.isDirectory()) {
                    File targetFile = ensureInsideDirectory(targetDirectory, new File(targetPath, zipEntry.getName()));
                    if (!targetFile.exists()) {
                        (new File(targetFile.getParent())).mkdirs();
                    }

                    String zipEntryName = targetPath + "/" + zipEntry.getName();
                    Log.e("SevenZUtil", "unCompress7z: " + zipEntryName);
                    entryOutputStream = new FileOutputStream(targetFile);
                    BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(entryOutputStream);

                    byte[] buffer = new byte[1024];
                    int readLength;
                    while ((readLength = sevenZipInputStream.read(buffer)) != -1) {
                        bufferedOutputStream.write(buffer, 0, readLength);
                    }

                    bufferedOutputStream.close();
                    entryOutputStream.close();
                } else {
                    String dirName = zipEntry.getName();
                    File targetDir = ensureInsideDirectory(targetDirectory, new File(targetDirectory, dirName));
                    if (!targetDir.exists()) {
                        targetDir.mkdirs();
                    }
                }
            }
        } catch (Exception ex) {
            Log.e("SevenZUtil", "unCompress7z: " + ex.getMessage());
            return false;
        } finally {
            try {
                if (entryOutputStream != null) {
                    entryOutputStream.close();
                }

                if (sevenZipInputStream != null) {
                    sevenZipInputStream.close();
                }
            } catch (Exception ignored) {
            }
        }

        Log.i("SevenZUtil", "unCompress7z:结束7z解压 ");
        return true;
    }

    /**
     * Resolves both paths canonically, which collapses "." and ".." and follows symbolic links in
     * existing parts. It throws IOException unless the entry is the base itself or lies beneath
     * it, and otherwise returns entryFile unchanged. With base "/data/out", the entry
     * "/data/out/../x" canonicalises to "/data/x" and is rejected.
     */
    private static File ensureInsideDirectory(File baseDirectory, File entryFile) throws IOException {
        String basePath = baseDirectory.getCanonicalPath();
        String entryPath = entryFile.getCanonicalPath();
        // The trailing separator keeps "/data/outside/f" from passing as a prefix match of
        // "/data/out". A root base "/" already ends with it, so the separator is not doubled.
        String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!entryPath.equals(basePath) && !entryPath.startsWith(basePrefix)) {
            throw new IOException("Entry is outside of the target dir: " + entryFile.getPath());
        }
        return entryFile;
    }

    /**
     * Formats the file's modification time as "yyyy-MM-dd HH:mm:ss" in the device's default time
     * zone. A missing file reports 0, so the result is the epoch instant in that zone. Creating a
     * new formatter per call means no SimpleDateFormat state is shared between threads.
     */
    public static String formatLastModified(File file) {
        long lastModified = file.lastModified();
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(lastModified);
        return dateFormatter.format(calendar.getTime());
    }

    /**
     * Sets the activity to draw into the notch area first, then queries notch info and passes the
     * result to applyLayoutHeight for targetView.
     */
    public static void fitViewToBannerHeight(Activity activity, View targetView) {
        NotchScreenManager.getInstance().setDisplayInNotch(activity);
        NotchScreenManager.getInstance().getNotchInfo(activity, layoutInfo -> applyLayoutHeight(targetView, layoutInfo));
    }

    /**
     * Passes both arguments straight to DecompressionUtils.applyPressAnimation and does nothing
     * else.
     */
    public static void attachTouchListener(Activity activity, View targetView) {
        DecompressionUtils.applyPressAnimation(activity, targetView);
    }

    /**
     * Returns null for null or empty input. A name longer than 15 UTF-16 units keeps its first 15
     * plus "...", so "abcdefghijklmnopq" (17 characters) becomes "abcdefghijklmno...", while a
     * 15-character name is returned as is.
     */
    public static String truncateName(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }

        return name.length() > 15 ? name.substring(0, 15) + "..." : name;
    }

    /**
     * Picks the unit by range in powers of 1024 and always prints two decimals: 500 gives
     * "500.00B", 1536 gives "1.50KB" and 1048576 gives "1.00MB". Negative sizes fall into the byte
     * branch, so -5 gives "-5.00B".
     */
    public static String formatFileSize(long size) {
        DecimalFormat sizeFormatter = new DecimalFormat("#.00");
        // Zero gets its own literal because the "#.00" pattern would print it as ".00".
        if (size == 0L) {
            return "0B";
        }

        if (size < 1024L) {
            return sizeFormatter.format((double) size) + "B";
        }

        if (size < 1048576L) {
            return sizeFormatter.format((double) size / 1024.0D) + "KB";
        }

        // GB is the largest unit, so larger sizes stay in GB: 1099511627776 bytes prints as
        // "1024.00GB".
        return size < 1073741824L ? sizeFormatter.format((double) size / 1048576.0D) + "MB" : sizeFormatter.format((double) size / 1.073741824E9D) + "GB";
    }

    /**
     * Returns true when called within 500 ms of the last accepted call and leaves lastClickTime
     * unchanged, so rapid taps are measured from the first accepted one. Calls at 1000, 1300 and
     * 1600 ms return false, true and false. The synchronized modifier serialises the read and
     * update of the shared timestamp. Using the absolute difference means a clock set back by
     * under 500 ms also counts as a fast click.
     */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (Math.abs(now - lastClickTime) < 500L) {
            return true;
        }

        lastClickTime = now;
        return false;
    }

    /**
     * targetView must already have layout params. With a notch and at least one rectangle, the
     * height becomes that first rectangle's bottom edge in pixels. Otherwise, including hasNotch
     * with an empty list, it becomes 10 dp rounded by adding 0.5 before truncation: density 2.75
     * gives 28 px and density 3.0 gives 30 px.
     */
    public static void applyLayoutHeight(View targetView, INotchScreen.NotchScreenInfo layoutInfo) {
        ViewGroup.LayoutParams layoutParams = targetView.getLayoutParams();
        if (layoutInfo.hasNotch && layoutInfo.notchRects.size() > 0) {
            layoutParams.height = layoutInfo.notchRects.get(0).bottom;
        } else {
            layoutParams.height = (int) (10.0F * Resources.getSystem().getDisplayMetrics().density + 0.5F);
        }

        // The params are set back on the view so that it requests a new layout with the changed
        // height.
        targetView.setLayoutParams(layoutParams);
    }
}

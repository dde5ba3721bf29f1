/*
 * Writes a bitmap as a PNG file into one folder and then asks the media scanner to index it.
 * BitmapSaveTask calls it once per image. SaveCallback is the marker type that task later casts.
 */
package app.photo.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

public class ImageSaver {
    /**
     * Directory path. It is created on the first save if missing, and file names are appended
     * after a slash.
     */
    public String folder;
    public Context context;

    public  ImageSaver(Context context, String folder) {
        this.context = context;
        this.folder = folder;
    }
    /**
     * Declares no methods. BitmapSaveTask casts it to a concrete host type to reach its activity.
     */
    public interface SaveCallback {

    }

    /**
     * An existing file with the same name is overwritten, because FileOutputStream truncates it.
     */
    public final void saveBitmap(Bitmap bitmap, String name) {
        Log.e("asfafa","11111");
        try {
            File dirs = new File(folder);
            String fileName = folder + "/" + name;
            File file = new File(fileName);
            if (!dirs.exists()) {
                // If the folder cannot be made, the file creation below throws and the exception
                // lands in the catch.
                dirs.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 passed below has no effect on the
            // output.
            try {
                //把位图的压缩信息写入到字节输出流中
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                //刷新一下流
                fos.flush();
            } finally {
                //关闭流就可以了，写入失败时也关闭
                fos.close();
            }
            //需要自己发广播去扫描
            Log.e("asfafa","filepath="+fileName);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + fileName)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

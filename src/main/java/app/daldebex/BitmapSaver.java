/*
 * Writes one bitmap as a PNG file under directory, creating missing folders first, then broadcasts
 * a media-scan request for the new file.
 */
package app.daldebex;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

public class BitmapSaver {
    public Context context;
    public String directory;

    public BitmapSaver(Context context, String directory) {
        this.context = context;
        this.directory = directory;
    }
    /**
     * Any exception from file creation, compression or the broadcast is caught and printed, so the
     * caller gets no sign of failure; an existing file of the same name is overwritten.
     */
    public final void saveBitmap(Bitmap bitmap, String filename) {
        Log.e("asfafa","11111");
        File dirFile = new File(directory);
        // The path is joined with a plain slash, e.g. directory "dir" and filename "a.png" give
        // "dir/a.png".
        String filepath = directory + "/" + filename;
        File file = new File(filepath);

        try {
            if (!dirFile.exists()) {
                dirFile.mkdirs();     // make sure the directory exists
            }
            if (!file.exists()){
                file.createNewFile();
            }
            // Closed also when compress or flush fails.
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

                out.flush();
            }
            Log.e("asfafa","filepath="+filepath);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.parse("file://" + filepath);
            intent.setData(uri);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Has no methods; SaveBitmapRunnable casts the instance it gets to DownloadSaveCallback.
     */
    public interface SaveCallback {
    }
}

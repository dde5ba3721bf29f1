/*
 * Handles the download button on the edit screen. It snapshots the finished photo, passes its
 * sizes and print settings to PhotoProfessionDownloadActivity, and closes the editor with result
 * code 123.
 */
package app.photo.ui;

import android.content.Intent;
import android.view.View;

import com.raldator.photo_profession.ui.PhotoProfessionDownloadActivity;
import com.raldator.photo_profession.ui.PhotoProfessionEditActivity;

import com.blankj.utilcode.util.ImageUtils;

import app.daldebex.DaldeBexUtil;
import permission.view.ViewUtils;

public class DownloadClickListener implements View.OnClickListener {

    public final PhotoProfessionEditActivity activity;

    public DownloadClickListener(PhotoProfessionEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (ViewUtils.isDoubleClick()) return;
        // The image bytes travel through the static RawByteStore.thirdBytes rather than the
        // Intent, so they must be set before startActivity.
        RawByteStore.thirdBytes = DaldeBexUtil.bitmapToBytes(ImageUtils.view2Bitmap(activity.backgroundLayout));
        // The extras rename fields: width and height go out as pixelWidth and pixelHeight, and
        // mmWidth and mmHeight as printWidth and printHeight. The receiver must read these names.
        Intent intent = new Intent(activity, PhotoProfessionDownloadActivity.class);
        intent.putExtra("title", activity.title);
        intent.putExtra("pixelWidth", activity.width);
        intent.putExtra("pixelHeight", activity.height);
        intent.putExtra("printWidth", activity.mmWidth);
        intent.putExtra("printHeight", activity.mmHeight);
        intent.putExtra("background", activity.backgroundName);
        intent.putExtra("printStandard", activity.printStandard);
        activity.startActivity(intent);
        // setResult comes before finish so the caller still receives 123 when the editor closes.
        activity.setResult(123);
        activity.finish();
    }
}

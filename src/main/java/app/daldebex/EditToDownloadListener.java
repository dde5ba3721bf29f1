/*
 * Moves from the edit screen to the download screen. It snapshots the edited background layout
 * into RawByteStore.thirdBytes, passes the title, size, background and printStandard as extras,
 * and then closes the edit screen.
 */
package app.daldebex;

import android.content.Intent;
import android.view.View;

import com.raldator.photo_travel.ui.DaldeBexDownloadActivity;
import com.raldator.photo_travel.ui.DaldeBexEditActivity;

import com.blankj.utilcode.util.ImageUtils;

import permission.view.ViewUtils;

public class EditToDownloadListener implements View.OnClickListener {
    public final DaldeBexEditActivity activity;

    public EditToDownloadListener(DaldeBexEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (ViewUtils.isDoubleClick()) return;

        // the rendered layout is handed to the download screen through a static field
        RawByteStore.thirdBytes = DaldeBexUtil.bitmapToBytes(ImageUtils.view2Bitmap(activity.backgroundLayout));

        // The receiving screen has to read these extras under exactly these key names.
        Intent intent = new Intent(activity, DaldeBexDownloadActivity.class);
        intent.putExtra("title", activity.title);
        intent.putExtra("pixelWidth", activity.pixelWidth);
        intent.putExtra("pixelHeight", activity.pixelHeight);
        intent.putExtra("printWidth", activity.printWidth);
        intent.putExtra("printHeight", activity.printHeight);
        intent.putExtra("background",  activity.backgroundName);
        intent.putExtra("printStandard", activity.printStandard);
        activity.startActivity(intent);
        // setResult has to come before finish, or the caller will not receive 123.
        activity.setResult(123);
        activity.finish();
    }
}

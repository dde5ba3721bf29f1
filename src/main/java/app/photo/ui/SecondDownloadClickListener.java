/*
 * Each tap opens the download activity's image detail at index 1, with no debounce;
 * FirstDownloadClickListener covers index 0.
 */
package app.photo.ui;

import android.view.View;

import com.raldator.photo_profession.ui.PhotoProfessionDownloadActivity;

public class SecondDownloadClickListener implements View.OnClickListener {
    public final PhotoProfessionDownloadActivity activity;

    public SecondDownloadClickListener(PhotoProfessionDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openImageDetail(1);
    }
}

/*
 * Each tap opens the download activity's image detail at index 0, with no debounce;
 * SecondDownloadClickListener does the same for index 1.
 */
package app.photo.ui;

import android.view.View;

import com.raldator.photo_profession.ui.PhotoProfessionDownloadActivity;

public class FirstDownloadClickListener implements View.OnClickListener {
    public final PhotoProfessionDownloadActivity activity;

    public FirstDownloadClickListener(PhotoProfessionDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openImageDetail(0);
    }
}

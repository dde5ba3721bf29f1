/*
 * Opens the image detail screen at the second image when the view is clicked.
 */
package app.daldebex;

import android.view.View;

import com.raldator.photo_travel.ui.DaldeBexDownloadActivity;

/**
 * Opens the detail at index 1. FirstDownloadClickListener uses index 0.
 */
public class SecondDownloadClickListener implements View.OnClickListener {
    public final DaldeBexDownloadActivity activity;

    public SecondDownloadClickListener(DaldeBexDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openImageDetail(1);
    }
}

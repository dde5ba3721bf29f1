/*
 * Opens the image detail screen at the first image when the view is clicked.
 */
package app.daldebex;

import android.view.View;

import com.raldator.photo_travel.ui.DaldeBexDownloadActivity;

/**
 * Opens the detail at index 0. SecondDownloadClickListener uses index 1.
 */
public class FirstDownloadClickListener implements View.OnClickListener {
    public final DaldeBexDownloadActivity activity;

    public FirstDownloadClickListener(DaldeBexDownloadActivity downloadActivity) {
        this.activity = downloadActivity;
    }

    @Override
    public void onClick(View v) {
        activity.openImageDetail(0);
    }
}

package app.daldebex;

import android.view.View;

import com.raldator.photo_travel.ui.DaldeBexDownloadActivity;

public class DownloadClickListener implements View.OnClickListener {
    public final DaldeBexDownloadActivity activity;

    public DownloadClickListener(DaldeBexDownloadActivity downloadActivity) {
        this.activity = downloadActivity;
    }

    @Override
    public void onClick(View v) {
        // Opens the image detail starting at index 0.
        activity.openImageDetail(0);
    }
}

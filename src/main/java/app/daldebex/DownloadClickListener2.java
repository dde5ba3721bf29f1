package app.daldebex;

import android.view.View;

import com.raldator.photo_travel.ui.DaldeBexDownloadActivity;

/**
 * Every click passes the fixed argument 1 to startImageDetail, with no double-click guard.
 */
public class DownloadClickListener2 implements View.OnClickListener {
    public final DaldeBexDownloadActivity activity;

    public DownloadClickListener2(DaldeBexDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openImageDetail(1);
    }
}

package app.daldebex;

import android.view.View;

import com.raldator.photo_travel.ui.DaldeBexCropActivity;

public class CropConfirmClickListener implements View.OnClickListener {
    public final DaldeBexCropActivity activity;
    
    public CropConfirmClickListener(DaldeBexCropActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
        // Only when segmented is true and shouldShowAd returns false does this show the times
        // error and stop. Every other case starts segmentation.
        if (activity.segmented) {
            if (!DaldeBexUtil.shouldShowAd()) {
                DaldeBexUtil.showTimesError(activity);
                return;
            }
        }
        
        activity.startSegmentation();
    }
}

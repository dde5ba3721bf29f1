/*
 * Click handler that advances the crop guide: it removes the first guide layout from the layout
 * and shows the next guide layout on the crop activity.
 */
package app.photo.ui;

import android.view.View;

import com.raldator.photo_profession.ui.PhotoProfessionCropActivity;

public class CropHideClickListener implements View.OnClickListener {
    public final PhotoProfessionCropActivity activity;

    public CropHideClickListener(PhotoProfessionCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.cropGuideOneLayout.setVisibility(View.GONE);
        activity.cropGuideLayout.setVisibility(View.VISIBLE);
    }
}

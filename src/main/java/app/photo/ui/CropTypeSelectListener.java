package app.photo.ui;

import com.raldator.photo_profession.ui.PhotoProfessionCropActivity;

/**
 * CropTypeAdapter's listener: the crop screen that applies the chosen size.
 */
public class CropTypeSelectListener implements CropTypeAdapter.CropTypeListener {
    public final PhotoProfessionCropActivity activity;

    public CropTypeSelectListener(PhotoProfessionCropActivity activity) {
        this.activity = activity;
    }
}

package app.photo.ui;

import com.raldator.photo_profession.ui.PhotoProfessionCropActivity;

/**
 * CropTypeAdapter2's listener: the crop screen that applies the chosen size.
 */
public class CropTypeSelectListener implements CropTypeAdapter2.CropTypeListener {
    public final PhotoProfessionCropActivity activity;

    public CropTypeSelectListener(PhotoProfessionCropActivity activity) {
        this.activity = activity;
    }
}

package app.daldebex;

import com.raldator.photo_travel.ui.DaldeBexCropActivity;

/**
 * CropTypeAdapter's listener: the crop screen that applies the chosen size.
 */
public class CropCallback implements CropTypeAdapter.CropTypeListener {
    public final DaldeBexCropActivity activity;

    public CropCallback(DaldeBexCropActivity activity) {
        this.activity = activity;
    }
}

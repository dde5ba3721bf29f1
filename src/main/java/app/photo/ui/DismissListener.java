/*
 * Cleans up after the progress layer closes by stopping the animation on its centre image.
 */
package app.photo.ui;

import android.widget.ImageView;

import com.raldator.photo_profession.ui.R;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

public class DismissListener implements LayerManager.OnLayerDismissListener {

    @Override
    public void onDismissing(AnyLayer layer) {
    }

    @Override
    public void onDismissed(AnyLayer layer) {
        // Stops the endlessly repeating slide that IdDialogBinder started on this same view.
        ImageView animImage = layer.getView(R.id.iv_dialog_production_center);
        animImage.clearAnimation();
    }
}

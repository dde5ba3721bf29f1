/*
 * Clears the looping animation that ProductionDialogBinder starts on the center image once the
 * layer has finished dismissing; nothing is done while it is still dismissing.
 */
package app.daldebex;

import android.widget.ImageView;

import com.raldator.photo_travel.ui.R;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

public class AnimationClearDismissListener implements LayerManager.OnLayerDismissListener {

    @Override
    public void onDismissing(AnyLayer anyLayer) {

    }

    @Override
    public void onDismissed(AnyLayer anyLayer) {
        ImageView center = anyLayer.getView(R.id.iv_dialog_production_center);
        center.clearAnimation();
    }
}

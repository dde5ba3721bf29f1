/*
 * Binds a confirmation layer: its tv_sure button gets the ViewUtils press animation and dismisses
 * the layer it belongs to.
 */
package app.photo.ui;

import android.widget.TextView;

import com.raldator.photo_profession.ui.R;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

import permission.view.ViewUtils;

public class SureDialogBinder implements LayerManager.IDataBinder {
    @Override
    public void bind(AnyLayer anyLayer) {
        TextView sure = anyLayer.getView(R.id.tv_sure);
        ViewUtils.applyPressAnimation(sure);
        sure.setOnClickListener(view -> anyLayer.dismiss());
    }
}

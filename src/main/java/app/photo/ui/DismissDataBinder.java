/*
 * Data binder that gives a layer's sure button a press animation and a click that closes the
 * layer.
 */
package app.photo.ui;

import android.view.View;
import android.widget.TextView;

import com.raldator.photo_profession.ui.R;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

import permission.view.ViewUtils;

/**
 * Makes the tv_sure button dismiss the layer; it does nothing else.
 */
public class DismissDataBinder implements LayerManager.IDataBinder{

    @Override
    public void bind(AnyLayer layer) {
        // The layer's content layout must contain tv_sure; otherwise sure is null and the next
        // line throws.
        TextView sure = layer.getView(R.id.tv_sure);
        ViewUtils.applyPressAnimation(sure);
        sure.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                layer.dismiss();
            }
        });
    }
}

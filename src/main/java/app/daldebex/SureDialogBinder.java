/*
 * Binds a confirmation dialog whose single button, with the shared press animation, closes the
 * layer it belongs to.
 */
package app.daldebex;

import android.view.View;
import android.widget.TextView;

import com.raldator.photo_travel.ui.R;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

import permission.view.ViewUtils;

public class SureDialogBinder implements LayerManager.IDataBinder {
    @Override
    public void bind(AnyLayer layer) {
        TextView textView = layer.getView(R.id.tv_sure);
        ViewUtils.applyPressAnimation(textView);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The layer passed to bind is captured, so the click dismisses that same dialog.
                layer.dismiss();
            }
        });
    }
}

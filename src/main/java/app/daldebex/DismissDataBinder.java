/*
 * Wires a layer's tv_sure text view so that a tap dismisses the layer, with ViewUtils' press
 * animation applied to it.
 */
package app.daldebex;

import android.view.View;
import android.widget.TextView;

import com.raldator.photo_travel.ui.R;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

import permission.view.ViewUtils;

public class DismissDataBinder implements LayerManager.IDataBinder {

    @Override
    public void bind(AnyLayer anyLayer) {
        TextView mTextView = anyLayer.getView(R.id.tv_sure);
        ViewUtils.applyPressAnimation(mTextView);
        mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The layer passed to bind is captured here, so each bound layer dismisses only
                // itself.
                anyLayer.dismiss();
            }
        });
    }
}

package app.daldebex;

import android.app.Activity;
import android.view.View;

import app.daldebex.feature.util.DialogOnItemListener;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

/**
 * Exit button of the leave-editing dialog: closes the dialog and the screen under it.
 */
public class ExitClickListener implements LayerManager.OnLayerClickListener {
    public final DialogOnItemListener listener;

    public ExitClickListener(DialogOnItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(AnyLayer anyLayer, View v) {
        anyLayer.dismiss();
        ((Activity) v.getContext()).finish();
    }
}

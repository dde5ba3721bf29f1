/*
 * Binds the progress dialog's content when AnyLayer shows it. It registers the layer so other code
 * can close it, starts a looping slide on the centre image, and replaces the label only when text
 * is non-empty.
 */
package app.photo.ui;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldator.photo_profession.ui.R;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

import app.daldebex.DaldeBexUtil;

public class IdDialogBinder implements LayerManager.IDataBinder {

    public final String text;

    public IdDialogBinder(String text) {
        this.text = text;
    }

    @Override
    public void bind(AnyLayer layer) {
        // Stored so DaldeBexUtil.dismissDialog can close this layer later.
        DaldeBexUtil.dialogLayer = layer;
        ImageView animImage = layer.getView(R.id.iv_dialog_production_center);
        // The image keeps its x position and slides down from 10% to 60% of the parent's height.
        // In a 500 px parent it travels from 50 to 300 px in each 2000 ms cycle.
        Animation action = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.1f, Animation.RELATIVE_TO_PARENT, 0.6f);
        action.setDuration(2000);
        // Repeats forever; DismissListener stops it when the layer closes.
        action.setRepeatCount(Animation.INFINITE);
        // RESTART jumps back to the 10% start on each cycle instead of reversing.
        action.setRepeatMode(Animation.RESTART);
        animImage.startAnimation(action);
        TextView idText = layer.getView(R.id.tv_id_content);
        // An empty text keeps the layout's own label. text must not be null, because equals is
        // called on it.
        if (!text.equals("")) {
            idText.setText(text);
        }
    }
}

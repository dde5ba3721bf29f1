/*
 * The layer is stored in DaldeBexUtil's static dialogLayer and replaces any earlier one. The
 * looping slide started on the center image runs until AnimationClearDismissListener clears it
 * when the layer is dismissed.
 */
package app.daldebex;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldator.photo_travel.ui.R;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

/**
 * Binds the progress dialog by keeping the layer in DaldeBexUtil.dialogLayer, looping the
 * center image and showing text.
 */
public class ProductionDialogBinder implements LayerManager.IDataBinder {
    public final String text;

    public ProductionDialogBinder(String text) {
        this.text = text;
    }

    @Override
    public void bind(AnyLayer anyLayer) {
        DaldeBexUtil.dialogLayer = anyLayer;
        ImageView center = anyLayer.getView(R.id.iv_dialog_production_center);
        // The image moves only vertically, from 10% to 60% of its parent's height, then jumps back
        // to the start every 2 s, indefinitely.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.1f,
                Animation.RELATIVE_TO_PARENT, 0.6f);
        translateAnimation.setDuration(2000);//设置动画持续时间
        translateAnimation.setRepeatCount(Animation.INFINITE);
        translateAnimation.setRepeatMode(Animation.RESTART);
        center.startAnimation(translateAnimation);
        TextView id = anyLayer.getView(R.id.tv_id_content);
        // An empty text keeps the layout's default text; a null text throws NullPointerException
        // here.
        if(!text.equals("")){
            id.setText(text);
        }
    }
}

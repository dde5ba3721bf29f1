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
public class SureDialogBinder2 implements LayerManager.IDataBinder{

    @Override
    public void bind(AnyLayer layer) {
        TextView takePhotoTutorials = (TextView) layer.getView(R.id.tv_sure);
        ViewUtils.applyPressAnimation(takePhotoTutorials);
        takePhotoTutorials.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                layer.dismiss();
            }
        });
    }
}

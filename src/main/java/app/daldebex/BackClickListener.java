package app.daldebex;

import permission.view.ViewUtils;
import android.view.View;

import com.raldator.photo_travel.ui.DaldeBexCameraActivity;

/**
 * A click shows the tutorial dialog. Repeated taps caught by isDoubleClick are ignored.
 */
public class BackClickListener implements View.OnClickListener {
    public final DaldeBexCameraActivity activity;

    public BackClickListener(DaldeBexCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (ViewUtils.isDoubleClick()) return;
        DaldeBexUtil.showTutorialDialog(activity);
    }
}

/*
 * Opens the tutorial dialog on the camera activity, dropping clicks that ViewUtils.isDoubleClick
 * reports as double clicks.
 */
package app.daldebex;

import android.view.View;

import com.raldator.photo_travel.ui.DaldeBexCameraActivity;

import permission.view.ViewUtils;

public class TutorialClickListener implements View.OnClickListener {
    public final DaldeBexCameraActivity activity;

    public TutorialClickListener(DaldeBexCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (ViewUtils.isDoubleClick()) return;
        DaldeBexUtil.showTutorialDialog(activity);
    }
}

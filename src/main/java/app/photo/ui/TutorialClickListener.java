/*
 * Shows the shared tutorial dialog from the professional camera screen when the view is clicked.
 */
package app.photo.ui;

import android.view.View;

import com.raldator.photo_profession.ui.PhotoProfessionCameraActivity;

import app.daldebex.DaldeBexUtil;
import permission.view.ViewUtils;

public class TutorialClickListener implements View.OnClickListener {

    /**
     * Used as the Activity that hosts the dialog.
     */
    public final PhotoProfessionCameraActivity activity;

    public TutorialClickListener(PhotoProfessionCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Ignored on rapid repeat; otherwise shows the tutorial dialog.
        if (ViewUtils.isDoubleClick()) return;
        DaldeBexUtil.showTutorialDialog(activity);
    }
}

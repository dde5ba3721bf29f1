/*
 * Click handler that hides guideLayoutOne and shows guideLayout on the given crop activity, so the
 * first guide panel gives way to the second.
 */
package app.daldebex;

import android.view.View;

import com.raldator.photo_travel.ui.DaldeBexCropActivity;

public class CropHideClickListener implements View.OnClickListener {

    public final DaldeBexCropActivity activity;
    
    public CropHideClickListener(DaldeBexCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.guideLayoutOne.setVisibility(View.GONE);
        activity.guideLayout.setVisibility(View.VISIBLE);
    }
}

/*
 * Closes the first-run guide on the edit screen and records that it has been seen.
 */
package app.photo.ui;

import android.view.View;

import com.raldator.photo_profession.ui.PhotoProfessionEditActivity;

public class GuideDismissClickListener implements View.OnClickListener {

    public final PhotoProfessionEditActivity activity;

    public GuideDismissClickListener(PhotoProfessionEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The false value is persisted under firstIntoEditPhotoProfession, so it survives
        // restarts. apply() writes it to disk in the background.
        PreferenceStore.putBoolean("firstIntoEditPhotoProfession", false);
        activity.guideLayout.setVisibility(View.GONE);
    }
}

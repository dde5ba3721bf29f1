/*
 * Applies a tapped background to the edit screen by setting its resource on the activity's
 * backgroundLayout.
 */
package app.photo.ui;

import com.raldator.photo_profession.ui.PhotoProfessionEditActivity;

/**
 * Puts the tapped background behind the cut-out portrait.
 */
public class BackgroundSelectListener implements TypeTabAdapter.OnTypeSelectedListener {
    public final PhotoProfessionEditActivity activity;

    public BackgroundSelectListener(PhotoProfessionEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTypeSelected(int position) {
        // The adapter's position indexes activity.bgList, so that list must keep the same order as
        // the adapter's list.
        activity.backgroundLayout.setBackgroundResource(activity.bgList.get(position).getOriginSrc());
    }
}

/*
 * Sets the background view of the edit screen to the background resource at the tapped position in
 * that screen's current background list.
 */
package app.daldebex;

import com.raldator.photo_travel.ui.DaldeBexEditActivity;

import app.photo.ui.TypeTabAdapter;

/**
 * Puts the tapped background behind the cut-out portrait.
 */
public class BackgroundSelectListener implements TypeTabAdapter.OnTypeSelectedListener {
    public final DaldeBexEditActivity activity;

    public BackgroundSelectListener(DaldeBexEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTypeSelected(int position) {
        // position indexes currentBackgrounds directly, so the tab list and this list must have
        // the same length and order.
        activity.backgroundLayout.setBackgroundResource(activity.currentBackgrounds.get(position).getOriginSrc());
    }
}

/*
 * Switches the edit screen's background list when a type tab is picked: position 0 selects
 * standard, 1 selects color, and any other position, negative ones included, selects formal.
 */
package app.daldebex;

import com.raldator.photo_travel.ui.DaldeBexEditActivity;

public class EditTabListener implements TypeTabAdapter.TypeSelectListener {
    public final DaldeBexEditActivity activity;

    public EditTabListener(DaldeBexEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTypeSelected(int position) {
        if (position == 0) {
            activity.currentBackgrounds = activity.standardBackgrounds;
        } else if (position == 1) {
            activity.currentBackgrounds = activity.colorBackgrounds;
        } else {
            activity.currentBackgrounds = activity.formalBackgrounds;
        }
        // The adapter is given the same list reference and then fully refreshed.
        activity.backgroundAdapter.backgrounds = activity.currentBackgrounds;
        activity.backgroundAdapter.notifyDataSetChanged();
    }
}

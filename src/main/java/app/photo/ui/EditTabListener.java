/*
 * Switches the edit screen's background list when a tab is picked: the chosen list becomes
 * activity.bgList, goes to backgroundAdapter, and the adapter is told to redraw.
 */
package app.photo.ui;

import com.raldator.photo_profession.ui.PhotoProfessionEditActivity;

public class EditTabListener implements TypeTabAdapter.OnTypeSelectedListener {

    public final PhotoProfessionEditActivity activity;

    public EditTabListener(PhotoProfessionEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTypeSelected(int position) {
        if (position == 0) {
            activity.bgList = activity.standardList;
        } else if (position == 1) {
            activity.bgList = activity.natureImageList;
        } else {
            activity.bgList = activity.myFormalList;
        }
        activity.backgroundAdapter.backgrounds = activity.bgList;
        activity.backgroundAdapter.notifyDataSetChanged();
    }
}

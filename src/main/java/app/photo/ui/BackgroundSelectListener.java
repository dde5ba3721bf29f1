package app.photo.ui;

import com.raldator.photo_profession.ui.PhotoProfessionEditActivity;

/**
 * Swaps the background list shown for the category the user taps.
 */
public class BackgroundSelectListener implements CropTypeAdapter.OnTypeSelectedListener {

    public final PhotoProfessionEditActivity activity;

    public BackgroundSelectListener(PhotoProfessionEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTypeSelected(int position) {
        if (position == 0) {
            activity.displayedBackgrounds = activity.standardBackgrounds;
        } else if (position == 1) {
            activity.displayedBackgrounds = activity.natureBackgrounds;
        } else {
            activity.displayedBackgrounds = activity.formalBackgrounds;
        }
        // selectedPosition is not reset, so the mark follows the getSelect() value across lists.
        activity.backgroundAdapter.backgrounds = activity.displayedBackgrounds;
        activity.backgroundAdapter.notifyDataSetChanged();
    }
}

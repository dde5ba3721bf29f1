/*
 * Tracks the pager's current page on the detail activity and updates its counter text, which is
 * one-based.
 */
package app.daldebex;

import androidx.viewpager.widget.ViewPager;

import com.raldator.photo_travel.ui.DaldeBexImageDetailActivity;

/**
 * Shows "page/total" for the preview pager.
 */
public class ImagePageListener extends ViewPager.SimpleOnPageChangeListener {
    public final DaldeBexImageDetailActivity activity;

    public ImagePageListener(DaldeBexImageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // currentPos keeps the zero-based index for other code on the activity.
        activity.currentPos = position;
        // Position 0 in a list of 3 shows "1/3".
        activity.pageNumView.setText((position + 1) + "/" + activity.imageList.size());
    }
}

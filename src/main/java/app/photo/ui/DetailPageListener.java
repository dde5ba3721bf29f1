/*
 * Updates the professional detail screen's page counter, which is one-based, as the preview pager
 * changes page.
 */
package app.photo.ui;

import androidx.viewpager.widget.ViewPager;

import com.raldator.photo_profession.ui.PhotoProfessionImageDetailActivity;

/**
 * Shows "page/total" for the preview pager.
 */
public class DetailPageListener extends ViewPager.SimpleOnPageChangeListener {
    public final PhotoProfessionImageDetailActivity activity;

    public DetailPageListener(PhotoProfessionImageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // Position 2 in a list of 5 shows "3/5".
        activity.pageNumView.setText((position + 1) + "/" + activity.imgList.size());
    }
}

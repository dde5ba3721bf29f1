/*
 * Builds the print-sheet preview on DaldeBexDownloadActivity, whose fields carry every input and
 * output: it reads printStandard, printWidth, printHeight, pixelWidth, pixelHeight and
 * bitmapBytes, and writes verticalMargin and printSheetBytes. Margins are scaled from the measured
 * size of unlimitedBackgroundLayout, so the runnable has to be posted after that view has been
 * measured; before then both sizes read 0 and the scaled margins come out 0. Each branch shows one
 * container, hides the other two, and then sizes the container and its cells.
 */
package app.daldebex;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.raldator.photo_travel.ui.DaldeBexDownloadActivity;
import com.bumptech.glide.Glide;

import com.blankj.utilcode.util.ImageUtils;

/**
 * Lays out the print sheet for printStandard 8, 4 or 2 from the measured background size and fills
 * every cell from bitmapBytes. After a delay it stores the rendered layout in printSheetBytes and
 * shows it in vipPrintView. This must run on the UI thread, because it changes views and new
 * Handler() binds to the calling thread's looper.
 */
public class DownloadLayoutRunnable implements Runnable {
    /**
     * Held strongly by this runnable and by the delayed snapshot, so the activity stays reachable
     * until both have run.
     */
    public final DaldeBexDownloadActivity activity;

    public DownloadLayoutRunnable(DaldeBexDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Once the activity is closing or gone, all work is skipped, including dismissing the
        // dialog.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // Only 8, 4 and 2 are handled; any other printStandard changes no layout, but the delayed
        // snapshot and the dialog dismissal still run.
        if (activity.printStandard == 8) {
            activity.unlimitedCenterLayout.setVisibility(View.GONE);
            activity.unlimitedCenterFourLayout.setVisibility(View.GONE);
            activity.unlimitedCenterEightLayout.setVisibility(View.VISIBLE);
            // The (float) cast covers only the difference; the rest is done in double. Example
            // with printHeight 35 and measured height 1020: (10.2 − 35 × 2 / 10) / 10.2 × 1020 / 2
            // = 3.2 / 10.2 × 510 = 160. A printHeight above 51 makes the difference, and so the
            // margin, negative.
            activity.verticalMargin =
                    (float) (10.2 - activity.printHeight * 2 / 10.0F) / 10.2 * activity.unlimitedBackgroundLayout.getMeasuredHeight() / 2.0;
            // The width is scaled the same way using printWidth × 4: printWidth 25 and measured
            // width 1520 give (15.2 − 10.0) / 15.2 × 1520 / 2 = 260.
            double sideMargin =
                    (float) (15.2 - activity.printWidth * 4 / 10.0F) / 15.2 * activity.unlimitedBackgroundLayout.getMeasuredWidth() / 2.0;
            // A new LayoutParams pinned to all four parent edges replaces the container's old
            // params, so values from an earlier run are not kept; the MATCH_CONSTRAINT width fills
            // the space between the side margins.
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.MATCH_PARENT);
            layoutParams.topMargin = layoutParams.bottomMargin = (int) activity.verticalMargin;
            // The side margin is truncated to int before 12 is subtracted, so the example's 260
            // becomes 248 on each side.
            layoutParams.leftMargin = layoutParams.rightMargin = (int) sideMargin - 12;
            layoutParams.startToStart = layoutParams.endToEnd = layoutParams.topToTop = layoutParams.bottomToBottom = ConstraintSet.PARENT_ID;
            activity.unlimitedCenterEightLayout.setLayoutParams(layoutParams);

            // The cells keep their existing params, and only their margins and ratio change.
            // dimensionRatio is the string pixelWidth:pixelHeight, e.g. 300 and 400 give
            // "300:400", so every cell has the photo's shape. The first four cells take their 4 px
            // gap at the top.
            ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) activity.eightEightView.getLayoutParams();
            layoutParams1.topMargin = 4;
            layoutParams1.leftMargin = 4;
            layoutParams1.rightMargin = 4;
            layoutParams1.dimensionRatio = activity.pixelWidth + ":" + activity.pixelHeight;
            activity.eightEightView.setLayoutParams(layoutParams1);
            // Each cell decodes bitmapBytes again, so the eight cells get eight separate Bitmaps
            // from the same bytes; a null bitmapBytes throws NullPointerException at .length.
            activity.eightEightView.setImageBitmap(BitmapFactory.decodeByteArray(activity.bitmapBytes, 0, activity.bitmapBytes.length));

            ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) activity.eightSevenView.getLayoutParams();
            layoutParams2.topMargin = 4;
            layoutParams2.leftMargin = 4;
            layoutParams2.rightMargin = 4;
            layoutParams2.dimensionRatio = activity.pixelWidth + ":" + activity.pixelHeight;
            activity.eightSevenView.setLayoutParams(layoutParams2);
            activity.eightSevenView.setImageBitmap(BitmapFactory.decodeByteArray(activity.bitmapBytes, 0, activity.bitmapBytes.length));

            ConstraintLayout.LayoutParams layoutParams3 = (ConstraintLayout.LayoutParams) activity.eightSixView.getLayoutParams();
            layoutParams3.topMargin = 4;
            layoutParams3.leftMargin = 4;
            layoutParams3.rightMargin = 4;
            layoutParams3.dimensionRatio = activity.pixelWidth + ":" + activity.pixelHeight;
            activity.eightSixView.setLayoutParams(layoutParams3);
            activity.eightSixView.setImageBitmap(BitmapFactory.decodeByteArray(activity.bitmapBytes, 0, activity.bitmapBytes.length));

            ConstraintLayout.LayoutParams layoutParams4 = (ConstraintLayout.LayoutParams) activity.eightFiveView.getLayoutParams();
            layoutParams4.topMargin = 4;
            layoutParams4.leftMargin = 4;
            layoutParams4.rightMargin = 4;
            layoutParams4.dimensionRatio = activity.pixelWidth + ":" + activity.pixelHeight;
            activity.eightFiveView.setLayoutParams(layoutParams4);
            activity.eightFiveView.setImageBitmap(BitmapFactory.decodeByteArray(activity.bitmapBytes, 0, activity.bitmapBytes.length));

            // The last four cells take the 4 px gap at the bottom instead, with the same ratio.
            ConstraintLayout.LayoutParams layoutParams5 = (ConstraintLayout.LayoutParams) activity.eightFourView.getLayoutParams();
            layoutParams5.bottomMargin = 4;
            layoutParams5.leftMargin = 4;
            layoutParams5.rightMargin = 4;
            layoutParams5.dimensionRatio = activity.pixelWidth + ":" + activity.pixelHeight;
            activity.eightFourView.setLayoutParams(layoutParams5);
            activity.eightFourView.setImageBitmap(BitmapFactory.decodeByteArray(activity.bitmapBytes, 0, activity.bitmapBytes.length));

            ConstraintLayout.LayoutParams layoutParams6 = (ConstraintLayout.LayoutParams) activity.eightThreeView.getLayoutParams();
            layoutParams6.bottomMargin = 4;
            layoutParams6.leftMargin = 4;
            layoutParams6.rightMargin = 4;
            layoutParams6.dimensionRatio = activity.pixelWidth + ":" + activity.pixelHeight;
            activity.eightThreeView.setLayoutParams(layoutParams6);
            activity.eightThreeView.setImageBitmap(BitmapFactory.decodeByteArray(activity.bitmapBytes, 0, activity.bitmapBytes.length));

            ConstraintLayout.LayoutParams layoutParams7 = (ConstraintLayout.LayoutParams) activity.eightTwoView.getLayoutParams();
            layoutParams7.bottomMargin = 4;
            layoutParams7.leftMargin = 4;
            layoutParams7.rightMargin = 4;
            layoutParams7.dimensionRatio = activity.pixelWidth + ":" + activity.pixelHeight;
            activity.eightTwoView.setLayoutParams(layoutParams7);
            activity.eightTwoView.setImageBitmap(BitmapFactory.decodeByteArray(activity.bitmapBytes, 0, activity.bitmapBytes.length));

            ConstraintLayout.LayoutParams layoutParams8 = (ConstraintLayout.LayoutParams) activity.eightOneView.getLayoutParams();
            layoutParams8.bottomMargin = 4;
            layoutParams8.leftMargin = 4;
            layoutParams8.rightMargin = 4;
            layoutParams8.dimensionRatio = activity.pixelWidth + ":" + activity.pixelHeight;
            activity.eightOneView.setLayoutParams(layoutParams8);
            activity.eightOneView.setImageBitmap(BitmapFactory.decodeByteArray(activity.bitmapBytes, 0, activity.bitmapBytes.length));


        } else if (activity.printStandard == 4) {
            // Showing only the four-cell container keeps an eight- or two-cell layout from an
            // earlier run out of view.
            activity.unlimitedCenterLayout.setVisibility(View.GONE);
            activity.unlimitedCenterFourLayout.setVisibility(View.VISIBLE);
            activity.unlimitedCenterEightLayout.setVisibility(View.GONE);
            // The margin uses printWidth, which after the 270° rotation below is each photo's
            // vertical extent; printWidth 25 and height 1020 give (10.2 − 5.0) / 10.2 × 1020 / 2 =
            // 260.
            activity.verticalMargin =
                    (float) (10.2 - activity.printWidth * 2 / 10.0F) / 10.2 * activity.unlimitedBackgroundLayout.getMeasuredHeight() / 2.0;
            // No side margin is set, so this container spans the parent's full width between its
            // start and end constraints.
            ConstraintLayout.LayoutParams layoutParams9 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.MATCH_PARENT);
            layoutParams9.topMargin = layoutParams9.bottomMargin = (int) activity.verticalMargin;
            layoutParams9.startToStart = layoutParams9.endToEnd = layoutParams9.topToTop = layoutParams9.bottomToBottom = ConstraintSet.PARENT_ID;
            activity.unlimitedCenterFourLayout.setLayoutParams(layoutParams9);

            ConstraintLayout.LayoutParams layoutParams10 = (ConstraintLayout.LayoutParams) activity.fourFourView.getLayoutParams();
            layoutParams10.topMargin = 4;
            layoutParams10.leftMargin = 4;
            // The ratio is swapped to pixelHeight:pixelWidth to fit the rotated image, so a
            // 300×400 photo gives "400:300".
            layoutParams10.dimensionRatio = activity.pixelHeight + ":" + activity.pixelWidth;
            activity.fourFourView.setLayoutParams(layoutParams10);
            // The four cells put their 4 px gaps at top-left, top-right, bottom-left and
            // bottom-right in that order; each one decodes and rotates its own copy.
            activity.fourFourView.setImageBitmap(DaldeBexUtil.rotateBitmap(270, BitmapFactory.decodeByteArray(activity.bitmapBytes, 0, activity.bitmapBytes.length)));

            ConstraintLayout.LayoutParams layoutParams11 = (ConstraintLayout.LayoutParams) activity.fourThreeView.getLayoutParams();
            layoutParams11.topMargin = 4;
            layoutParams11.rightMargin = 4;
            layoutParams11.dimensionRatio = activity.pixelHeight + ":" + activity.pixelWidth;
            activity.fourThreeView.setLayoutParams(layoutParams11);
            activity.fourThreeView.setImageBitmap(DaldeBexUtil.rotateBitmap(270, BitmapFactory.decodeByteArray(activity.bitmapBytes, 0, activity.bitmapBytes.length)));

            ConstraintLayout.LayoutParams layoutParams12 = (ConstraintLayout.LayoutParams) activity.fourTwoView.getLayoutParams();
            layoutParams12.leftMargin = 4;
            layoutParams12.bottomMargin = 4;
            layoutParams12.dimensionRatio = activity.pixelHeight + ":" + activity.pixelWidth;
            activity.fourTwoView.setLayoutParams(layoutParams12);
            activity.fourTwoView.setImageBitmap(DaldeBexUtil.rotateBitmap(270, BitmapFactory.decodeByteArray(activity.bitmapBytes, 0, activity.bitmapBytes.length)));

            ConstraintLayout.LayoutParams layoutParams13 = (ConstraintLayout.LayoutParams) activity.fourOneView.getLayoutParams();
            layoutParams13.rightMargin = 4;
            layoutParams13.bottomMargin = 4;
            layoutParams13.dimensionRatio = activity.pixelHeight + ":" + activity.pixelWidth;
            activity.fourOneView.setLayoutParams(layoutParams13);
            activity.fourOneView.setImageBitmap(DaldeBexUtil.rotateBitmap(270, BitmapFactory.decodeByteArray(activity.bitmapBytes, 0, activity.bitmapBytes.length)));
        } else if (activity.printStandard == 2) {
            activity.unlimitedCenterLayout.setVisibility(View.VISIBLE);
            activity.unlimitedCenterFourLayout.setVisibility(View.GONE);
            activity.unlimitedCenterEightLayout.setVisibility(View.GONE);
            // For the two-copy sheet, a single printHeight / 10 is subtracted and no side margin
            // is set; printHeight 35 and height 1020 give (10.2 − 3.5) / 10.2 × 1020 / 2 = 335.
            activity.verticalMargin =
                    (float) (10.2 - activity.printHeight / 10.0F) / 10.2 * activity.unlimitedBackgroundLayout.getMeasuredHeight() / 2.0;
            ConstraintLayout.LayoutParams layoutParams14 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.MATCH_PARENT);
            layoutParams14.topToTop = layoutParams14.bottomToBottom = layoutParams14.startToStart = layoutParams14.endToEnd = ConstraintSet.PARENT_ID;
            layoutParams14.bottomMargin = layoutParams14.topMargin = (int) activity.verticalMargin;
            activity.unlimitedCenterLayout.setLayoutParams(layoutParams14);

            // Neither cell is rotated and both use the pixelWidth:pixelHeight ratio; twoTwoView
            // gets a 4 px left gap and twoOneView a 4 px right gap, with no top or bottom gap.
            ConstraintLayout.LayoutParams layoutParams15 = (ConstraintLayout.LayoutParams) activity.twoTwoView.getLayoutParams();
            layoutParams15.dimensionRatio = activity.pixelWidth + ":" + activity.pixelHeight;
            layoutParams15.leftMargin = 4;
            activity.twoTwoView.setLayoutParams(layoutParams15);
            activity.twoTwoView.setImageBitmap(BitmapFactory.decodeByteArray(activity.bitmapBytes, 0, activity.bitmapBytes.length));

            ConstraintLayout.LayoutParams layoutParams16 = (ConstraintLayout.LayoutParams) activity.twoOneView.getLayoutParams();
            layoutParams16.dimensionRatio = activity.pixelWidth + ":" + activity.pixelHeight;
            layoutParams16.rightMargin = 4;
            activity.twoOneView.setLayoutParams(layoutParams16);
            activity.twoOneView.setImageBitmap(BitmapFactory.decodeByteArray(activity.bitmapBytes, 0, activity.bitmapBytes.length));
        }

        // The layout is read through ImageUtils.view2Bitmap after a fixed 1000 ms; the cells were
        // filled above, so it only waits for the layout. The progress dialog is dismissed only on
        // this path.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // This is checked again because the activity can start finishing, or be recreated,
                // during the delay.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                // The snapshot covers the whole background layout, not only the visible container,
                // and replaces any earlier printSheetBytes.
                activity.printSheetBytes = DaldeBexUtil.bitmapToBytes(ImageUtils.view2Bitmap(activity.unlimitedBackgroundLayout));
                // Glide loads asynchronously, so the dialog below is dismissed without waiting for
                // the preview image to appear.
                Glide.with(activity).load(activity.printSheetBytes).into(activity.vipPrintView);
                DaldeBexUtil.dismissDialog();
            }
        }, 1000L);
    }
}

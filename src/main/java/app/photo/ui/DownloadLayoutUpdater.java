/*
 * Builds the printable sheet on the download screen from state the activity holds. It reads
 * printStandard, the print and pixel sizes and imageBytes, and writes verticalMargin, the grid's
 * layout params and finally printSheetBytes. It must run on a thread with a Looper, normally the
 * main thread since it changes views. It must also run after unlimitedBackgroundLayout has been
 * measured, because every margin is a fraction of that measured size; getMeasuredHeight and
 * getMeasuredWidth are 0 before measuring, which would give zero margins. The class keeps only the
 * activity reference.
 */
package app.photo.ui;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.raldator.photo_profession.ui.PhotoProfessionDownloadActivity;

import com.blankj.utilcode.util.ImageUtils;
import com.bumptech.glide.Glide;

import app.daldebex.DaldeBexUtil;

/**
 * Lays the print sheet out as eight or four copies of the photo, then after a delay stores the
 * sheet in printSheetBytes and shows it in vipPrintView.
 */
public class DownloadLayoutUpdater implements Runnable {

    /**
     * The download screen whose fields are both read and written. It is held strongly, so a queued
     * instance keeps it alive until it runs.
     */
    public final PhotoProfessionDownloadActivity activity;

    public DownloadLayoutUpdater(PhotoProfessionDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The activity may already be closing, or gone, when this runs; then nothing is touched.
        if (activity.isFinishing() || activity.isDestroyed()) return;
        // Only 8 and 4 are handled. For any other printStandard both grids keep their current
        // state, yet the delayed capture below still runs and stores the sheet as it is.
        if (activity.printStandard == 8) {
            activity.fourLayout.setVisibility(View.GONE);
            activity.eightLayout.setVisibility(View.VISIBLE);
            // The eight-up vertical margin is the share of 10.2 not used by two rows of
            // printHeight/10, applied to the measured height and split between top and bottom.
            // With printHeight 35 and a measured height of 1020 px: (10.2 - 7.0) / 10.2 * 1020 / 2
            // = 160 px. The value is stored on the activity rather than in a local.
            activity.verticalMargin = (float) (10.2 - (activity.printHeight * 2) / 10f) / 10.2 * activity.unlimitedBackgroundLayout.getMeasuredHeight() / 2.0;
            // The same idea is applied across the width, with four columns against 15.2. With
            // printWidth 25 and a measured width of 1520 px: (15.2 - 10.0) / 15.2 * 1520 / 2 is
            // about 260, but the float cast of 5.2 rounds slightly down, so the result is
            // 259.99998.
            double sideMargin = (float) (15.2 - (activity.printWidth * 4) / 10f) / 15.2 * activity.unlimitedBackgroundLayout.getMeasuredWidth() / 2.0;
            // A MATCH_CONSTRAINT width with start and end tied to the parent lets the margins alone
            // decide the width.
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.MATCH_PARENT);
            // Equal side margins with start and end tied to the parent centre the grid. The int
            // cast truncates, so the 259.99998 from the example becomes 259, and taking off 12
            // leaves 247 px on each side.
            layoutParams.rightMargin = layoutParams.leftMargin = (int) sideMargin - 12;
            // verticalMargin is truncated to int; the 160 px example stays 160 on top and bottom.
            layoutParams.topMargin = layoutParams.bottomMargin = (int) activity.verticalMargin;
            layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            activity.eightLayout.setLayoutParams(layoutParams);

            // The first four cells get 4 px on the top, left and right. The last four, from
            // eightFourView onward, get 4 px on the bottom, left and right instead, so the gaps
            // sit on the top of the first group and the bottom of the second.
            ConstraintLayout.LayoutParams sonOne = (ConstraintLayout.LayoutParams) activity.eightEightView.getLayoutParams();
            sonOne.rightMargin = sonOne.topMargin = sonOne.leftMargin = 4;
            // Each cell keeps the photo's pixel aspect, for example "295:413" for a 295 x 413
            // photo, so ConstraintLayout can size it to that shape.
            sonOne.dimensionRatio = activity.pixelWidth + ":" + activity.pixelHeight;
            activity.eightEightView.setLayoutParams(sonOne);
            // Every cell decodes imageBytes afresh, so the eight-up sheet holds eight separate
            // bitmaps of the same photo. imageBytes must not be null.
            activity.eightEightView.setImageBitmap(BitmapFactory.decodeByteArray(activity.imageBytes, 0, activity.imageBytes.length));

            ConstraintLayout.LayoutParams sonTwo = (ConstraintLayout.LayoutParams) activity.eightSevenView.getLayoutParams();
            sonTwo.rightMargin = sonTwo.topMargin = sonTwo.leftMargin = 4;
            sonTwo.dimensionRatio = activity.pixelWidth + ":" + activity.pixelHeight;
            activity.eightSevenView.setLayoutParams(sonTwo);
            activity.eightSevenView.setImageBitmap(BitmapFactory.decodeByteArray(activity.imageBytes, 0, activity.imageBytes.length));

            ConstraintLayout.LayoutParams sonThree = (ConstraintLayout.LayoutParams) activity.eightSixView.getLayoutParams();
            sonThree.rightMargin = sonThree.topMargin = sonThree.leftMargin = 4;
            sonThree.dimensionRatio = activity.pixelWidth + ":" + activity.pixelHeight;
            activity.eightSixView.setLayoutParams(sonThree);
            activity.eightSixView.setImageBitmap(BitmapFactory.decodeByteArray(activity.imageBytes, 0, activity.imageBytes.length));

            ConstraintLayout.LayoutParams sonFour = (ConstraintLayout.LayoutParams) activity.eightFiveView.getLayoutParams();
            sonFour.rightMargin = sonFour.topMargin = sonFour.leftMargin = 4;
            sonFour.dimensionRatio = activity.pixelWidth + ":" + activity.pixelHeight;
            activity.eightFiveView.setLayoutParams(sonFour);
            activity.eightFiveView.setImageBitmap(BitmapFactory.decodeByteArray(activity.imageBytes, 0, activity.imageBytes.length));

            ConstraintLayout.LayoutParams sonFive = (ConstraintLayout.LayoutParams) activity.eightFourView.getLayoutParams();
            sonFive.rightMargin = sonFive.bottomMargin = sonFive.leftMargin = 4;
            sonFive.dimensionRatio = activity.pixelWidth + ":" + activity.pixelHeight;
            activity.eightFourView.setLayoutParams(sonFive);
            activity.eightFourView.setImageBitmap(BitmapFactory.decodeByteArray(activity.imageBytes, 0, activity.imageBytes.length));

            ConstraintLayout.LayoutParams sonSix = (ConstraintLayout.LayoutParams) activity.eightThreeView.getLayoutParams();
            sonSix.rightMargin = sonSix.bottomMargin = sonSix.leftMargin = 4;
            sonSix.dimensionRatio = activity.pixelWidth + ":" + activity.pixelHeight;
            activity.eightThreeView.setLayoutParams(sonSix);
            activity.eightThreeView.setImageBitmap(BitmapFactory.decodeByteArray(activity.imageBytes, 0, activity.imageBytes.length));

            ConstraintLayout.LayoutParams sonSeven = (ConstraintLayout.LayoutParams) activity.eightTwoView.getLayoutParams();
            sonSeven.rightMargin = sonSeven.bottomMargin = sonSeven.leftMargin = 4;
            sonSeven.dimensionRatio = activity.pixelWidth + ":" + activity.pixelHeight;
            activity.eightTwoView.setLayoutParams(sonSeven);
            activity.eightTwoView.setImageBitmap(BitmapFactory.decodeByteArray(activity.imageBytes, 0, activity.imageBytes.length));

            ConstraintLayout.LayoutParams sonEight = (ConstraintLayout.LayoutParams) activity.eightOneView.getLayoutParams();
            sonEight.rightMargin = sonEight.bottomMargin = sonEight.leftMargin = 4;
            sonEight.dimensionRatio = activity.pixelWidth + ":" + activity.pixelHeight;
            activity.eightOneView.setLayoutParams(sonEight);
            activity.eightOneView.setImageBitmap(BitmapFactory.decodeByteArray(activity.imageBytes, 0, activity.imageBytes.length));
        } else if (activity.printStandard == 4) {
            activity.fourLayout.setVisibility(View.VISIBLE);
            activity.eightLayout.setVisibility(View.GONE);
            // Here printWidth, not printHeight, sets the vertical margin, because the photos are
            // turned by 270 degrees below and their width now runs vertically. With printWidth 25
            // and a measured height of 1020 px: (10.2 - 5.0) / 10.2 * 1020 / 2 is just under 260,
            // which truncates to 259.
            activity.verticalMargin = (float) (10.2 - (activity.printWidth * 2) / 10f) / 10.2 * activity.unlimitedBackgroundLayout.getMeasuredHeight() / 2.0;
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.MATCH_PARENT);
            layoutParams.topMargin = layoutParams.bottomMargin = (int) activity.verticalMargin;
            layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            activity.fourLayout.setLayoutParams(layoutParams);

            // The margins are set as follows: fourFourView left and top, fourThreeView right and
            // top, fourTwoView left and bottom, and fourOneView right and bottom.
            ConstraintLayout.LayoutParams sonOne = (ConstraintLayout.LayoutParams) activity.fourFourView.getLayoutParams();
            sonOne.leftMargin = sonOne.topMargin = 4;
            // The ratio is height:width, swapped from the eight-up case, to match the bitmap after
            // its 270-degree turn.
            sonOne.dimensionRatio = activity.pixelHeight + ":" + activity.pixelWidth;
            activity.fourFourView.setLayoutParams(sonOne);
            // Each cell decodes its own copy of imageBytes before DaldeBexUtil.rotateBitmap turns
            // it.
            activity.fourFourView.setImageBitmap(DaldeBexUtil.rotateBitmap(270, BitmapFactory.decodeByteArray(activity.imageBytes, 0, activity.imageBytes.length)));

            ConstraintLayout.LayoutParams sonTwo = (ConstraintLayout.LayoutParams) activity.fourThreeView.getLayoutParams();
            sonTwo.rightMargin = sonTwo.topMargin = 4;
            sonTwo.dimensionRatio = activity.pixelHeight + ":" + activity.pixelWidth;
            activity.fourThreeView.setLayoutParams(sonTwo);
            activity.fourThreeView.setImageBitmap(DaldeBexUtil.rotateBitmap(270, BitmapFactory.decodeByteArray(activity.imageBytes, 0, activity.imageBytes.length)));

            ConstraintLayout.LayoutParams sonThree = (ConstraintLayout.LayoutParams) activity.fourTwoView.getLayoutParams();
            sonThree.leftMargin = sonThree.bottomMargin = 4;
            sonThree.dimensionRatio = activity.pixelHeight + ":" + activity.pixelWidth;
            activity.fourTwoView.setLayoutParams(sonThree);
            activity.fourTwoView.setImageBitmap(DaldeBexUtil.rotateBitmap(270, BitmapFactory.decodeByteArray(activity.imageBytes, 0, activity.imageBytes.length)));

            ConstraintLayout.LayoutParams sonFour = (ConstraintLayout.LayoutParams) activity.fourOneView.getLayoutParams();
            sonFour.rightMargin = sonFour.bottomMargin = 4;
            sonFour.dimensionRatio = activity.pixelHeight + ":" + activity.pixelWidth;
            activity.fourOneView.setLayoutParams(sonFour);
            activity.fourOneView.setImageBitmap(DaldeBexUtil.rotateBitmap(270, BitmapFactory.decodeByteArray(activity.imageBytes, 0, activity.imageBytes.length)));
        }
        // Waits 1000 ms so the new margins and the images set above can be laid out before
        // unlimitedBackgroundLayout is read. The Handler posts to the thread that runs this
        // method.
        new Handler().postDelayed(new Runnable() {
            // Runs on the Handler's thread once the delay has passed, after the views changed
            // above have had time to lay out.
            @Override
            public void run() {
                // Checked again, because the activity can finish, or be recreated, during the delay.
                if (activity.isFinishing() || activity.isDestroyed()) return;
                // The whole sheet view is drawn to a bitmap and encoded with
                // DaldeBexUtil.bitmapToBytes. This is the only place in this class that writes
                // printSheetBytes, so code that reads it must wait for this step.
                activity.printSheetBytes = DaldeBexUtil.bitmapToBytes(ImageUtils.view2Bitmap(activity.unlimitedBackgroundLayout));
                // Glide shows those same bytes in vipPrintView, with the load tied to the
                // activity's lifecycle through Glide.with(activity).
                Glide.with(activity).load(activity.printSheetBytes).into(activity.vipPrintView);
                // The current dialog closes only after printSheetBytes has been filled.
                DaldeBexUtil.dismissDialog();
            }
        }, 1000);
    }
}

/*
 * Fills a tutorial dialog layer with a banner that pages through five fixed images, a row of dot
 * indicators and a tip line. bind finds the three views in the layer, loads and starts the banner,
 * then adds one dot per image with only the first enabled. A page change listener keeps the dots
 * and the tip text in step with the page. The context given at construction is used only to create
 * the dot views.
 */
package app.daldebex;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.raldator.photo_travel.ui.R;
import com.ms.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

public class TutorialBinder implements LayerManager.IDataBinder {

    public final Context context;

    public TutorialBinder(Context context) {
        this.context = context;
    }

    @Override
    public void bind(AnyLayer anyLayer) {
        TextView contentView = anyLayer.getView(R.id.tv_turarial_content);
        Banner banner = anyLayer.getView(R.id.banner_tutarial);
        LinearLayout pointGroup = anyLayer.getView(R.id.ll_point_group);

        List<Integer> images = new ArrayList<>();
        images.add(R.mipmap.icon_dialog_tutorial_one_photo_travel);
        images.add(R.mipmap.icon_dialog_tutorial_two_photo_travel);
        images.add(R.mipmap.icon_dialog_tutorial_three_photo_travel);
        images.add(R.mipmap.icon_dialog_tutorial_four_photo_travel);
        images.add(R.mipmap.icon_dialog_tutorial_five_photo_travel);

        banner.setPages(images, new BannerImageLoader());
        // With the limit equal to the image count, all five pages stay alive offscreen.
        banner.setOffscreenPageLimit(images.size());
        banner.setBannerStyle(0);
        banner.start();

        // Dot i matches banner page i; the page listener below relies on that order.
        for (int i = 0; i < images.size(); i++) {
            ImageView point = new ImageView(context);
            point.setBackgroundResource(R.drawable.point_selector_photo_travel);
            // The layout parameters are in pixels, so each dot is 15 by 15 pixels.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);

            // Only the first dot starts enabled, matching the banner's first page. Each later dot
            // gets a 30-pixel left margin, which spaces the dots apart without leading space
            // before the first.
            if (i == 0) {
                point.setEnabled(true);
            } else {
                point.setEnabled(false);
                params.leftMargin = 30;
            }

            params.bottomMargin = 10;
            point.setLayoutParams(params);
            pointGroup.addView(point);
        }

        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The selected page's dot is enabled first, then the branch for that page disables
                // the other four and sets its tip.
                pointGroup.getChildAt(position).setEnabled(true);

                // The branches index children 0 to 4 directly, so they depend on exactly the five
                // dots added above. Adding or removing an image means changing these branches too.
                // For example, selecting page 2 enables dot 2, disables dots 0, 1, 3 and 4, and
                // shows the third tip.
                if (position == 0) {
                    pointGroup.getChildAt(1).setEnabled(false);
                    pointGroup.getChildAt(2).setEnabled(false);
                    pointGroup.getChildAt(3).setEnabled(false);
                    pointGroup.getChildAt(4).setEnabled(false);

                    contentView.setText("1.优先使用后置摄像头拍摄");
                } else if (position == 1) {
                    pointGroup.getChildAt(0).setEnabled(false);
                    pointGroup.getChildAt(2).setEnabled(false);
                    pointGroup.getChildAt(3).setEnabled(false);
                    pointGroup.getChildAt(4).setEnabled(false);

                    contentView.setText("2.请使用纯色墙面做背景");
                } else if (position == 2) {
                    pointGroup.getChildAt(0).setEnabled(false);
                    pointGroup.getChildAt(1).setEnabled(false);
                    pointGroup.getChildAt(3).setEnabled(false);
                    pointGroup.getChildAt(4).setEnabled(false);

                    contentView.setText("3.请在光线均匀的环境内拍摄");
                } else if (position == 3) {
                    pointGroup.getChildAt(0).setEnabled(false);
                    pointGroup.getChildAt(1).setEnabled(false);
                    pointGroup.getChildAt(2).setEnabled(false);
                    pointGroup.getChildAt(4).setEnabled(false);

                    contentView.setText("4.请避免拍摄背景与衣服同色");
                } else if (position == 4) {
                    pointGroup.getChildAt(0).setEnabled(false);
                    pointGroup.getChildAt(1).setEnabled(false);
                    pointGroup.getChildAt(2).setEnabled(false);
                    pointGroup.getChildAt(3).setEnabled(false);

                    contentView.setText("5.请正对镜头，露出双耳");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}

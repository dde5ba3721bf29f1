/*
 * Sets up a tutorial dialog: a five-page image banner loaded through BannerImageLoader, a row of
 * dots with one per image, and a page listener. The listener moves the enabled dot and swaps the
 * tip text to match the current page. The binder keeps no state of its own besides the Context
 * used to create the dots.
 */
package app.photo.ui;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.raldator.photo_profession.ui.R;
import com.ms.banner.Banner;

import app.daldebex.BannerImageLoader;

import java.util.ArrayList;
import java.util.List;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

public class TutorialDialogBinder implements LayerManager.IDataBinder{
    public final Context context;

    public TutorialDialogBinder(Context context) {
        this.context = context;
    }

    @Override
    public void bind(AnyLayer layer) {
        TextView contentText = layer.getView(R.id.tv_turarial_content);
        Banner banner = layer.getView(R.id.banner_tutarial);
        LinearLayout pointGroup = layer.getView(R.id.ll_point_group);
        // The order of this list is the page order, and the tips in onPageSelected follow it by
        // index.
        List<Integer> images = new ArrayList<>();
        images.add(R.mipmap.icon_dialog_tutorial_one_photo_profession);
        images.add(R.mipmap.icon_dialog_tutorial_two_photo_profession);
        images.add(R.mipmap.icon_dialog_tutorial_three_photo_profession);
        images.add(R.mipmap.icon_dialog_tutorial_four_photo_profession);
        images.add(R.mipmap.icon_dialog_tutorial_five_photo_profession);
        banner.setPages(images, new BannerImageLoader());
        // The limit equals the image count (5), so all pages stay built while swiping.
        banner.setOffscreenPageLimit(images.size());
        banner.setBannerStyle(0);
        banner.start();
        // Each dot is 15x15 px; the first starts enabled with no left margin, and every later one
        // is disabled with a 30 px gap, so the row starts on page 0.
        for (int i = 0; i < images.size(); i++) {
            ImageView pointView = new ImageView(context);
            pointView.setBackgroundResource(R.drawable.point_selector_photo_profession);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
            if (i == 0) {
                pointView.setEnabled(true);
            } else {
                pointView.setEnabled(false);
                params.leftMargin = 30;
            }
            params.bottomMargin = 10;
            pointView.setLayoutParams(params);
            pointGroup.addView(pointView);
        }
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Enables the new page's dot; the branch below then disables the other four and
                // sets that page's tip. For example, position 3 enables dot 3, disables dots 0, 1,
                // 2 and 4, and shows the fourth tip.
                pointGroup.getChildAt(position).setEnabled(true);
                // The branches hard-code five dots at indices 0 to 4, so changing the image list
                // means changing this listener to match.
                if (position == 0) {
                    pointGroup.getChildAt(1).setEnabled(false);
                    pointGroup.getChildAt(2).setEnabled(false);
                    pointGroup.getChildAt(3).setEnabled(false);
                    pointGroup.getChildAt(4).setEnabled(false);
                    contentText.setText("1.优先使用后置摄像头拍摄");
                } else if (position == 1) {
                    pointGroup.getChildAt(0).setEnabled(false);
                    pointGroup.getChildAt(2).setEnabled(false);
                    pointGroup.getChildAt(3).setEnabled(false);
                    pointGroup.getChildAt(4).setEnabled(false);
                    contentText.setText("2.请使用纯色墙面做背景");
                } else if (position == 2) {
                    pointGroup.getChildAt(0).setEnabled(false);
                    pointGroup.getChildAt(1).setEnabled(false);
                    pointGroup.getChildAt(3).setEnabled(false);
                    pointGroup.getChildAt(4).setEnabled(false);
                    contentText.setText("3.请在光线均匀的环境内拍摄");
                } else if (position == 3) {
                    pointGroup.getChildAt(0).setEnabled(false);
                    pointGroup.getChildAt(1).setEnabled(false);
                    pointGroup.getChildAt(2).setEnabled(false);
                    pointGroup.getChildAt(4).setEnabled(false);
                    contentText.setText("4.请避免拍摄背景与衣服同色");
                } else if (position == 4) {
                    pointGroup.getChildAt(0).setEnabled(false);
                    pointGroup.getChildAt(1).setEnabled(false);
                    pointGroup.getChildAt(2).setEnabled(false);
                    pointGroup.getChildAt(3).setEnabled(false);
                    contentText.setText("5.请正对镜头，露出双耳");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}

/*
 * Fills a size-detail dialog for one ItemsBean. It publishes the layer through
 * DaldeBexUtil.secondDialogLayer and writes the spec texts. It then runs a four-page tip banner
 * with a matching row of dots and shows the warning tips on the very first bind. The upload and
 * camera buttons are forwarded to the PhotoCallback, and the banner pages come from
 * BannerViewFactory, which maps each image to a tip by position.
 */
package app.daldebex;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.raldator.photo_travel.bean.ItemsBean;
import com.raldator.photo_travel.ui.R;
import com.ms.banner.Banner;

import permission.view.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

public class SizeDialogBinder implements LayerManager.IDataBinder {
    public final ItemsBean item;
    public final Context context;
    public final PhotoCallback listener;

    public SizeDialogBinder(ItemsBean item, Context context, PhotoCallback listener) {
        this.item = item;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void bind(final AnyLayer layer) {
        // Stored in a static field so code outside this binder can reach this dialog after bind
        // returns.
        DaldeBexUtil.secondDialogLayer = layer;
        TextView titleText = layer.getView(R.id.tv_size_dialog_title);
        TextView printSizeText = layer.getView(R.id.tv_print_size);
        TextView pixedSizeText = layer.getView(R.id.tv_pixed_size);
        TextView fileSizeText = layer.getView(R.id.tv_file_size);
        TextView backgroundText = layer.getView(R.id.tv_size_background);

        titleText.setText(item.getItemTitle());
        // For a print size of 35 by 45 the text reads "35x45mm"; the pixel line follows the same
        // pattern with "px".
        printSizeText.setText(item.getPrintWidth() + "x" + item.getPrintHeight() + "mm");
        pixedSizeText.setText(item.getPixelWidth() + "x" + item.getPixelHeight() + "px");
        fileSizeText.setText(item.getFileSize());
        backgroundText.setText(item.getBackground());

        Banner banner = layer.getView(R.id.banner_home);
        LinearLayout pointGroup = layer.getView(R.id.ll_point_group);
        List<Integer> images = new ArrayList<>();
        images.add(R.mipmap.bg_home_dialog_1_photo_travel);
        images.add(R.mipmap.bg_home_dialog_2_photo_travel);
        images.add(R.mipmap.bg_home_dialog_3_photo_travel);
        images.add(R.mipmap.bg_home_dialog_4_photo_travel);
        banner.setPages(images, new BannerViewFactory());
        // A limit of four off-screen pages keeps every banner page built at once.
        banner.setOffscreenPageLimit(4);
        banner.setBannerStyle(0);
        banner.start();

        // One 15x15 px dot per image; only the first starts enabled, and each later dot gets a 10
        // px left gap, so the row starts on page 0.
        for (int i = 0; i < images.size(); i++) {
            View pointView = new ImageView(context);
            pointView.setBackgroundResource(R.drawable.point_download_selector2_photo_travel);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
            if (i == 0) {
                pointView.setEnabled(true);
            } else {
                pointView.setEnabled(false);
                params.leftMargin = 10;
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
                if (pointGroup != null) {
                    // Each dot is enabled only when its index equals the page; this assumes
                    // exactly four dots, matching the four images above.
                    pointGroup.getChildAt(0).setEnabled(position == 0);
                    pointGroup.getChildAt(1).setEnabled(position == 1);
                    pointGroup.getChildAt(2).setEnabled(position == 2);
                    pointGroup.getChildAt(3).setEnabled(position == 3);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The flag defaults to true, so the tips appear on the first bind ever; it is cleared
        // before they are shown, so later binds skip them.
        if (PrefsHelper.getBoolean("isFirstIntoDaldeBex", true)) {
            PrefsHelper.putBoolean("isFirstIntoDaldeBex", false);
            DaldeBexUtil.showWarnTips(context);
        }
        ImageView specTipsImage = layer.getView(R.id.iv_home_tips);
        ViewUtils.applyPressAnimation(specTipsImage);
        specTipsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that isDoubleClick reports as too quick are ignored, so a rapid second tap
                // doesn't call showWarnTips again.
                if (ViewUtils.isDoubleClick()) {
                    return;
                }
                DaldeBexUtil.showWarnTips(context);
            }
        });

        TextView uploadText = layer.getView(R.id.tv_upload_photo);
        ViewUtils.applyPressAnimation(uploadText);
        uploadText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAlbumClick();
            }
        });
        TextView cameraText = layer.getView(R.id.tv_take_soon);
        ViewUtils.applyPressAnimation(cameraText);
        cameraText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCameraClick();
            }
        });
    }
}

/*
 * Fills the size-detail layer for one ItemsBean when the layer library binds it. Text views get
 * the title, print size in mm, pixel size in px, file size and background. A banner cycles four
 * tip images, and a row of four dots follows the page listener. Binding also stores the layer in
 * DaldeBexUtil.secondDialogLayer, shows the warn tips while the isFirstIntoPhotoProfession flag is
 * still true, and sends the upload and shoot taps to the DialogCallback.
 */
package app.photo.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.raldator.photo_travel.bean.ItemsBean;
import com.raldator.photo_profession.ui.R;
import com.ms.banner.Banner;

import app.daldebex.DaldeBexUtil;
import permission.view.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

public class SizeDialogBinder implements LayerManager.IDataBinder {
    public final ItemsBean item;
    public final Context context;
    public final DialogCallback callback;

    public SizeDialogBinder(ItemsBean item, Context context, DialogCallback callback) {
        this.item = item;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void bind(AnyLayer anyLayer) {
        // Publishes this layer in a static field of DaldeBexUtil; each later bind overwrites it.
        DaldeBexUtil.secondDialogLayer = anyLayer;
        TextView tvSizeDialogTitle = anyLayer.getView(R.id.tv_size_dialog_title);
        TextView tvPrintSize = anyLayer.getView(R.id.tv_print_size);
        TextView tvPixedSize = anyLayer.getView(R.id.tv_pixed_size);
        TextView tvFileSize = anyLayer.getView(R.id.tv_file_size);
        TextView tvBackground = anyLayer.getView(R.id.tv_size_background);
        tvSizeDialogTitle.setText(item.getItemTitle());
        // Values are joined as returned, with no unit conversion: print width 25 and height 35
        // show as "25x35mm".
        tvPrintSize.setText(item.getPrintWidth() + "x" + item.getPrintHeight() + "mm");
        tvPixedSize.setText(item.getPixelWidth() + "x" + item.getPixelHeight() + "px");
        tvFileSize.setText(item.getFileSize());
        tvBackground.setText(item.getBackground());
        Banner banner = anyLayer.getView(R.id.banner_home);
        LinearLayout pointGroup = anyLayer.getView(R.id.ll_point_group);
        List<Integer> bannerList = new ArrayList<>();
        bannerList.add(R.mipmap.bg_home_dialog_1_photo_profession);
        bannerList.add(R.mipmap.bg_home_dialog_2_photo_profession);
        bannerList.add(R.mipmap.bg_home_dialog_3_photo_profession);
        bannerList.add(R.mipmap.bg_home_dialog_4_photo_profession);
        // BannerTipViewFactory casts each entry to Integer and picks a tip by page index, so the
        // order of this list decides which tip goes with which image.
        banner.setPages(bannerList, new BannerTipViewFactory());
        // A limit of 4 keeps all four pages alive around the current one, so they are not rebuilt
        // while swiping.
        banner.setOffscreenPageLimit(4);
        banner.setBannerStyle(0);
        banner.start();
        // One dot is made per banner page. Sizes are raw pixels (15x15 with 10 px margins), not
        // dp. Only dots after the first get a left margin, so the row has no leading gap, and the
        // first dot starts enabled.
        for (int i = 0; i < bannerList.size(); i++) {
            ImageView imageView = new ImageView(context);
            imageView.setBackgroundResource(R.drawable.point_download_selector2_photo_profession);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(15, 15);
            if (i == 0) {
                imageView.setEnabled(true);
            } else {
                imageView.setEnabled(false);
                lp.leftMargin = 10;
            }
            lp.bottomMargin = 10;
            imageView.setLayoutParams(lp);
            pointGroup.addView(imageView);
        }
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (pointGroup != null) {
                    // Assumes exactly four dots at children 0 to 3, matching bannerList; positions
                    // 0 to 3 enable exactly one dot.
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
        // With the default true, the tips show on the first bind. The flag is cleared before
        // showing, so later binds skip this.
        if (PreferenceStore.getBoolean("isFirstIntoPhotoProfession", true)){
            PreferenceStore.putBoolean("isFirstIntoPhotoProfession", false);
            DaldeBexUtil.showWarnTips(context);
        }
        ImageView ivHomeTip = anyLayer.getView(R.id.iv_home_tips);
        ViewUtils.applyPressAnimation(ivHomeTip);
        ivHomeTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares ViewUtils.lastClickTime with every other caller, so a tap within 500 ms
                // of any accepted debounced click elsewhere is ignored.
                if (ViewUtils.isDoubleClick()) return;
                DaldeBexUtil.showWarnTips(context);
            }
        });
        TextView tvUpload = anyLayer.getView(R.id.tv_upload_photo);
        ViewUtils.applyPressAnimation(tvUpload);
        tvUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Upload and shoot taps are not debounced and go straight to the callback; the
                // layer is not dismissed here.
                callback.onAlbumClick();
            }
        });
        TextView tvPhoto = anyLayer.getView(R.id.tv_take_soon);
        ViewUtils.applyPressAnimation(tvPhoto);
        tvPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onCameraClick();
            }
        });
    }
}

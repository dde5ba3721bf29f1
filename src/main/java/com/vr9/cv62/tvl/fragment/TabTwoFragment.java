/*
 * Shows a strip of seven dates, from three days before today to three days after, and a banner of
 * three icons that each open a separate feature screen. finishCreateView fills the date labels
 * first, then builds the icon list and only after that the banner, because the banner adapter
 * reads iconResIds as it is when the adapter is built. A banner click is routed by its position.
 * The photo frame and file decompression screens receive a permission handler. That handler asks
 * for permissions through PermissionUtils and lets the screen continue only once every requested
 * permission is granted.
 */
package com.vr9.cv62.tvl.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.raldator.exquisitephotoframe.ui.ExquisitePhotoFrameActivity;
import com.raldator.module_decompression.ui.DecompressionAllFileActivity;
import com.raldator.poems.ui.PoemsActivity;
import com.to.aboomy.pager2banner.Banner;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;

import lib.pager.core.transform.BannerTransformer;
import lib.app.core.base.ui.adapter.IconBannerAdapter;
import lib.app.core.base.util.CommonUtils;
import lib.app.core.base.util.PermissionUtils;

import app.decompression.util.DecompressionUtils;

import java.util.ArrayList;
import java.util.Calendar;

@SuppressLint("NonConstantResourceId")
public class TabTwoFragment extends BaseFragment {
    @BindView(R.id.iv_screen)
    public ImageView iv_screen;
    @BindView(R.id.tv_date)
    public TextView tv_date;
    /**
     * Day and weekday labels come in pairs; the last2, last1 and last suffixes are three, two and
     * one days before today, and next, next1 and next2 are one, two and three days after.
     */
    @BindView(R.id.tv_day_last2)
    public TextView tv_day_last2;
    @BindView(R.id.tv_week_last2)
    public TextView tv_week_last2;
    @BindView(R.id.tv_day_last1)
    public TextView tv_day_last1;
    @BindView(R.id.tv_week_last1)
    public TextView tv_week_last1;
    @BindView(R.id.tv_day_last)
    public TextView tv_day_last;
    @BindView(R.id.tv_week_last)
    public TextView tv_week_last;

    @BindView(R.id.tv_day_now)
    public TextView tv_day_now;
    @BindView(R.id.tv_week_now)
    public TextView tv_week_now;

    @BindView(R.id.tv_day_next)
    public TextView tv_day_next;
    @BindView(R.id.tv_week_next)
    public TextView tv_week_next;
    @BindView(R.id.tv_day_next1)
    public TextView tv_day_next1;
    @BindView(R.id.tv_week_next1)
    public TextView tv_week_next1;
    @BindView(R.id.tv_day_next2)
    public TextView tv_day_next2;
    @BindView(R.id.tv_week_next2)
    public TextView tv_week_next2;

    @BindView(R.id.banner)
    public Banner banner;

    /**
     * Index in this list is the banner position handled in initBanner, so the order of adds must
     * match the switch cases there.
     */
    public final ArrayList<Integer> iconResIds = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tab_two;
    }

    @Override
    public void finishCreateView(Bundle savedInstanceState) {
        setStatusHeight(iv_screen);
        initDates();

        initIcons();
        initBanner();
    }

    public final void initIcons() {
        // Each call appends without clearing, so the three entries sit at positions 0, 1 and 2
        // only on the first call for this instance.
        iconResIds.add(R.mipmap.ic_classical_frame);//艺术相框
        iconResIds.add(R.mipmap.ic_file_decompression);//文件解压
        iconResIds.add(R.mipmap.ic_poetry_library);//诗词库
    }

    public final void initBanner() {
        // Positions map as 0 to the photo frame, 1 to file decompression and 2 to poems; any other
        // position does nothing.
        IconBannerAdapter bannerAdapter = new IconBannerAdapter(requireContext(), iconResIds, position -> {
            switch (position) {
                case 0:
                    // The screen calls this handler with its own key, reason and permissions;
                    // completeCallback runs only when all are granted (request code 1085),
                    // otherwise a toast asks the user to enable the camera permission in system
                    // settings.
                    ExquisitePhotoFrameActivity.startActivity(requireContext(), "YOUR_APP_ID", (activity, key, reason, permissions, completeCallback) ->
                            PermissionUtils.requestPermissions(activity, key, 1085, reason, permissions, isAllGranted -> {
                                if (isAllGranted) {
                                    completeCallback.onComplete();
                                } else {
                                    DecompressionUtils.showToast(requireContext(), "请到设置-应用-权限管理中开启相机权限");
                                }
                            }));
                    break;
                case 1:
                    // Same handler pattern as case 0, but started from requireActivity with
                    // request code 101, and the refusal toast asks for the storage permission.
                    DecompressionAllFileActivity.startActivity(requireActivity(), "YOUR_APP_ID", (activity, key, reason, permissions, completeCallback) ->
                            PermissionUtils.requestPermissions(activity, key, 101, reason, permissions, isAllGranted -> {
                                if (isAllGranted) {
                                    completeCallback.onComplete();
                                } else {
                                    DecompressionUtils.showToast(requireContext(), "请到设置-应用-权限管理中开启存储权限");
                                }
                            }));
                    break;
                case 2:
                    PoemsActivity.startActivity(requireContext(), "YOUR_APP_ID");//诗词库
                    break;
                default:
                    break;
            }
        });

        // Both margins are given in dp and converted to pixels so the spacing is the same on every
        // screen density.
        banner.setPageMargin(DecompressionUtils.dpToPx(30.0F), DecompressionUtils.dpToPx(24.0F));
        banner.addPageTransformer(new BannerTransformer());
        banner.setAdapter(bannerAdapter);
    }

    @SuppressLint("SetTextI18n")
    public final void initDates() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so March comes back as 2 and is shown as 3.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // The month is not zero-padded, so March shows as the year followed by ".3".
        tv_date.setText(year + "." + month);

        String format = CommonUtils.formatDate(year, month, day);

        tv_day_now.setText(String.valueOf(day));
        // The returned array must hold at least seven labels; index 3 goes to today, 0 to 2 to the
        // three days before and 4 to 6 to the three days after.
        String[] stringArray = CommonUtils.getWeekLabels(format);
        tv_week_last2.setText(stringArray[0]);
        tv_week_last1.setText(stringArray[1]);
        tv_week_last.setText(stringArray[2]);
        tv_week_now.setText(stringArray[3]);
        tv_week_next.setText(stringArray[4]);
        tv_week_next1.setText(stringArray[5]);
        tv_week_next2.setText(stringArray[6]);

        // Day numbers from three days before to three days after today
        calendar.add(Calendar.DATE, -3);
        tv_day_last2.setText(String.valueOf(calendar.get(Calendar.DATE)));
        calendar.add(Calendar.DATE, 1);
        tv_day_last1.setText(String.valueOf(calendar.get(Calendar.DATE)));
        calendar.add(Calendar.DATE, 1);
        tv_day_last.setText(String.valueOf(calendar.get(Calendar.DATE)));
        // Steps by 2 to skip today, whose number is already shown from day; Calendar rolls across
        // month ends, so a 2 March in a non-leap year gives 27, 28, 1, then 3, 4, 5.
        calendar.add(Calendar.DATE, 2);
        tv_day_next.setText(String.valueOf(calendar.get(Calendar.DATE)));
        calendar.add(Calendar.DATE, 1);
        tv_day_next1.setText(String.valueOf(calendar.get(Calendar.DATE)));
        calendar.add(Calendar.DATE, 1);
        tv_day_next2.setText(String.valueOf(calendar.get(Calendar.DATE)));
    }
}

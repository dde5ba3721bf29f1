/*
 * Drives the home screen, made of a three-page image banner and two bottom buttons, each of which
 * launches a feature activity. finishCreateView fills bannerIcons before initBanner hands that
 * list to the banner. The list order ties each page to a click case and to one of three indicator
 * dots. Every launch passes the same key and a lambda that routes permission requests through
 * PermissionUtils and, on denial, shows a toast asking the user to enable the permission in the
 * system settings.
 */
package com.vr9.cv62.tvl.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldator.business_card_generation.ui.BusinessCardGenerationActivity;
import com.raldator.personalized_card_generation.ui.PersonalizedCardGenerationActivity;
import com.raldator.photo_profession.ui.PhotoProfessionActivity;
import com.raldator.photo_travel.ui.DaldeBexActivity;
import com.raldator.science_card_generation.ui.ScienceCardGenerationActivity;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.ms.banner.Banner;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;

import app.shared.ui.adapter.BannerAdapter;
import app.decompression.util.DecompressionUtils;
import lib.app.core.base.util.PermissionUtils;

import java.util.ArrayList;

@SuppressLint("NonConstantResourceId")
public class HomeFragment extends BaseFragment {
    @BindView(R.id.iv_bottom_one)
    public ImageView iv_bottom_one;
    @BindView(R.id.iv_bottom_two)
    public ImageView iv_bottom_two;

    @BindView(R.id.banner)
    public Banner banner;
    @BindView(R.id.iv_point_1)
    public ImageView iv_point_1;
    @BindView(R.id.iv_point_2)
    public ImageView iv_point_2;
    @BindView(R.id.iv_point_3)
    public ImageView iv_point_3;

    /**
     * Holds the drawable resource IDs shown by the banner; this same list instance is handed to
     * the banner in initBanner, so it must be filled before that call.
     */
    public final ArrayList<Integer> bannerIcons = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void finishCreateView(Bundle savedInstanceState) {
        addScaleTouch(iv_bottom_one);
        addScaleTouch(iv_bottom_two);

        // Must run before initBanner, because with an empty list the banner gets no pages and the
        // offscreen limit computed from its size would be -1.
        loadBannerIcons();

        initBanner();
    }

    /**
     * Wires the banner: pages come from bannerIcons, the click listener maps the tapped page
     * position to a launch, and the page listener keeps the dots in step with the shown page.
     */
    public final void initBanner() {
        BannerAdapter mAdapter = new BannerAdapter();
        banner.setPages(bannerIcons, mAdapter);
        banner.setBannerStyle(0);
        // Keeps all but the shown page alive off-screen; with three icons the limit is 2, so every
        // page stays loaded.
        banner.setOffscreenPageLimit(bannerIcons.size() - 1);
        banner.start();
        // Positions 0, 1 and 2 match the icon order in loadBannerIcons; any other position falls
        // through the switch and launches nothing.
        mAdapter.setOnItemClickListener(position -> {
            switch (position) {
                case 0:
                    // Stores the banAd preference as true before launching, the same way in all
                    // three banner cases.
                    PreferenceUtil.put("banAd", true);

                    // The lambda asks PermissionUtils for the given permissions with request code
                    // 1085 and runs the passed callback only when they are granted.
                    ScienceCardGenerationActivity.startActivity(
                            requireContext(),
                            "APP_KEY_PLACEHOLDER",
                            (activity, key, reason, permissions, permissionCallback) ->
                                    PermissionUtils.requestPermissions(activity, key, 1085, reason, permissions, granted -> {
                                        if (granted) {
                                            permissionCallback.execute();
                                        } else {
                                            // Banner launches always show the storage message on
                                            // denial, unlike the bottom buttons, which pick
                                            // between camera and storage.
                                            DecompressionUtils.showToast(requireContext(), "请到设置-应用-权限管理中开启存储权限");
                                        }
                                    })
                    );
                    break;
                case 1:
                    PreferenceUtil.put("banAd", true);
                    BusinessCardGenerationActivity.startActivity(requireContext(), "APP_KEY_PLACEHOLDER", (activity, key, reason, permissions, permissionCallback) ->
                            PermissionUtils.requestPermissions(activity, key, 1085, reason, permissions, granted -> {
                                if (granted) {
                                    permissionCallback.execute();
                                } else {
                                    DecompressionUtils.showToast(requireContext(), "请到设置-应用-权限管理中开启存储权限");
                                }
                            })
                    );
                    break;
                case 2:
                    PreferenceUtil.put("banAd", true);
                    PersonalizedCardGenerationActivity.startActivity(requireContext(), "APP_KEY_PLACEHOLDER", (activity, key, reason, permissions, permissionCallback) ->
                            PermissionUtils.requestPermissions(activity, key, 1085, reason, permissions, granted -> {
                                if (granted) {
                                    permissionCallback.execute();
                                } else {
                                    DecompressionUtils.showToast(requireContext(), "请到设置-应用-权限管理中开启存储权限");
                                }
                            })
                    );
                    break;
            }
        });

        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Unbinding sets these views to null, so a page change arriving after that must
                // not touch the dots. Checking the first dot covers all three, since they are
                // bound and cleared together.
                if (iv_point_1 == null) return;
                // 0x4dffffff is white with alpha 0x4d (about 30 percent), so the selected dot is
                // opaque white and the others are dimmed; position 1, for example, lights only the
                // second dot.
                iv_point_1.setBackgroundColor(position == 0 ? Color.WHITE : 0x4dffffff);
                iv_point_2.setBackgroundColor(position == 1 ? Color.WHITE : 0x4dffffff);
                iv_point_3.setBackgroundColor(position == 2 ? Color.WHITE : 0x4dffffff);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @OnClick({R.id.iv_bottom_one, R.id.iv_bottom_two})
    public void onViewClicked(View view) {
        // Rapid repeat taps are dropped here, on top of the debouncing done by the click binding.
        if (isFastClick())
            return;
        switch (view.getId()) {
            case R.id.iv_bottom_one: {
                // Bottom buttons use request code 1185, separate from the banner's 1085, and on
                // grant they call the callback's onGranted rather than execute.
                DaldeBexActivity.startActivity(requireContext(), "APP_KEY_PLACEHOLDER", (activity, key, reason, permissions, permissionCallback) ->
                        PermissionUtils.requestPermissions(activity, key, 1185, reason, permissions, granted -> {
                            if (granted) {
                                permissionCallback.onGranted();
                            } else {
                                // The denial message depends on whether the reason names the
                                // camera; any other permission gets the storage message.
                                if (reason.contains("相机")) {
                                    DecompressionUtils.showToast(requireContext(), "请到设置-应用-权限管理中开启相机权限");
                                } else {
                                    DecompressionUtils.showToast(requireContext(), "请到设置-应用-权限管理中开启存储权限");
                                }
                            }
                        })
                );
                break;
            }
            case R.id.iv_bottom_two: {
                PhotoProfessionActivity.startActivity(requireContext(), "APP_KEY_PLACEHOLDER", (activity, key, reason, permissions, permissionCallback) ->
                        PermissionUtils.requestPermissions(activity, key, 1185, reason, permissions, granted -> {
                            if (granted) {
                                permissionCallback.onGranted();
                            } else {
                                if (reason.contains("相机")) {
                                    DecompressionUtils.showToast(requireContext(), "请到设置-应用-权限管理中开启相机权限");
                                } else {
                                    DecompressionUtils.showToast(requireContext(), "请到设置-应用-权限管理中开启存储权限");
                                }
                            }
                        })
                );
                break;
            }
        }
    }

    /**
     * Refills the list, so a view made again still has three icons. The order must match the
     * click cases and dots: index 0 goes with case 0 and dot 1.
     */
    public final void loadBannerIcons() {
        // Without the clear, a second call would leave six entries and an offscreen limit of 5.
        bannerIcons.clear();
        bannerIcons.add(R.mipmap.ic_technology_card);
        bannerIcons.add(R.mipmap.ic_business_card);
        bannerIcons.add(R.mipmap.ic_personal_card);
    }
}

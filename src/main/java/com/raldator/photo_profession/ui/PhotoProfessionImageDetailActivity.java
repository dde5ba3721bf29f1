/*
 * Shows two images in a swipeable pager and opens it at the page given by the pos extra. Page 0
 * holds RawByteStore.thirdBytes and page 1 the bihBytes byte-array extra; both arrays are passed
 * to ImagePagerAdapter in that order. Page changes are reported to a DetailPageListener that is
 * constructed with this activity.
 */
package com.raldator.photo_profession.ui;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import app.photo.ui.RawByteStore;
import app.photo.ui.DetailPageListener;
import app.daldebex.ImagePagerAdapter;
import permission.view.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class PhotoProfessionImageDetailActivity extends BFYBaseActivity {


    public ViewPager viewPager;
    public List<byte[]> imgList = new ArrayList<>();
    public TextView pageNumView;
    public byte[] firstBytes;
    public byte[] secondBytes;
    public int position;
    public ImagePagerAdapter pagerAdapter;


    @Override
    public int getBaseLayout() {
        return R.layout.activity_photo_profession_image_detail;
    }

    @Override
    public void initBaseView(@Nullable Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setSwipeBackEnable(false);
        ViewUtils.fitViewToBannerHeight(this, findViewById(R.id.iv_screen));
        findViewById(R.id.iv_close).setOnClickListener(this::onBackClicked);
        setBarForBlack();

        pageNumView = findViewById(R.id.tv_page_num);
        viewPager = findViewById(R.id.vp_detail);

        // pos defaults to -1 when the extra is missing, which serves as the marker for leaving the
        // screen; 0 and 1 select the two pages.
        if (getIntent() != null && getIntent().getIntExtra("pos", -1) != -1) {
            firstBytes = RawByteStore.thirdBytes;
            secondBytes = getIntent().getByteArrayExtra("bihBytes");
            // The add order fixes the page order: the stored bytes become page 0 and the extra's
            // bytes page 1. Either array may be null.
            imgList.add(firstBytes);
            imgList.add(secondBytes);
            position = getIntent().getIntExtra("pos", 0);
        } else {
            finish();
        }
        // This runs on both branches; after finish() the list is empty and position is still 0.
        pagerAdapter = new ImagePagerAdapter(this, imgList);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new DetailPageListener(this));

        viewPager.setCurrentItem(position);

    }

    @Override
    public void initAnylayerShow() {

    }

    @Override
    public void onPrepareCreate() {

    }

    private void onBackClicked(View v) {
        finish();
    }

}

/*
 * Full-screen pager over two images: initBaseView builds a two-entry imageList, gives it to
 * ImagePagerAdapter, registers ImagePageListener and moves to currentPos, while the close button
 * finishes.
 */
package com.raldator.photo_travel.ui;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import app.daldebex.ImagePageListener;
import app.daldebex.ImagePagerAdapter;
import app.daldebex.RawByteStore;
import permission.view.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages between the image in RawByteStore.thirdBytes and the print sheet in the "bihBytes" extra,
 * starting at the "pos" extra.
 */
public class DaldeBexImageDetailActivity extends BFYBaseActivity {

    public ViewPager pagerView;
    public TextView pageNumView;
    public ImagePagerAdapter pagerAdapter;
    public int currentPos;
    public byte[] originalBytes;
    public byte[] printSheetBytes;
    public List<byte[]> imageList = new ArrayList<>();

    @Override
    public int getBaseLayout() {
        return R.layout.activity_photo_travel_image_detail;
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setSwipeBackEnable(false);
        View screenView = findViewById(R.id.iv_screen);
        ViewUtils.fitViewToBannerHeight(this, screenView);
        findViewById(R.id.iv_close).setOnClickListener(this::onCloseClick);
        setBarForBlack();
        pageNumView = findViewById(R.id.tv_page_num);
        pagerView = findViewById(R.id.vp_detail);

        // -1 marks a missing "pos", so valid positions are 0 or above. List index 0 is the
        // original, 1 is printSheetBytes.
        if (getIntent() != null && getIntent().getIntExtra("pos",-1) != -1) {
            // Reads the shared store directly, so it is null once the download screen has cleared
            // it; the entry is still added and the list keeps two items.
            originalBytes = RawByteStore.thirdBytes;
            printSheetBytes = getIntent().getByteArrayExtra("bihBytes");
            imageList.add(originalBytes);
            imageList.add(printSheetBytes);
            // The -1 check above guarantees that "pos" is present, so the 0 default here is never
            // used.
            currentPos = getIntent().getIntExtra("pos",0);
        } else {
            finish();
        }

        // Also runs after finish() in the else branch, then with an empty list and currentPos 0.
        pagerAdapter = new ImagePagerAdapter(this, imageList);
        pagerView.setAdapter(pagerAdapter);
        pagerView.addOnPageChangeListener(new ImagePageListener(this));
        pagerView.setCurrentItem(currentPos);

    }

    @Override
    public void onPrepareCreate() {

    }

    private void onCloseClick(View view) {
        finish();
    }

    @Override
    public void initAnylayerShow() {

    }
}

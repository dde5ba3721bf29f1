/*
 * Sizes one ImageView to the image's own proportions through the ConstraintLayout dimension ratio,
 * then loads the image; every value comes from intent extras.
 */
package com.vr9.cv62.tvl;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import permission.view.ViewUtils;

/**
 * A daily reading page of one tall image ("src"), shown at the full width with its
 * "width":"height" ratio and scrolled.
 */
public class EveryDayLongActivity extends BFYBaseActivity {

    @Override
    public void onPrepareCreate() {
    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_every_day_long;
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        ViewUtils.fitViewToBannerHeight(this, findViewById(R.id.iv_screen));
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        ImageView longView = findViewById(R.id.iv_long);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) longView.getLayoutParams();
        // Builds a "width:height" ratio. Width 750 and height 3000 give "750:3000", a view four
        // times as tall as it is wide; missing extras give "1:1".
        params.dimensionRatio = getIntent().getIntExtra("width", 1) + ":" + getIntent().getIntExtra("height", 1);
        // The changed params must be set back so the layout applies the new ratio.
        longView.setLayoutParams(params);
        longView.setImageResource(getIntent().getIntExtra("src", 0));
    }

    @Override
    public void initAnylayerShow() {
    }
}

/*
 * Fills one reading page once, in initBaseView, from intent extras. The other base-activity hooks
 * do nothing.
 */
package com.vr9.cv62.tvl;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import permission.view.ViewUtils;

/**
 * A daily reading page: the tile's image, title and text from the "src", "title" and "text"
 * extras.
 */
public class EveryDayImageContentActivity extends BFYBaseActivity {

    @Override
    public void onPrepareCreate() {
    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_every_day_image_content;
    }

    /**
     * A missing "src" extra falls back to resource id 0, and a missing "title" or "text" extra
     * comes back as null.
     */
    @Override
    public void initBaseView(Bundle savedInstanceState) {
        // Sizes iv_screen through ViewUtils.fitViewToBannerHeight before the content is filled in.
        ViewUtils.fitViewToBannerHeight(this, findViewById(R.id.iv_screen));
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        ((ImageView) findViewById(R.id.iv_image)).setImageResource(getIntent().getIntExtra("src", 0));
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.tv_text)).setText(getIntent().getStringExtra("text"));
    }

    @Override
    public void initAnylayerShow() {
    }
}

/*
 * Shows one poem using the title, dynasty, author and content that PoemsActivity stored in
 * PreferenceUtil, and falls back to fixed default strings for any key not yet written.
 */
package com.raldator.poems.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import app.module.poems.util.AppUtils;

public class PoemsContentActivity extends BFYBaseActivity {
    public TextView titleView;
    public TextView dynastyAuthorView;
    public TextView contentView;
    public ImageView backButton;
    @Override
    public void onPrepareCreate() {

    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_poems_content;
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        AppUtils.fitViewToBannerHeight(this, findViewById(R.id.iv_screen));

        titleView = findViewById(R.id.tv_poems_1);
        dynastyAuthorView = findViewById(R.id.tv_poems_2);
        contentView = findViewById(R.id.tv_poems_3);

        // Values are read once here, so later changes to these preferences show only after the
        // screen is created again.
        titleView.setText(PreferenceUtil.getString("title", "静夜思"));
        // The dynasty is wrapped in 【】 and followed by the author, so dynasty "唐" and author "李白"
        // render as "【唐】李白".
        dynastyAuthorView.setText("【" + PreferenceUtil.getString("dynasty", "唐") + "】"  + PreferenceUtil.getString("author", "李白"));
        contentView.setText(PreferenceUtil.getString("content", "啦啦啦啦啦啦"));

        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initAnylayerShow() {

    }
}

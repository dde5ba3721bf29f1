// Stand-in for the maker's base activity (library com.raldator.zh.bafenyilib, not served):
// only the members this app calls. The swipe-back and status-bar calls are plain no-ops here.
package com.raldator.zh.bafenyilib.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BFYBaseActivity extends AppCompatActivity {

    public abstract void onPrepareCreate();

    public abstract int getBaseLayout();

    public abstract void initBaseView(Bundle savedInstanceState);

    public abstract void initAnylayerShow();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onPrepareCreate();
        setContentView(getBaseLayout());
        initBaseView(savedInstanceState);
        initAnylayerShow();
    }

    public void setSwipeBackEnable(boolean enable) {
    }

    public Object getSwipeBackLayout() {
        return null;
    }

    public void setBarForBlack() {
    }

    public void setBarForWhite() {
    }
}

/*
 * Hosts the four main tabs in fl_main. fragments and tabs share one index order, and current
 * records which tab is shown. This lets showTab hide the old fragment and add or show the new one
 * in a single transaction, then recolour the bar.
 */
package com.vr9.cv62.tvl;

import android.os.Bundle;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.vr9.cv62.tvl.fragment.HomeFragment;
import com.vr9.cv62.tvl.fragment.SettingFragment;
import com.vr9.cv62.tvl.fragment.TabThreeFragment;
import com.vr9.cv62.tvl.fragment.TabTwoFragment;

/**
 * The launcher: four tabs in a bottom bar; each tab's fragment is made once and then shown or
 * hidden, so it keeps its state.
 */
public class MainActivity extends BFYBaseActivity {
    /**
     * Created with the activity, one per tab, in the same order as tabs.
     */
    public final Fragment[] fragments = {new HomeFragment(), new TabTwoFragment(), new TabThreeFragment(), new SettingFragment()};
    public TextView[] tabs;
    /**
     * -1 means nothing is shown yet, so the first showTab hides nothing.
     */
    public int current = -1;

    @Override
    public void onPrepareCreate() {
    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        tabs = new TextView[]{findViewById(R.id.tv_tab_home), findViewById(R.id.tv_tab_two),
                findViewById(R.id.tv_tab_three), findViewById(R.id.tv_tab_setting)};
        for (int i = 0; i < tabs.length; i++) {
            // A per-iteration copy, because the lambda can only capture an effectively final
            // variable.
            int index = i;
            tabs[i].setOnClickListener(v -> showTab(index));
        }
        showTab(0);
    }

    @Override
    public void initAnylayerShow() {
    }

    public final void showTab(int index) {
        // Tapping the selected tab does nothing.
        if (index == current) return;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(fragments[current]);
        }
        // A fragment is added only the first time; later visits show the existing instance.
        if (fragments[index].isAdded()) {
            transaction.show(fragments[index]);
        } else {
            transaction.add(R.id.fl_main, fragments[index]);
        }
        // commitNow applies the change at once, so isAdded is already true on the next call.
        transaction.commitNow();
        current = index;
        // Recolours every tab; e.g. moving to index 2 paints tabs[2] colorPrimary and the rest
        // text_grey.
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(ContextCompat.getColor(this, i == index ? R.color.colorPrimary : R.color.text_grey));
        }
    }
}

/*
 * Hosts the settings view. Layout fragment_setting is inflated, and once the view is bound,
 * finishCreateView passes it a key, the round launcher icon, a color resource, a text and the
 * shared SettingsCallback instance through its method a.
 */
package com.vr9.cv62.tvl.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;

import butterknife.BindView;

import com.raldator.settings.ui.SettingsView;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;

import app.shared.SettingsCallback;

@SuppressLint("NonConstantResourceId")
public class SettingFragment extends BaseFragment {

    @BindView(R.id.settingView)
    public SettingsView settingView;

    @Override
    public void finishCreateView(Bundle savedInstanceState) {
        settingView.a("APP_KEY_PLACEHOLDER", R.mipmap.ic_launcher_round, R.color.color_ffecd2_100, "保活文案", SettingsCallback.INSTANCE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_setting;
    }
}

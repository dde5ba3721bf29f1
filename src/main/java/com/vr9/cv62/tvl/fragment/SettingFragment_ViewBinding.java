/*
 * Connects SettingFragment's settingView field to the SettingsView in its layout. unbind nulls
 * that field, and nulls target so that a second call throws.
 */
package com.vr9.cv62.tvl.fragment;

import android.view.View;

import com.raldator.settings.ui.SettingsView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vr9.cv62.tvl.R;

/**
 * Binds SettingFragment's settings view; unbind reverses it and may run only once.
 */
public class SettingFragment_ViewBinding implements Unbinder {
    public SettingFragment target;

    @UiThread
    public SettingFragment_ViewBinding(final SettingFragment target, View source) {
        this.target = target;
        // Throws if source has no settingView id or the view isn't a SettingsView.
        target.settingView = Utils.findRequiredViewAsType(source, R.id.settingView, "field 'settingView'", SettingsView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingFragment target = this.target;
        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.settingView = null;
    }
}

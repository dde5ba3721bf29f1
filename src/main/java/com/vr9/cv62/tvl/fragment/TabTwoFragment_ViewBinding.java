/*
 * Connects TabTwoFragment's view fields to the views in its inflated layout, then clears those
 * references again. The constructor looks up each view by id and assigns it to the matching
 * fragment field. unbind releases the fragment and nulls every field, and it can run only once per
 * binding.
 */
package com.vr9.cv62.tvl.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.to.aboomy.pager2banner.Banner;
import com.vr9.cv62.tvl.R;

public class TabTwoFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment until unbind; null afterwards, which marks the binding as cleared.
     */
    public TabTwoFragment target;

    @UiThread
    public TabTwoFragment_ViewBinding(TabTwoFragment target, View source) {
        this.target = target;

        // Each id here must match the @BindView annotation on the same field in TabTwoFragment, or
        // the fragment code and this binding would disagree.
        target.iv_screen = Utils.findRequiredViewAsType(source, R.id.iv_screen, "field 'iv_screen'", ImageView.class);
        target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
        target.tv_day_last2 = Utils.findRequiredViewAsType(source, R.id.tv_day_last2, "field 'tv_day_last2'", TextView.class);
        target.tv_week_last2 = Utils.findRequiredViewAsType(source, R.id.tv_week_last2, "field 'tv_week_last2'", TextView.class);
        target.tv_day_last1 = Utils.findRequiredViewAsType(source, R.id.tv_day_last1, "field 'tv_day_last1'", TextView.class);
        target.tv_week_last1 = Utils.findRequiredViewAsType(source, R.id.tv_week_last1, "field 'tv_week_last1'", TextView.class);
        target.tv_day_last = Utils.findRequiredViewAsType(source, R.id.tv_day_last, "field 'tv_day_last'", TextView.class);
        target.tv_week_last = Utils.findRequiredViewAsType(source, R.id.tv_week_last, "field 'tv_week_last'", TextView.class);
        target.tv_day_now = Utils.findRequiredViewAsType(source, R.id.tv_day_now, "field 'tv_day_now'", TextView.class);
        target.tv_week_now = Utils.findRequiredViewAsType(source, R.id.tv_week_now, "field 'tv_week_now'", TextView.class);
        target.tv_day_next = Utils.findRequiredViewAsType(source, R.id.tv_day_next, "field 'tv_day_next'", TextView.class);
        target.tv_week_next = Utils.findRequiredViewAsType(source, R.id.tv_week_next, "field 'tv_week_next'", TextView.class);
        target.tv_day_next1 = Utils.findRequiredViewAsType(source, R.id.tv_day_next1, "field 'tv_day_next1'", TextView.class);
        target.tv_week_next1 = Utils.findRequiredViewAsType(source, R.id.tv_week_next1, "field 'tv_week_next1'", TextView.class);
        target.tv_day_next2 = Utils.findRequiredViewAsType(source, R.id.tv_day_next2, "field 'tv_day_next2'", TextView.class);
        target.tv_week_next2 = Utils.findRequiredViewAsType(source, R.id.tv_week_next2, "field 'tv_week_next2'", TextView.class);
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    }

    /**
     * Subclasses that override unbind must call this version so that these fields are still
     * released.
     */
    @Override
    @CallSuper
    public void unbind() {
        TabTwoFragment target = this.target;
        // A second call finds target already null and fails instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The binding's own reference is cleared before the fields, so the fragment is released
        // even if later code never runs.
        this.target = null;

        // Nulling each field keeps the fragment from holding the destroyed views; any fragment
        // code that runs after this point would see null views.
        target.iv_screen = null;
        target.tv_date = null;
        target.tv_day_last2 = null;
        target.tv_week_last2 = null;
        target.tv_day_last1 = null;
        target.tv_week_last1 = null;
        target.tv_day_last = null;
        target.tv_week_last = null;
        target.tv_day_now = null;
        target.tv_week_now = null;
        target.tv_day_next = null;
        target.tv_week_next = null;
        target.tv_day_next1 = null;
        target.tv_week_next1 = null;
        target.tv_day_next2 = null;
        target.tv_week_next2 = null;
        target.banner = null;
    }
}

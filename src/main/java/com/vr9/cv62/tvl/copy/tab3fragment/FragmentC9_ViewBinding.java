/*
 * Connects FragmentC9 to its inflated layout. It fills iv_screen and two function tiles on the
 * fragment and routes both tiles' clicks to onViewClicked. It keeps the tile views so unbind can
 * detach their listeners. Nulling target marks the binding as spent, so unbind works once.
 */
package com.vr9.cv62.tvl.copy.tab3fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vr9.cv62.tvl.R;

/**
 * Binds FragmentC9's views and its tiles' clicks; unbind reverses it and may run only once.
 */
public class FragmentC9_ViewBinding implements Unbinder {
    /**
     * Non-null only while bound; unbind checks it.
     */
    public FragmentC9 target;
    public View clFunctionOneView;
    public View clFunctionTwoView;

    @UiThread
    public FragmentC9_ViewBinding(final FragmentC9 target, View source) {
        this.target = target;
        View view;
        // Each lookup throws if its id is missing from source, so the layout must keep all three
        // ids.
        target.iv_screen = Utils.findRequiredViewAsType(source, R.id.iv_screen, "field 'iv_screen'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.cl_function_one, "field 'cl_function_one' and method 'onViewClicked'");
        target.cl_function_one = Utils.castView(view, R.id.cl_function_one, "field 'cl_function_one'", ConstraintLayout.class);
        clFunctionOneView = view;
        // A debouncing listener that passes the clicked view on to onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.cl_function_two, "field 'cl_function_two' and method 'onViewClicked'");
        target.cl_function_two = Utils.castView(view, R.id.cl_function_two, "field 'cl_function_two'", ConstraintLayout.class);
        clFunctionTwoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FragmentC9 target = this.target;
        // Nulling target right after this check makes any later unbind throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.iv_screen = null;
        target.cl_function_one = null;
        target.cl_function_two = null;
        // Detaching the listeners lets go of the fragment they reference.
        clFunctionOneView.setOnClickListener(null);
        clFunctionOneView = null;
        clFunctionTwoView.setOnClickListener(null);
        clFunctionTwoView = null;
    }
}

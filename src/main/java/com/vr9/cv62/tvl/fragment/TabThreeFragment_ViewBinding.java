/*
 * Connects TabThreeFragment to its inflated layout. The constructor fills tv_date, iv_screen and
 * eight function tiles on the fragment, and routes all eight tiles' clicks to one onViewClicked
 * that receives the clicked view. Each tile view is also kept in a field here, because unbind
 * clears the fragment's fields and still has to detach the listeners. target doubles as the bound
 * flag: it is set at construction and nulled at the start of unbind, which throws if it finds it
 * already null.
 */
package com.vr9.cv62.tvl.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vr9.cv62.tvl.R;

/**
 * Binds TabThreeFragment's views and its tiles' clicks; unbind reverses it and may run only once.
 */
public class TabThreeFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; the guard in unbind reads it.
     */
    public TabThreeFragment target;
    /**
     * The eight tile fields below keep the views whose listeners unbind must remove.
     */
    public View clFunctionOneView;
    public View clFunctionTwoView;
    public View clFunctionThreeView;
    public View clFunctionFourView;
    public View clFunctionFiveView;
    public View clFunctionSixView;
    public View clFunctionSevenView;
    public View clFunctionEightView;

    @UiThread
    public TabThreeFragment_ViewBinding(final TabThreeFragment target, View source) {
        this.target = target;
        View view;
        // Each required lookup throws if its id is missing or has the wrong type, so the layout
        // must keep every id bound here.
        target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
        target.iv_screen = Utils.findRequiredViewAsType(source, R.id.iv_screen, "field 'iv_screen'", ImageView.class);
        // First tile. findRequiredView and castView run as two steps, so the plain View can be
        // kept for unbind while the fragment gets the ConstraintLayout.
        view = Utils.findRequiredView(source, R.id.cl_function_one, "field 'cl_function_one' and method 'onViewClicked'");
        target.cl_function_one = Utils.castView(view, R.id.cl_function_one, "field 'cl_function_one'", ConstraintLayout.class);
        clFunctionOneView = view;
        // Debouncing listener that hands the clicked view to onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // Second tile, bound the same way as the first.
        view = Utils.findRequiredView(source, R.id.cl_function_two, "field 'cl_function_two' and method 'onViewClicked'");
        target.cl_function_two = Utils.castView(view, R.id.cl_function_two, "field 'cl_function_two'", ConstraintLayout.class);
        clFunctionTwoView = view;
        // Same route to onViewClicked, passing this tile's view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // Third tile, bound the same way.
        view = Utils.findRequiredView(source, R.id.cl_function_three, "field 'cl_function_three' and method 'onViewClicked'");
        target.cl_function_three = Utils.castView(view, R.id.cl_function_three, "field 'cl_function_three'", ConstraintLayout.class);
        clFunctionThreeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // Fourth tile, bound the same way.
        view = Utils.findRequiredView(source, R.id.cl_function_four, "field 'cl_function_four' and method 'onViewClicked'");
        target.cl_function_four = Utils.castView(view, R.id.cl_function_four, "field 'cl_function_four'", ConstraintLayout.class);
        clFunctionFourView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // Fifth tile, bound the same way.
        view = Utils.findRequiredView(source, R.id.cl_function_five, "field 'cl_function_five' and method 'onViewClicked'");
        target.cl_function_five = Utils.castView(view, R.id.cl_function_five, "field 'cl_function_five'", ConstraintLayout.class);
        clFunctionFiveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // Sixth tile, bound the same way.
        view = Utils.findRequiredView(source, R.id.cl_function_six, "field 'cl_function_six' and method 'onViewClicked'");
        target.cl_function_six = Utils.castView(view, R.id.cl_function_six, "field 'cl_function_six'", ConstraintLayout.class);
        clFunctionSixView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // Seventh tile, bound the same way.
        view = Utils.findRequiredView(source, R.id.cl_function_seven, "field 'cl_function_seven' and method 'onViewClicked'");
        target.cl_function_seven = Utils.castView(view, R.id.cl_function_seven, "field 'cl_function_seven'", ConstraintLayout.class);
        clFunctionSevenView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // Eighth and last tile; a tile added to the layout would need another block here and
        // matching lines in unbind.
        view = Utils.findRequiredView(source, R.id.cl_function_eight, "field 'cl_function_eight' and method 'onViewClicked'");
        target.cl_function_eight = Utils.castView(view, R.id.cl_function_eight, "field 'cl_function_eight'", ConstraintLayout.class);
        clFunctionEightView = view;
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
        // Works on a local copy so target can be nulled before the fragment's fields are cleared.
        TabThreeFragment target = this.target;
        // A null target means the bindings were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Clears every view field set in the constructor, so the fragment holds no views of the
        // destroyed layout.
        target.tv_date = null;
        target.iv_screen = null;
        target.cl_function_one = null;
        target.cl_function_two = null;
        target.cl_function_three = null;
        target.cl_function_four = null;
        target.cl_function_five = null;
        target.cl_function_six = null;
        target.cl_function_seven = null;
        target.cl_function_eight = null;
        // Removes each tile's listener and then drops the kept view, in the same order the tiles
        // were bound.
        clFunctionOneView.setOnClickListener(null);
        clFunctionOneView = null;
        clFunctionTwoView.setOnClickListener(null);
        clFunctionTwoView = null;
        clFunctionThreeView.setOnClickListener(null);
        clFunctionThreeView = null;
        clFunctionFourView.setOnClickListener(null);
        clFunctionFourView = null;
        clFunctionFiveView.setOnClickListener(null);
        clFunctionFiveView = null;
        clFunctionSixView.setOnClickListener(null);
        clFunctionSixView = null;
        clFunctionSevenView.setOnClickListener(null);
        clFunctionSevenView = null;
        // The last tile must be cleared here as well, or its listener would go on holding the
        // fragment.
        clFunctionEightView.setOnClickListener(null);
        clFunctionEightView = null;
    }
}

/*
 * Gives subclasses a layout id and a setup hook, and holds the ButterKnife binding for the life of
 * the view. The helper methods pass views on to ViewUtils and DecompressionUtils.
 */
package com.vr9.cv62.tvl.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.decompression.util.DecompressionUtils;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import permission.view.ViewUtils;

/**
 * Inflates getLayoutId(), binds it with ButterKnife, then calls finishCreateView; unbinds when
 * the view goes.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Set in onCreateView and released in onDestroyView, so each view creation pairs with one
     * unbind.
     */
    private Unbinder unbinder;

    public abstract int getLayoutId();

    public abstract void finishCreateView(Bundle savedInstanceState);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        // Binding runs before finishCreateView so the subclass finds its bound fields already
        // filled.
        unbinder = ButterKnife.bind(this, view);
        finishCreateView(savedInstanceState);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields and click listeners; the bindings here throw if the same
        // Unbinder is unbound twice.
        unbinder.unbind();
    }

    public void setStatusHeight(View view) {
        ViewUtils.fitViewToBannerHeight(requireActivity(), view);
    }

    public void addScaleTouch(View view) {
        ViewUtils.applyPressAnimation(view);
    }

    public void addDelayedScaleTouch(View view) {
        DecompressionUtils.applyPressAnimation(requireActivity(), view);
    }

    public boolean isFastClick() {
        return ViewUtils.isDoubleClick();
    }
}

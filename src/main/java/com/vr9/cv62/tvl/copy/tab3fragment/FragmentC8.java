/*
 * Builds a screen of three tappable panels under a status-bar image. Layout fragment_c8 is
 * inflated and the views are bound, then finishCreateView prepares the image and panels. Each tap
 * that passes the fast-click check shows a toast naming panel 1, 2 or 3. The panel IDs in the
 * OnClick list and in the switch must stay in step, because an ID left out of either gets no
 * toast.
 */
package com.vr9.cv62.tvl.copy.tab3fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;

import app.decompression.util.DecompressionUtils;

@SuppressLint("NonConstantResourceId")
public class FragmentC8 extends BaseFragment {
    @BindView(R.id.iv_screen)
    public ImageView iv_screen;
    @BindView(R.id.cl_function_one)
    public ConstraintLayout cl_function_one;
    @BindView(R.id.cl_function_two)
    public ConstraintLayout cl_function_two;
    @BindView(R.id.cl_function_three)
    public ConstraintLayout cl_function_three;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_c8;
    }

    @Override
    public void finishCreateView(Bundle savedInstanceState) {
        setStatusHeight(iv_screen);

        addDelayedScaleTouch(cl_function_one);
        addDelayedScaleTouch(cl_function_two);
        addDelayedScaleTouch(cl_function_three);
    }


    @OnClick({R.id.cl_function_one, R.id.cl_function_two, R.id.cl_function_three})
    public void onViewClicked(View view) {
        // Taps that isFastClick flags are dropped before the switch, so a rapid double tap yields
        // a single toast.
        if (isFastClick())
            return;
        switch (view.getId()) {
            case R.id.cl_function_one:
                DecompressionUtils.showToast(requireContext(), "点击功能1");
                break;
            case R.id.cl_function_two:
                DecompressionUtils.showToast(requireContext(), "点击功能2");
                break;
            case R.id.cl_function_three:
                DecompressionUtils.showToast(requireContext(), "点击功能3");
                break;
        }
    }
}

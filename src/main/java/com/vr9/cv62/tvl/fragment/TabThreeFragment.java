/*
 * Shows a menu of eight panels with today's date; finishCreateView prepares the status-bar image
 * and the panels, then writes the date. Each tap that passes the fast-click check opens one of two
 * activities. openLongActivity sends a width, a height and an image resource. openImageActivity
 * sends an image resource plus a title and body text resolved from string resources. The extras
 * travel as Intent entries under fixed keys, so the receiving activities must read the same names.
 */
package com.vr9.cv62.tvl.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.vr9.cv62.tvl.EveryDayImageContentActivity;
import com.vr9.cv62.tvl.EveryDayLongActivity;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("NonConstantResourceId")
public class TabThreeFragment extends BaseFragment {
    @BindView(R.id.tv_date)
    public TextView tv_date;
    @BindView(R.id.iv_screen)
    public ImageView iv_screen;
    @BindView(R.id.cl_function_one)
    public ConstraintLayout cl_function_one;
    @BindView(R.id.cl_function_two)
    public ConstraintLayout cl_function_two;
    @BindView(R.id.cl_function_three)
    public ConstraintLayout cl_function_three;
    @BindView(R.id.cl_function_four)
    public ConstraintLayout cl_function_four;
    @BindView(R.id.cl_function_five)
    public ConstraintLayout cl_function_five;
    @BindView(R.id.cl_function_six)
    public ConstraintLayout cl_function_six;
    @BindView(R.id.cl_function_seven)
    public ConstraintLayout cl_function_seven;
    @BindView(R.id.cl_function_eight)
    public ConstraintLayout cl_function_eight;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tab_three;
    }

    @Override
    public void finishCreateView(Bundle savedInstanceState) {
        setStatusHeight(iv_screen);

        addDelayedScaleTouch(cl_function_one);
        addDelayedScaleTouch(cl_function_two);
        addDelayedScaleTouch(cl_function_three);
        addDelayedScaleTouch(cl_function_four);
        addDelayedScaleTouch(cl_function_five);
        addDelayedScaleTouch(cl_function_six);
        addDelayedScaleTouch(cl_function_seven);
        addDelayedScaleTouch(cl_function_eight);

        // Runs after the views are bound; the date is set once per view creation and is not
        // refreshed if the screen stays open past midnight.
        setDate();
    }

    public final void setDate() {
        // The pattern gives a four-digit year, a two-digit month and a two-digit day joined by
        // middle dots, formatted in the device's default locale and time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy·MM·dd");
        tv_date.setText(simpleDateFormat.format(new Date()));
    }

    @OnClick({
            R.id.cl_function_one, R.id.cl_function_two, R.id.cl_function_three,
            R.id.cl_function_four, R.id.cl_function_five, R.id.cl_function_six,
            R.id.cl_function_seven, R.id.cl_function_eight})
    public void onViewClicked(View view) {
        if (isFastClick())
            return;
        // Panels one and four open the long activity with a fixed width and height; the other six
        // open the image-and-text activity.
        switch (view.getId()) {
            // 保健
            case R.id.cl_function_one:
                // Passes 1125 and 5796 unchanged as the width and height extras, along with the
                // content image.
                openLongActivity(1125, 5796, R.mipmap.ic_keep_health_content);
                break;
            // 股票
            case R.id.cl_function_two:
                openImageActivity(
                        R.mipmap.ic_stock_title,
                        R.string.stock_title,
                        R.string.stock_content);
                break;
            case R.id.cl_function_three:
                openImageActivity(
                        R.mipmap.ic_four_great_inventions_title,
                        R.string.four_great_inventions_title,
                        R.string.four_great_inventions_content);
                break;
            case R.id.cl_function_four:
                openLongActivity(750, 2188, R.mipmap.ic_food_attribute_content);
                break;
            case R.id.cl_function_five:
                openImageActivity(
                        R.mipmap.ic_grassland_title,
                        R.string.grassland_title,
                        R.string.grassland_content);
                break;
            case R.id.cl_function_six:
                openImageActivity(
                        R.mipmap.ic_baby_protect_title,
                        R.string.baby_protect_title,
                        R.string.baby_protect_content);
                break;
            case R.id.cl_function_seven:
                openImageActivity(
                        R.mipmap.ic_dialect_title,
                        R.string.dialect_title,
                        R.string.dialect_content);
                break;
            case R.id.cl_function_eight:
                openImageActivity(
                        R.mipmap.ic_history_title,
                        R.string.history_title,
                        R.string.history_content);
                break;
        }
    }

    /**
     * Title and text are resolved to strings here, so the activity receives text rather than IDs,
     * while src stays a drawable ID. getString needs the fragment to be attached, as does
     * requireContext.
     */
    public final void openImageActivity(@DrawableRes int src, @StringRes int title, @StringRes int text) {
        Intent intent = new Intent(requireContext(), EveryDayImageContentActivity.class);
        intent.putExtra("src", src);
        intent.putExtra("title", getString(title));
        intent.putExtra("text", getString(text));
        startActivity(intent);
    }

    /**
     * The three values are copied as they are into int extras; nothing checks that width and
     * height match the image.
     */
    public final void openLongActivity(int width, int height, int src) {
        Intent intent = new Intent(requireContext(), EveryDayLongActivity.class);
        intent.putExtra("width", width);
        intent.putExtra("height", height);
        intent.putExtra("src", src);
        startActivity(intent);
    }
}

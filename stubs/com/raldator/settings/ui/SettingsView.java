// Stand-in for the maker's settings view (com.raldator.settings.ui, not served): shows the icon,
// text and colour it is given; the maker's own settings entries are not rebuilt.
package com.raldator.settings.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SettingsView extends LinearLayout {

    /** The host app's hooks; the stand-in calls none. */
    public interface Callback {
    }

    public SettingsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public void a(String appKey, int iconRes, int colorRes, String text, Callback callback) {
        removeAllViews();
        setBackgroundResource(colorRes);
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(iconRes);
        addView(icon, new LayoutParams(200, 200));
        TextView textView = new TextView(getContext());
        textView.setText(text);
        addView(textView);
    }
}

/*
 * Press feedback that scales a view to 96% on ACTION_DOWN and back to full size on ACTION_UP,
 * taking 50 ms each way.
 */
package app.daldebex;

import android.view.MotionEvent;
import android.view.View;

public class ScaleTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                view.animate().scaleX(0.96f).scaleY(0.96f).setDuration(50).start();
                break;
            case MotionEvent.ACTION_UP:
                view.animate().scaleX(1f).scaleY(1f).setDuration(50).start();
                break;
        }
        // Returning false keeps click listeners working.
        return false;
    }
}

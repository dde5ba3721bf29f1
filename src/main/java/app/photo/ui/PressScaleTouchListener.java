/*
 * Scales the view to 96% on ACTION_DOWN and back to 100% on ACTION_UP, 50 ms each way, returning
 * false so the view still handles the touch. Other actions, including ACTION_CANCEL, change
 * nothing.
 */
package app.photo.ui;

import android.view.MotionEvent;
import android.view.View;

public class PressScaleTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                view.animate()
                    .scaleX(0.96f)
                    .scaleY(0.96f)
                    .setDuration(50)
                    .start();
                break;
            case MotionEvent.ACTION_UP:
                view.animate()
                    .scaleX(1.0f)
                    .scaleY(1.0f)
                    .setDuration(50)
                    .start();
                break;
        }
        return false;
    }
}

/*
 * Gives a view a very slight press effect: ACTION_DOWN scales it to 99% over 50 ms. It returns to
 * full size on ACTION_UP, and also through a restore posted 500 ms after the press, so a gesture
 * that ends without ACTION_UP still recovers. Returning false leaves clicks and other touch
 * handling to the view.
 */
package app.photo.ui;

import android.view.MotionEvent;
import android.view.View;

public class LightScaleTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            view.animate()
                    .scaleX(0.99f)
                    .scaleY(0.99f)
                    .setDuration(50)
                    .start();
            new android.os.Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        if (view != null) {
                            view.animate()
                                    .scaleX(1.0f)
                                    .scaleY(1.0f)
                                    .setDuration(50)
                                    .start();
                        }
                    }
                },
                    500);
        }
        if (action == MotionEvent.ACTION_UP) {
            view.animate()
                    .scaleX(1.0f)
                    .scaleY(1.0f)
                    .setDuration(50)
                    .start();
        }
        return false;
    }
}

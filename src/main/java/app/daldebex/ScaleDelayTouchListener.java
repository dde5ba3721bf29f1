/*
 * Touch feedback that shrinks a view slightly on press and restores it on release or after a
 * timeout.
 */
package app.daldebex;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

public class ScaleDelayTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                view.animate().scaleX(0.99f).scaleY(0.99f).setDuration(50).start();
                // Restores full size after 500 ms even if no ACTION_UP reaches this listener, such
                // as when the gesture is cancelled.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (view != null) {
                            view.animate().scaleX(1f).scaleY(1f).setDuration(50).start();
                        }
                    }
                }, 500);
                break;
            case MotionEvent.ACTION_UP:
                view.animate().scaleX(1f).scaleY(1f).setDuration(50).start();
                break;
        }
        // Not consuming the event lets click handling still run.
        return false;
    }
}

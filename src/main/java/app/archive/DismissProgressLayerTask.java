package app.archive;

import com.raldator.ringtones.ui.DecompressionAllFileActivity;

/**
 * Hides the older copy's progress layer; does nothing when the layer is null or not showing.
 */
public class DismissProgressLayerTask implements Runnable {

    public final DecompressionAllFileActivity activity;

    public DismissProgressLayerTask(DecompressionAllFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.progressLayer != null && activity.progressLayer.isShow()) {
            activity.progressLayer.dismiss();
        }
    }
}

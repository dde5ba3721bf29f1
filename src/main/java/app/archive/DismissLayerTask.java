/*
 * Runnable that closes the given activity's progressLayer; when the layer is null or not showing,
 * running it does nothing, so repeated runs are harmless.
 */
package app.archive;

import com.raldator.module_decompression.ui.DecompressionAllFileActivity;

public class DismissLayerTask implements Runnable {

    public final DecompressionAllFileActivity activity;

    public DismissLayerTask(DecompressionAllFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.progressLayer != null && activity.progressLayer.isShow()) {
            activity.progressLayer.dismiss();
        }

    }
}

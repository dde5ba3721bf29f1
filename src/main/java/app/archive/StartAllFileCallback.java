/*
 * Completion callback that opens DecompressionAllFileActivity and passes security as the
 * "security" extra; with a null context it does nothing.
 */
package app.archive;

import android.content.Context;
import android.content.Intent;

import com.raldator.module_decompression.ui.DecompressionAllFileActivity;

public class StartAllFileCallback implements OnCompleteCallback {

    /**
     * Used both to build the Intent and to start it.
     */
    public final Context context;
    public final String security;

    public StartAllFileCallback(Context context, String security) {
        this.context = context;
        this.security = security;
    }

    @Override
    public void onComplete() {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, DecompressionAllFileActivity.class);
        intent.putExtra("security", security);
        context.startActivity(intent);
    }
}

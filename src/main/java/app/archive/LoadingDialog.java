package app.archive;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.raldator.module_decompression.ui.R;

/**
 * Small modal dialog with a progress spinner and the message in messageView.
 */
public class LoadingDialog extends Dialog {
    public TextView messageView;

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_loading);
        setCancelable(false);
        messageView = findViewById(R.id.tv_loading_message);
    }
}

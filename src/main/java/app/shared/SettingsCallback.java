package app.shared;

import com.raldator.settings.ui.SettingsView;

/**
 * The app's callback for the settings view.
 */
public class SettingsCallback implements SettingsView.Callback {
    public static final SettingsCallback INSTANCE = new SettingsCallback();
}

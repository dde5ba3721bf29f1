package app.daldebex.feature.util;

/**
 * Handed to the exit dialog's ExitClickListener.
 */
public interface DialogOnItemListener {
}

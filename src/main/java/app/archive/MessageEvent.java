package app.archive;

/**
 * Event that BaseActivity subscribes to on EventBus.
 */
public class MessageEvent {
}

package unnamed;

/**
 * Thrown when a widget cannot be built.
 */
public final class WidgetException extends Exception {
}

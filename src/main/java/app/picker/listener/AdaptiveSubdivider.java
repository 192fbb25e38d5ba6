package app.picker.listener;

/**
 * Marker interface with no methods.
 */
public interface AdaptiveSubdivider {
}

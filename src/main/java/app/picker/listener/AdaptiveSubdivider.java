package app.picker.listener;

/**
 * Marker interface with no methods; it shares its name with the adapter class.
 */
public interface AdaptiveSubdivider {
}

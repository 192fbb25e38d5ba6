/*
 * Declares an empty interface, generic over a target and an event type.
 */
package app.util.functional;

public interface BiMarker<TARGET,EVENT> {
}

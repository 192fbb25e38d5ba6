/*
 * Declares an empty interface with no type parameters and no methods.
 */
package app.util.functional;

public interface Marker {}

/*
 * Declares a one-method test reporting whether a given element matches.
 */
package app.util.functional;

public interface Predicate<T> {
    boolean matches(T element);
}

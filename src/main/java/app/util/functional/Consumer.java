/*
 * Declares a one-method callback that takes a value and returns nothing.
 */
package app.util.functional;

public interface Consumer<T> {
    public void accept(T arg);
}

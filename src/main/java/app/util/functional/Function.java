/*
 * Declares a one-method mapping from an input value to an output.
 */
package app.util.functional;

public interface Function<IN,OUT> {
   OUT apply(IN in);
}

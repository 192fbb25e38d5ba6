/*
 * Declares a public class with no fields or methods of its own.
 */
package app.calc.core.input;

public class AreaConverter {
}

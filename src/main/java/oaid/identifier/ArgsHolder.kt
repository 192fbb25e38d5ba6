/*
 * Wraps any number of nullable values in one object, exposed as a field.
 */
package oaid.identifier

class ArgsHolder(@JvmField vararg val values: Any?)

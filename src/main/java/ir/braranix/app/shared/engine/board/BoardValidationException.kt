/*
 * An Exception subclass that only passes its message to the base constructor.
 */
package ir.braranix.app.shared.engine.board

class BoardValidationException(message: String) : Exception(message)

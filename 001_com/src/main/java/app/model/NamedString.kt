/*
 * Abstract base whose subclasses each pass one fixed string up as value.
 */
package app.model

abstract class NamedString(open val value: String)

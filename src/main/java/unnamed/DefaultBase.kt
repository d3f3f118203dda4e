/*
 * Declares an empty sealed base; its subclasses must share this package and module.
 */
package unnamed

sealed class DefaultBase

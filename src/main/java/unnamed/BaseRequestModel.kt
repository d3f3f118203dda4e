/*
 * Declares an abstract request model type extending au4 with no members of its own.
 */
package unnamed

abstract class BaseRequestModel : au4()

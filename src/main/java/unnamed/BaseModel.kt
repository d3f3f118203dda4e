/*
 * An abstract class with no members that other model types can extend.
 */
package unnamed

abstract class BaseModel

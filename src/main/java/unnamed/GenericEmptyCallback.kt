/*
 * A generic class with no members of its own that implements LifecycleManager. Its parameter T is
 * not used anywhere else.
 */
package unnamed

class GenericEmptyCallback<T> : LifecycleManager

/*
 * Generic class with no body; all of its members come from lj3.
 */
package unnamed

public class ReadOnlyProvider<T> : lj3

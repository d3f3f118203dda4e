/*
 * Declares a function type that takes no arguments, is called as obj() and returns an R.
 */
package unnamed

public interface ResultFunction<R> : GenericMarker<R> {

    public operator fun invoke(): R
}

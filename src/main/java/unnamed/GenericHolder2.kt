/*
 * Empty generic class that only implements GenericMarker for type T.
 */
package unnamed

class GenericHolder2<T>: GenericMarker<T> {
}

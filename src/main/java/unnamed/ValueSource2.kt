/*
 * Extends ValueSource and nests a holder interface that also extends ValueSource.
 */
package unnamed

interface ValueSource2 : ValueSource {
    interface ValueSourceHolder : ValueSource
}

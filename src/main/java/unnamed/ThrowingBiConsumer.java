/*
 * A two-argument callback whose accept may throw any checked exception.
 */
package unnamed;

public interface ThrowingBiConsumer<T1, T2>
{
    void accept( T1 v1, T2 v2 ) throws Exception;
}

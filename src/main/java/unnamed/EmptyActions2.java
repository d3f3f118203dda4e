/*
 * Offers one static method whose body does nothing when called.
 */
package unnamed;

public final class EmptyActions2 {
    public static void doNothing() {

    }

}

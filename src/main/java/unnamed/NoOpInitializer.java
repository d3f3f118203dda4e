/*
 * Holds a static init method whose body is empty, so calling it does nothing.
 */
package unnamed;

public final class NoOpInitializer {

    public static void init() {
    }
}

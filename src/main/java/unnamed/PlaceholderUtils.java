/*
 * Holds one static method that takes no arguments and does nothing.
 */
package unnamed;

public final class PlaceholderUtils {

    public static void doNothing() {
    }
}

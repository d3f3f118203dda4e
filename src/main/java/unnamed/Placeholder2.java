/*
 * Holds one static method with an empty body; calling it does nothing.
 */
package unnamed;

public final class Placeholder2 {
    public static void doNothing() {}
}

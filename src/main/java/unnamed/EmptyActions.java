/*
 * Holds a static no-op method for callers that need an action doing nothing.
 */
package unnamed;

public final class EmptyActions {

    public static void doNothing() {}

}

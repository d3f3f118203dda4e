package unnamed;

public final class StubUtils {

    /**
     * Has an empty body, so a call has no effect.
     */
    public static void doNothing() {
        // Do nothing for stub.
    }
}

package unnamed;

/**
 * Devices exempt from the home screen's emulator warning. Stand-in written from MainActivityV12's
 * call: the tree holds no whitelist, so no device is exempt.
 */
public final class EmulatorWhitelist {

    private EmulatorWhitelist() {
    }

    public static boolean isWhitelisted() {
        return false;
    }
}

package unnamed;

public class GuestUserHelper {

    /**
     * A guest: no user account is stored, only the local guest id (the split CloudGuestCheckHelper makes).
     */
    public static boolean isGuestUser() {
        return !AccountManager.hasUserAccount() && GuestIdManager.hasLocalGuestId();
    }
}

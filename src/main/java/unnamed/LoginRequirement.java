package unnamed;

/**
 * When the home screen asks for a login. Stand-in written from MainActivityV12's calls: the tree
 * holds no setting that makes login mandatory, so it is not; after a login that the add-transaction
 * click started, the add-transaction page opens (MainActivityV12 checks that the click started it).
 */
public final class LoginRequirement {

    private LoginRequirement() {
    }

    public static boolean isMandatory() {
        return false;
    }

    public static boolean isAddTransAfterLogin() {
        return true;
    }
}

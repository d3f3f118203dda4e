package unnamed;

/**
 * The signed-in account as the data and sync code asks for it; the values are those that
 * AccountManager keeps.
 */
public final class AccountHelper {

    private AccountHelper() {
    }

    public static String getAccountName() {
        return AccountManager.getAccountName();
    }

    public static String getCurrentAccount() {
        return AccountManager.getCurrentAccount();
    }

    public static boolean hasUserAccount() {
        return AccountManager.hasUserAccount();
    }
}

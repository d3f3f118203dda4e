package unnamed;

import com.beltezo.model.AccountBookVo;

/**
 * Book-type checks. Books of the special occasions (3 member, 5 beauty, 8 retail) are shared
 * business books: they live on an account, need the network and sync, and do not support the
 * standard pages (add trans, budget, super trans, accounts, community...).
 */
public final class AccountPermissionChecker {

    private AccountPermissionChecker() {
    }

    private static boolean isSpecialOccasion(Integer occasion) {
        return occasion != null && (occasion == 3 || occasion == 5 || occasion == 8);
    }

    /** The current book supports the standard pages; with no current book nothing is restricted. */
    public static boolean hasPermission() {
        AccountBookVo book = AccountBookManager.getInstance().getCurrentBook();
        return book == null || !book.hasSpecialOccasion();
    }

    public static boolean isAllowed() {
        return hasPermission();
    }

    public static boolean checkPermission() {
        return hasPermission();
    }

    public static boolean canEditBottomBoard() {
        return hasPermission();
    }

    public static boolean canOpenSuperTrans() {
        return hasPermission();
    }

    public static boolean canShareAccountBook() {
        return hasPermission();
    }

    public static boolean hasQueryPermission() {
        return hasPermission();
    }

    public static boolean hasAddPermission() {
        return hasPermission();
    }

    /** A book of this occasion must be created and kept on a logged-in account. */
    public static boolean requiresLogin(Integer occasion) {
        return isSpecialOccasion(occasion);
    }

    public static boolean isLoginRequired(Integer occasion) {
        return requiresLogin(occasion);
    }

    /** A book of this occasion can only be created online. */
    public static boolean requiresNetwork(Integer occasion) {
        return isSpecialOccasion(occasion);
    }

    public static boolean isNetworkRequired(Integer occasion) {
        return requiresNetwork(occasion);
    }

    /** A book of this occasion is useless without its synced copy. */
    public static boolean isSyncRequiredOccasion(Integer occasion) {
        return isSpecialOccasion(occasion);
    }

    /** A book of this occasion is not created through the online template path. */
    public static boolean isRestrictedOccasion(Integer occasion) {
        return isSpecialOccasion(occasion);
    }

    /** A local book of this occasion is upgraded to the account once the user logs in. */
    public static boolean needsUpgrade(Integer occasion) {
        return isSpecialOccasion(occasion);
    }
}

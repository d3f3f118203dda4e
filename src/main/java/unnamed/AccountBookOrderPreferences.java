package unnamed;

/**
 * The saved order of the account books that the copy-to screens sort by: JSON
 * {"syncAccountBookOrder": {account name: [group ids]}, "localAccountBookOrder": [group ids]}.
 * Read-only: nothing in the app writes it yet, so it reads "" until something does.
 */
public class AccountBookOrderPreferences {

    public static String getOrderData() {
        return AppPreferences.readString("accountBookOrderData");
    }
}

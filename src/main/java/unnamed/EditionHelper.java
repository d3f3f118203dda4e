package unnamed;

/**
 * Which edition of the app this is. The enterprise edition is a build of its own, told apart by
 * its package name.
 */
public final class EditionHelper {

    private EditionHelper() {
    }

    public static boolean isEnterprise() {
        String packageName = BaseApplication.context.getPackageName();
        return packageName.contains("enterprise");
    }
}

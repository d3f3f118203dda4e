package unnamed;

import com.beltezo.base.provider.CardNiuProvider;

/**
 * Whether one of the card-manager apps (CardNiuProvider.SUPPORT_CARD_NIU_PACKAGE_NAMES) is installed.
 */
public final class CardNiuAppChecker {

    private CardNiuAppChecker() {
    }

    public static boolean isInstalled() {
        for (String packageName : CardNiuProvider.SUPPORT_CARD_NIU_PACKAGE_NAMES) {
            if (CommonUtil.isPackageInstalled(packageName)) {
                return true;
            }
        }
        return false;
    }
}

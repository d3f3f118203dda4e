/*
 * Maps a setting code to the AppPreferences flag it controls and stores the switch value there;
 * any other code is ignored.
 */
package unnamed;

import com.beltezo.cache.RxCacheUniqueName;

public class SettingSwitchHelper {

    /**
     * Cache handle created once, at class load, from the application context.
     */
    public static final CacheKey moreItemConfigCache = RxCacheManager.createCache(
            BaseApplication.application, RxCacheUniqueName.MORE_ITEM_CONFIG_CACHE.getCacheName());

    public static void applySwitch(String code, boolean switchOn) {
        if ("XLLBYLYSJQP".equals(code)) {
            AppPreferences.setMainPageDialogBubbleClicked(switchOn);
        } else if ("XLLBHDYYW".equals(code)) {
            AppPreferences.setMainPageDialogAdBannerClicked(switchOn);
        } else if ("SYYSJYYTB".equals(code)) {
            AppPreferences.setMainPageMoreSetIconClicked(switchOn);
        }
    }
}

package unnamed;

import android.content.res.Resources;
import android.text.TextUtils;

/**
 * Maps a currency's icon name, as the book database stores it (currency_icon_usd, ...), to its
 * drawable. A name with no drawable gives currency_icon_default.
 */
public final class CurrencyIconUtils {

    public static int getIconResId(String iconName) {
        Resources resources = BaseApplication.application.getResources();
        String packageName = BaseApplication.application.getPackageName();
        int resId = TextUtils.isEmpty(iconName) ? 0 : resources.getIdentifier(iconName, "drawable", packageName);
        return resId != 0 ? resId : resources.getIdentifier("currency_icon_default", "drawable", packageName);
    }

    public static int getIconRes(String iconName) {
        return getIconResId(iconName);
    }
}

/*
 * Static pass-throughs that set a content description or tooltip text on a SupportMenuItem and
 * return the item that the call returns, so the calls can be chained; a null text is passed on
 * unchanged.
 */
package unnamed;

import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.internal.view.SupportMenuItem;

public final class MenuItemHelper {

    @NonNull
    public static MenuItem setContentDescription(SupportMenuItem menuItem,
                                                 @Nullable CharSequence contentDescription) {
        return menuItem.setContentDescription(contentDescription);
    }

    @NonNull
    public static MenuItem setTooltipText(SupportMenuItem menuItem,
                                          @Nullable CharSequence tooltipText) {
        return menuItem.setTooltipText(tooltipText);
    }
}

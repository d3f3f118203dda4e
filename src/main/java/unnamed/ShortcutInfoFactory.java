/*
 * Wraps the ShortcutInfo.Builder constructor and returns a builder for the given context and
 * shortcut id.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ShortcutInfo;

/**
 * 创建 ShortcutInfo.Builder
 */
public final class ShortcutInfoFactory {

    public static ShortcutInfo.Builder createShortcutBuilder(Context context, String id) {
        return new ShortcutInfo.Builder(context, id);
    }

}

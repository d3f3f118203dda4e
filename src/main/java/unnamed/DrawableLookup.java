/*
 * Maps a resource name to a drawable id by delegating to IconResources.getColorfulResId.
 */
package unnamed;

import androidx.annotation.DrawableRes;

/**
 * 资源图标查找类
 */
public final class DrawableLookup {

    @DrawableRes
    public static int getDrawableId(String resourceName) {
        return IconResources.getColorfulResId(resourceName);
    }

}

package unnamed;

import android.content.Context;

import java.io.InputStream;

/**
 * Whether a bundled asset exists (PrecisionTaskConfigSource checks a popup's local image before using it).
 */
public final class AssetUtils {
    private static final String ASSET_PREFIX = "file:///android_asset/";

    private AssetUtils() {
    }

    /**
     * path is an asset path, with or without the "file:///android_asset/" prefix; the asset exists when it opens.
     */
    public static boolean exists(Context context, String path) {
        if (context == null || path == null) {
            return false;
        }
        String name = path.startsWith(ASSET_PREFIX) ? path.substring(ASSET_PREFIX.length()) : path;
        try (InputStream in = context.getAssets().open(name)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}

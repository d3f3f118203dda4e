/*
 * Static helper that starts a ContentInfo.Builder pre-filled from an existing ContentInfo.
 */
package unnamed;

import android.view.ContentInfo;

public final class ContentInfoBuilders {

    public static ContentInfo.Builder builderFrom(ContentInfo requestPayload) {
        ContentInfo.Builder builder = new ContentInfo.Builder(requestPayload);
        return builder;
    }
}

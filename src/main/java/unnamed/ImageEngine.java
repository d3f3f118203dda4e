package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

/**
 * Loads a Uri into an ImageView, taking either a resource id or a Drawable as the placeholder or
 * error image.
 */
public interface ImageEngine {

    void loadWithPlaceholderRes(Context context, int scaleType, int placeFeature, ImageView view, Uri model);

    void loadWithPlaceholderDrawable(Context context, int scaleType, Drawable placeFeature, ImageView view, Uri model);

    void loadWithErrorRes(Context context, int scaleType, int errorFeature, ImageView view, Uri model);

    void loadWithErrorDrawable(Context context, int scaleType, Drawable errorFeature, ImageView view, Uri model);
}

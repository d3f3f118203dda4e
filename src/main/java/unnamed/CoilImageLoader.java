/*
 * Loads an image Uri into an ImageView through Coil in four variants, each building one
 * ImageRequest and handing it to the loader that ImageLoaderProvider.get returns for the given
 * context. The two Drawable variants build identical requests. loadWithErrorRes renders into its
 * own Target with a fixed pixel size and no memory cache. loadWithPlaceholderRes leaves size and
 * placeholders to Coil's defaults.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import coil.request.CachePolicy;
import coil.request.ImageRequest;
import coil.size.Precision;
import coil.size.Scale;
import coil.target.Target;

/**
 * Coil-backed ImageEngine. Every method only enqueues a request on the shared loader from
 * ImageLoaderProvider, so it returns before the image is shown. The view is updated later by the
 * request target.
 */
public class CoilImageLoader implements ImageEngine {
    @Override
    public void loadWithPlaceholderRes(Context appContext, int displayWidth, int displayHeight, ImageView imageView, Uri imageUri) {
        // Only data and target are set, so with an ImageView target Coil measures the view to
        // choose the decode size.
        ImageLoaderProvider.get(appContext).enqueue(new ImageRequest.Builder(appContext).data(imageUri).target(imageView).build());
    }

    @Override
    public void loadWithPlaceholderDrawable(Context appContext, int scaleType, Drawable drawable, ImageView imageView, Uri imageUri) {
        // CENTER_CROP is set on the view before enqueueing, so the placeholder shown when the
        // request starts and the final image are cropped the same way.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // size(int) uses the one int as both width and height in pixels; with Scale.FILL, a value
        // of 300 scales the image until both sides are at least 300.
        ImageRequest request = new ImageRequest.Builder(appContext)
                .data(imageUri)
                .size(scaleType)
                .placeholder(drawable)
                .scale(Scale.FILL)
                .target(imageView)
                .build();
        ImageLoaderProvider.get(appContext).enqueue(request);
    }

    @Override
    public void loadWithErrorRes(Context appContext, int placeHolderResource, int errorResource, ImageView imageView, Uri imageUri) {
        // The two ints become width and height in pixels, and Precision.EXACT asks Coil for
        // exactly that size; with the memory cache disabled, every call decodes again instead of
        // reusing a cached bitmap.
        ImageRequest request = new ImageRequest.Builder(appContext)
                .data(imageUri)
                .size(placeHolderResource, errorResource)
                .precision(Precision.EXACT)
                .crossfade(true)
                .memoryCachePolicy(CachePolicy.DISABLED)
                .target(new Target() {
                    @Override
                    public void onSuccess(@NonNull Drawable drawable) {
                        imageView.setImageDrawable(drawable);
                    }

                    // onStart and onError keep the interface's empty defaults, so the view changes
                    // only when the load succeeds.
                    @Override
                    public void onError(@Nullable Drawable drawable) {
                        Target.super.onError(drawable);
                    }

                    @Override
                    public void onStart(@Nullable Drawable drawable) {
                        Target.super.onStart(drawable);
                    }
                })
                .build();
        ImageLoaderProvider.get(appContext).enqueue(request);

    }

    @Override
    public void loadWithErrorDrawable(Context appContext, int scaleType, Drawable drawable, ImageView imageView, Uri imageUri) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageRequest request = new ImageRequest.Builder(appContext)
                .data(imageUri)
                .size(scaleType)
                .placeholder(drawable)
                .scale(Scale.FILL)
                .target(imageView)
                .build();
        ImageLoaderProvider.get(appContext).enqueue(request);

    }
}

/*
 * Holds image cache settings in final fields, copied from the nested Builder2 by the constructor.
 * Only the transformation, max age and key have chained setters; the other builder fields are
 * public and are either set directly or keep their defaults.
 */
package unnamed;

import android.graphics.Bitmap;

public final class ImageCacheOptions {

    public final Bitmap.Config bitmapConfig;

    public final Bitmap.CompressFormat compressFormat;

    public final String key;

    public final String directory;

    public final long maxAge;

    public final long minSize;

    public final long maxSize;

    public final long timeToLive;

    public final ImageTransformation transformation;

    public ImageCacheOptions(Builder2 builder) {
        key = builder.key;
        directory = builder.directory;
        maxAge = builder.maxAge;
        minSize = builder.minSize;
        maxSize = builder.maxSize;
        timeToLive = builder.timeToLive;
        compressFormat = builder.compressFormat;
        bitmapConfig = builder.bitmapConfig;
        transformation = builder.transformation;
    }

    public static class Builder2 {

        public Bitmap.Config bitmapConfig;

        public Bitmap.CompressFormat compressFormat;

        public String key;

        public String directory;

        /**
         * -1 is kept when setMaxAge is never called; timeToLive also starts at -1, while the two
         * sizes start at 0.
         */
        public long maxAge = -1;

        public long minSize;

        public long maxSize;

        public long timeToLive = -1;

        public ImageTransformation transformation;

        public Builder2 setTransformation(ImageTransformation transformation) {
            this.transformation = transformation;
            return this;
        }

        public Builder2 setMaxAge(long maxAge) {
            this.maxAge = maxAge;
            return this;
        }

        public Builder2 setKey(String key) {
            this.key = key;
            return this;
        }

        /**
         * Each call copies the builder's current values, so changing the builder afterward does
         * not change options that were already built.
         */
        public ImageCacheOptions build() {
            return new ImageCacheOptions(this);
        }
    }
}

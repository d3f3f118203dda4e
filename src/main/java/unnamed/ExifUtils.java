package unnamed;

import android.media.ExifInterface;

import java.io.IOException;

/**
 * This class provides utility methods for Exif-related functions.
 *
 */
public final class ExifUtils {

    /**
     * Opens {@link ExifInterface} for the specified {@code filename}.
     */
    public static ExifInterface openExif(String filename) throws IOException {
        // A null filename fails here with a message, before reaching ExifInterface.
        if (filename == null) {
            throw new NullPointerException("filename should not be null");
        }
        return new ExifInterface(filename);
    }

}

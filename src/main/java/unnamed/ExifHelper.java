/*
 * Opens Android ExifInterface metadata from an input stream. Constructor IOExceptions reach the
 * caller.
 */
package unnamed;

import android.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

public final class ExifHelper {

    public static ExifInterface openExif(InputStream inputStream) throws IOException {
        return new ExifInterface(inputStream);
    }
}

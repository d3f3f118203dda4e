package unnamed;

/**
 * Called before EXIF is read from a content stream (ExifHelper.openExif, API 24+). The platform
 * ExifInterface needs no setup for that read, so there is nothing to prepare; the hook stays for
 * the callers that make it.
 */
public final class ExifSupport {
    public static void prepare() {
    }
}

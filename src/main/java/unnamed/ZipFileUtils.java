/*
 * Opens a zip file and decodes entry names and comments with the given charset instead of the
 * default UTF-8.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.zip.ZipFile;

public final class ZipFileUtils {

    public static ZipFile openZip(File file, Charset charset) throws IOException {
        return new ZipFile(file, charset);
    }

}

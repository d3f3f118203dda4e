/*
 * Static factory that builds, without throwing, a java.nio FileSystemException whose file argument
 * is the given string.
 */
package unnamed;

import java.nio.file.FileSystemException;

public final class FileErrors {
    public static FileSystemException create(String s) {
        return new FileSystemException(s);
    }
}

/*
 * Maps a file name to a File through a single method that implementations supply.
 */
package unnamed;

import java.io.File;

public interface FileResolver {
    File resolve(String filename);
}

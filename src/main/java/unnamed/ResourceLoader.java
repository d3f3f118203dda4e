/*
 * Reads a named resource into a byte buffer and checks whether a named asset exists.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;

public interface ResourceLoader {

    ByteBuffer readFileBuffer(String name) throws IOException;

    boolean hasAsset(String name);

}

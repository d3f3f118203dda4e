/*
 * Extends ZipExtraField with a call taking length bytes of data from offset.
 */
package unnamed;

import java.util.zip.ZipException;

public interface ZipInflater extends ZipExtraField {
  void inflate(byte[] data, int offset, int length) throws ZipException;
}

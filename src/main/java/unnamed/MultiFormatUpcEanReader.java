/*
 * Decodes one row by first finding a guard whose bar widths follow 1, 1, 2 from offset i2. It then
 * passes the same guard range to UpcAReader and, if that throws a ReaderException, to
 * UpcExtensionDecoder.
 */
package unnamed;

import com.google.zxing.NotFoundException;
import com.google.zxing.ReaderException;

public final class MultiFormatUpcEanReader {
    public static final int[] EXTENSION_START_PATTERN = {1, 1, 2};
    public final UpcExtensionDecoder fallbackReader = new UpcExtensionDecoder();
    public final UpcAReader primaryReader = new UpcAReader();

    public BarcodeResult decodeRow(int i, BitArray bitArray, int i2) throws NotFoundException {
        // If no such guard exists, NotFoundException is thrown here before either reader runs; an
        // exception from the second reader reaches the caller.
        int[] guardRange = UpcEanReader.findGuardPattern(bitArray, i2, false, EXTENSION_START_PATTERN);
        try {
            return this.primaryReader.decodeRow(i, bitArray, guardRange);
        } catch (ReaderException e) {
            return this.fallbackReader.decodeRow(i, bitArray, guardRange);
        }
    }
}

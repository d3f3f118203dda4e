/*
 * A decoder contract over ZXing: decode reads a BinaryBitmap with a hint map into a BarcodeResult,
 * or throws ZXing's not-found, checksum or format exception.
 */
package unnamed;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;

import java.util.Map;

public interface ZxingDecoder {

    void reset();

    BarcodeResult decode(BinaryBitmap image, Map<DecodeHintType,?> hints) throws NotFoundException, ChecksumException, FormatException;
}

/*
 * Decodes UPC-A barcodes by running an EAN-13 reader and converting its results, since a UPC-A
 * code reads as an EAN-13 code whose first digit is 0. decode, decodeRow and decodeBody each pass
 * the delegate's result through toUpcA. decodeMiddle instead returns the delegate's end offset and
 * fills resultString with the unconverted digits.
 */
package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;

import java.util.Map;

/**
 * <p>
 * Implements decoding of the UPC-A format. UPC-A Reader is implemented as a wrapper class on top of
 * EAN-13 reader
 */
public final class UpcAReader extends UpcEanReader {

    public final UpcEanReader ean13Delegate = new EAN13Reader();

    /**
     * Turns an EAN-13 result with a leading '0' into a UPC-A result.
     */
    public static BarcodeResult toUpcA(BarcodeResult result) throws FormatException {
        String barCodeText = result.getText();
        // A non-zero leading digit cannot be a UPC-A code, so it is rejected with FormatException
        // rather than relabelled.
        if (barCodeText.charAt(0) != '0') {
            throw FormatException.getFormatInstance();
        }

        // For example "0012345678905" becomes "012345678905". Result points are kept, raw bytes
        // become null, and metadata is copied only when present.
        BarcodeResult upcaResult = new BarcodeResult(barCodeText.substring(1),
                null, result.getResultPoints(), BarcodeFormat.UPC_A);
        if (result.getResultMetadata() != null) {
            upcaResult.putAllMetadata(result.getResultMetadata());
        }
        return upcaResult;
    }

    @Override
    public BarcodeResult decode(BinaryBitmap image, Map<DecodeHintType, ?> hints) throws NotFoundException, FormatException {
        return toUpcA(ean13Delegate.decode(image, hints));
    }

    @Override
    public BarcodeResult decodeRow(int rowNumber, BitArray row, Map<DecodeHintType, ?> hints) throws NotFoundException, FormatException, ChecksumException {
        return toUpcA(ean13Delegate.decodeRow(rowNumber, row, hints));
    }

    @Override
    public int decodeMiddle(BitArray row, int[] startRange, StringBuilder resultString) throws NotFoundException {
        return ean13Delegate.decodeMiddle(row, startRange, resultString);
    }

    @Override
    public BarcodeResult decodeBody(int rowNumber, BitArray row, int[] startRange, Map<DecodeHintType, ?> hints) throws NotFoundException, FormatException, ChecksumException {
        return toUpcA(ean13Delegate.decodeBody(rowNumber, row, startRange, hints));
    }

    @Override
    public BarcodeFormat getBarcodeFormat() {
        return BarcodeFormat.UPC_A;
    }
}

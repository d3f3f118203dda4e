/*
 * Decodes a one-dimensional barcode row by trying format-specific readers in turn and returning
 * the first result. The reader list is fixed at construction from the POSSIBLE_FORMATS hint. When
 * that hint is absent or names none of these formats, every supported reader is used. reset is
 * passed on to each reader.
 */
package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.ReaderException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public final class CombinedBarcodeReader extends OneDimensionalReader {

    /**
     * Order matters: decodeRow returns the first reader that succeeds, so earlier entries win when
     * a row could match several formats.
     */
    public final OneDimensionalReader[] readers;

    public CombinedBarcodeReader(Map<DecodeHintType,?> hints) {
        Collection<BarcodeFormat> formats = hints == null ? null : (Collection<BarcodeFormat>) hints.get(DecodeHintType.POSSIBLE_FORMATS);
        // Only the key's presence counts, so any non-null value, even Boolean.FALSE, turns the
        // Code 39 check digit on.
        boolean useCode39CheckDigit = hints != null && hints.get(DecodeHintType.ASSUME_CODE_39_CHECK_DIGIT) != null;
        Collection<OneDimensionalReader> readers = new ArrayList<OneDimensionalReader>();

        if (formats != null) {
            // One UPC/EAN reader covers all four of these formats and is given the full hints map.
            if (formats.contains(BarcodeFormat.EAN_13) || formats.contains(BarcodeFormat.UPC_A) || formats.contains(BarcodeFormat.EAN_8) || formats
                    .contains(BarcodeFormat.UPC_E)) {
                readers.add(new UpcEanBarcodeReader(hints));
            }
            if (formats.contains(BarcodeFormat.CODE_39)) {
                readers.add(new Code39BarcodeReader(useCode39CheckDigit));
            }
            if (formats.contains(BarcodeFormat.CODE_93)) {
                readers.add(new Code93BarcodeReader());
            }
            if (formats.contains(BarcodeFormat.CODE_128)) {
                readers.add(new Code128BarcodeReader());
            }
            if (formats.contains(BarcodeFormat.ITF)) {
                readers.add(new ItfBarcodeReader());
            }
            if (formats.contains(BarcodeFormat.CODABAR)) {
                readers.add(new CodabarReader());
            }
            if (formats.contains(BarcodeFormat.RSS_14)) {
                readers.add(new Rss14BarcodeReader());
            }
            if (formats.contains(BarcodeFormat.RSS_EXPANDED)) {
                readers.add(new RssExpandedBarcodeReader());
            }
        }

        // Also reached when the hints list only formats outside this set, such as QR_CODE. This
        // fallback order differs from the one above, and it uses the no-argument
        // Code39BarcodeReader constructor instead of passing useCode39CheckDigit.
        if (readers.isEmpty()) {
            readers.add(new UpcEanBarcodeReader(hints));
            readers.add(new Code39BarcodeReader());
            readers.add(new CodabarReader());
            readers.add(new Code93BarcodeReader());
            readers.add(new Code128BarcodeReader());
            readers.add(new ItfBarcodeReader());
            readers.add(new Rss14BarcodeReader());
            readers.add(new RssExpandedBarcodeReader());
        }

        this.readers = readers.toArray(new OneDimensionalReader[readers.size()]);
    }

    @Override public BarcodeResult decodeRow(int rowNumber, BitRow row, Map<DecodeHintType,?> hints) throws NotFoundException {

        // A ReaderException from one reader moves on to the next and any other exception escapes.
        // NotFoundException is thrown once all readers have failed.
        for (OneDimensionalReader reader : readers) {
            try {
                return reader.decodeRow(rowNumber, row, hints);
            } catch (ReaderException re) {
                // continue
            }
        }

        throw NotFoundException.getNotFoundInstance();
    }

    @Override public void reset() {
        for (OneDimensionalReader reader : readers) {
            reader.reset();
        }
    }
}

/*
 * Decodes a barcode image by trying several ZXing decoders in turn. setHints builds the ordered
 * reader array from the TRY_HARDER and POSSIBLE_FORMATS hints, decode rebuilds it on every call
 * before delegating, and reset forwards to each reader.
 */
package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.ReaderException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public final class MultiFormatBarcodeReader implements ZxingDecoder {
    /**
     * Hints from the last setHints call; they are passed unchanged to every reader.
     */
    public Map<DecodeHintType,?> hints;

    /**
     * Reader order matters, because the first reader that succeeds wins; the array stays null
     * until setHints runs.
     */
    public ZxingDecoder[] readers;

    public MultiFormatBarcodeReader() {
    }

    @Override
    public BarcodeResult decode(BarcodeBitmap image, Map<DecodeHintType,?> hints) throws NotFoundException{
        setHints(hints);
        return decodeInternal(image);
    }

    /**
     * Tries the readers in array order and returns the first result; a ReaderException, of which
     * NotFoundException is one, moves on to the next reader, and when all readers fail, or
     * setHints never ran, NotFoundException is thrown.
     */
    public final BarcodeResult decodeInternal(BarcodeBitmap image) throws NotFoundException {
        if (readers != null) {
            for (ZxingDecoder reader : readers) {
                try {
                    return reader.decode(image, hints);
                } catch (ReaderException re) {
                    // continue
                }
            }
        }
        throw NotFoundException.getNotFoundInstance();
    }

    public void setHints(Map<DecodeHintType,?> hints) {
        this.hints = hints;
        // Null hints mean no try-harder and no format list, so the fallback order below is used.
        boolean tryHarder = hints != null && hints.containsKey(DecodeHintType.TRY_HARDER);
        @SuppressWarnings("unchecked")
        Collection<BarcodeFormat> formats = hints == null ? null :
                (Collection<BarcodeFormat>) hints.get(DecodeHintType.POSSIBLE_FORMATS);
        Collection<ZxingDecoder> readers = new ArrayList<>();
        if (formats != null) {
            boolean addOneDReader =
                    formats.contains(BarcodeFormat.UPC_A) ||
                            formats.contains(BarcodeFormat.UPC_E) ||
                            formats.contains(BarcodeFormat.EAN_13) ||
                            formats.contains(BarcodeFormat.EAN_8) ||
                            formats.contains(BarcodeFormat.CODABAR) ||
                            formats.contains(BarcodeFormat.CODE_39) ||
                            formats.contains(BarcodeFormat.CODE_93) ||
                            formats.contains(BarcodeFormat.CODE_128) ||
                            formats.contains(BarcodeFormat.ITF) ||
                            formats.contains(BarcodeFormat.RSS_14) ||
                            formats.contains(BarcodeFormat.RSS_EXPANDED);
            // Put 1D readers upfront in "normal" mode
            if (addOneDReader && !tryHarder) {
                // Without try-harder the 1D reader goes first; for example, {EAN_13, QR_CODE}
                // gives [Combined, Pure], while adding TRY_HARDER gives [Pure, Combined].
                readers.add(new CombinedBarcodeReader(hints));
            }
            if (formats.contains(BarcodeFormat.QR_CODE)) {
                readers.add(new PureBarcodeDecoder());
            }
            if (addOneDReader && tryHarder) {
                readers.add(new CombinedBarcodeReader(hints));
            }
        }
        // Also reached when the format list names none of the handled formats, for example only
        // PDF_417, and then both decoders are added in the order set by try-harder.
        if (readers.isEmpty()) {
            if (!tryHarder) {
                readers.add(new CombinedBarcodeReader(hints));
            }
            readers.add(new PureBarcodeDecoder());
            if (tryHarder) {
                readers.add(new CombinedBarcodeReader(hints));
            }
        }
        this.readers = readers.toArray(new ZxingDecoder[readers.size()]);
    }

    @Override
    public void reset() {
        // Before setHints there are no readers, so reset does nothing.
        if (readers != null) {
            for (ZxingDecoder reader : readers) {
                reader.reset();
            }
        }
    }
}

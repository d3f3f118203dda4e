package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.ResultMetadataType;

import java.util.List;
import java.util.Map;

/**
 * Decodes a QR code, either as a pure barcode or through the detector.
 */
public class PureBarcodeDecoder implements ZxingDecoder {

    public static final Point2F[] NO_POINTS = new Point2F[0];

    public final QrCodeDecoder decoder = new QrCodeDecoder();

    /**
     * When the PURE_BARCODE key is present, whatever its value, the image is sampled directly and
     * the result carries no points. Otherwise the detector finds the code and its points.
     */
    @Override
    public final BarcodeResult decode(tm0 image, Map<DecodeHintType, ?> hints)
            throws NotFoundException, ChecksumException, FormatException {
        DecoderRequest request;
        Point2F[] points;
        // Check for the purebarcode flag, if present we were asked to try this approach
        if (hints != null && hints.containsKey(DecodeHintType.PURE_BARCODE)) {
            oo0 bits = extractPureBarcode(image.a());
            request = decoder.decode(bits, hints);
            points = NO_POINTS;
        } else {
            PositioningResult positioning = new bu2(image.a()).e(hints);
            request = decoder.decode(positioning.getRequest(), hints);
            points = positioning.getInterceptors();
        }
        // Points are adjusted before the result is built, so the result holds the adjusted points.
        if (request.getTag() instanceof DecodeMetadataHandler) {
            ((DecodeMetadataHandler) request.getTag()).adjustPoints(points);
        }
        BarcodeResult result = new BarcodeResult(request.getMimeType(), request.getData(), points, BarcodeFormat.QR_CODE);

        List<byte[]> byteSegments = request.getInitData();
        if (byteSegments != null) {
            result.putResultMetadata(ResultMetadataType.BYTE_SEGMENTS,byteSegments);
        }
        String ecLevel = request.getCodecs();
        if (ecLevel != null) {
            result.putResultMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
        }
        // Sequence and parity are recorded only when hasValidSize holds.
        if (request.hasValidSize()) {
            result.putResultMetadata(ResultMetadataType.STRUCTURED_APPEND_SEQUENCE,
                    request.getHeight());
            result.putResultMetadata(ResultMetadataType.STRUCTURED_APPEND_PARITY, request.getWidth());
        }
        return result;
    }

    @Override
    public void reset() {
    }

    /**
     * Reads the grid from the bounding box of the black pixels. This works only when the code is
     * upright, square and fills the box.
     */
    public static oo0 extractPureBarcode(oo0 image) throws NotFoundException {

        int[] leftTopBlack = image.i();
        int[] rightBottomBlack = image.f();
        if (leftTopBlack == null || rightBottomBlack == null) {
            throw NotFoundException.getNotFoundInstance();
        }

        float moduleSize = computeModuleSize(leftTopBlack, image);

        int top = leftTopBlack[1];
        int bottom = rightBottomBlack[1];
        int left = leftTopBlack[0];
        int right = rightBottomBlack[0];

        // Sanity check!
        if (left >= right || top >= bottom) {
            throw NotFoundException.getNotFoundInstance();
        }

        if (bottom - top != right - left) {
            // Special case, where bottom-right module wasn't black so we found something else in the last row
            // Assume it's a square, so use height as the width
            right = left + (bottom - top);
            if (right >= image.j()) {
                // Abort if that would not make sense -- off image
                throw NotFoundException.getNotFoundInstance();
            }
        }

        // A 210 pixel span with a module size of 10 rounds to 21 modules.
        int matrixWidth = Math.round((right - left + 1) / moduleSize);
        int matrixHeight = Math.round((bottom - top + 1) / moduleSize);
        if (matrixWidth <= 0 || matrixHeight <= 0) {
            throw NotFoundException.getNotFoundInstance();
        }
        if (matrixHeight != matrixWidth) {
            // Only possibly decode square regions
            throw NotFoundException.getNotFoundInstance();
        }

        // Push in the "border" by half the module width so that we start
        // sampling in the middle of the module. Just in case the image is a
        // little off, this will help recover.
        int nudge = (int) (moduleSize / 2.0f);
        // A module size of 10 gives a nudge of 5 pixels.
        top += nudge;
        left += nudge;

        // If the last sampled column/row lands past the edge, pull back by at most the nudge
        int nudgedTooFarRight = (int) ((matrixWidth - 1) * moduleSize) + left - right;
        // A pull-back larger than the nudge would sample outside the code, so the region is
        // rejected.
        if (nudgedTooFarRight > 0) {
            if (nudgedTooFarRight > nudge) {
                throw NotFoundException.getNotFoundInstance();
            }
            left -= nudgedTooFarRight;
        }
        int nudgedTooFarDown = (int) ((matrixHeight - 1) * moduleSize) + top - bottom;
        if (nudgedTooFarDown > 0) {
            if (nudgedTooFarDown > nudge) {
                throw NotFoundException.getNotFoundInstance();
            }
            top -= nudgedTooFarDown;
        }

        // Now just read off the bits
        oo0 bits = new oo0(matrixWidth, matrixHeight);
        for (int y = 0; y < matrixHeight; y++) {
            // Each module is sampled at its top-left corner plus the nudge.
            int iOffset = top + (int) (y * moduleSize);
            for (int x = 0; x < matrixWidth; x++) {
                if (image.e(left + (int) (x * moduleSize), iOffset)) {
                    bits.k(x, y);
                }
            }
        }
        return bits;
    }

    /**
     * Walks diagonally from the top-left black pixel. Five color changes cross the finder
     * pattern's 1:1:3:1:1 bands, which span seven modules. A 70 pixel walk gives a module size of
     * 10. Reaching the image edge first throws.
     */
    public static float computeModuleSize(int[] leftTopBlack, oo0 image) throws NotFoundException {
        int height = image.h();
        int width = image.j();
        int x = leftTopBlack[0];
        int y = leftTopBlack[1];
        boolean inBlack = true;
        int transitions = 0;
        while (x < width && y < height) {
            if (inBlack != image.e(x, y)) {
                if (++transitions == 5) {
                    break;
                }
                inBlack = !inBlack;
            }
            x++;
            y++;
        }
        if (x == width || y == height) {
            throw NotFoundException.getNotFoundInstance();
        }
        return (x - leftTopBlack[0]) / 7.0f;
    }

}

/*
 * Holds one decoded barcode: its text, raw bytes, bit count, format, corner points, metadata and
 * creation time. Points and metadata can grow after construction through the add and put methods.
 * The three constructors chain down to the full one, filling in the bit count and time when they
 * are omitted.
 */
package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.ResultMetadataType;

import java.util.EnumMap;
import java.util.Map;

public final class BarcodeResult {
    public final String text;
    public final byte[] rawBytes;
    public final int numBits;
    public Point2F[] resultPoints;
    public final BarcodeFormat format;
    public Map<ResultMetadataType, Object> resultMetadata;
    public final long timestamp;

    public BarcodeResult(String text, byte[] rawBytes, Point2F[] resultPoints, BarcodeFormat format) {
        // Stamps the result with the current wall-clock time in milliseconds.
        this(text, rawBytes, resultPoints, format, System.currentTimeMillis());
    }

    public BarcodeResult(String text, byte[] rawBytes, Point2F[] resultPoints, BarcodeFormat format, long timestamp) {
        // The bit count is derived as 8 bits per raw byte, so 3 bytes give 24 and null bytes give
        // 0.
        this(text, rawBytes, rawBytes == null ? 0 : 8 * rawBytes.length, resultPoints, format, timestamp);
    }

    public BarcodeResult(String text, byte[] rawBytes, int numBits, Point2F[] resultPoints, BarcodeFormat format, long timestamp) {
        this.text = text;
        this.rawBytes = rawBytes;
        this.numBits = numBits;
        this.resultPoints = resultPoints;
        this.format = format;
        this.resultMetadata = null;
        this.timestamp = timestamp;
    }

    public String getText() {
        return text;
    }

    public byte[] getRawBytes() {
        return rawBytes;
    }

    public BarcodeFormat getFormat() {
        return format;
    }

    public Map<ResultMetadataType, Object> getResultMetadata() {
        return resultMetadata;
    }

    /**
     * The first non-null map is kept as given rather than copied. Later calls and
     * putResultMetadata then write into that caller's map, so it must accept puts. A null argument
     * is ignored.
     */
    public void addResultMetadata(Map<ResultMetadataType, Object> map) {
        if (map != null) {
            if (this.resultMetadata == null) {
                this.resultMetadata = map;
                return;
            }
            this.resultMetadata.putAll(map);
        }
    }

    public void putResultMetadata(ResultMetadataType type, Object value) {
        // The map is created lazily as an EnumMap keyed by ResultMetadataType when nothing has
        // been added yet.
        if (this.resultMetadata == null) {
            this.resultMetadata = new EnumMap<>(ResultMetadataType.class);
        }
        this.resultMetadata.put(type, value);
    }

    /**
     * With no points yet, the argument is adopted as is, even if it is null. Otherwise a non-empty
     * array is appended after the existing points, so 4 old points plus 2 new ones give 6. Empty
     * or null additions leave the points unchanged.
     */
    public void addResultPoints(Point2F[] newPoints) {
        if (this.resultPoints == null) {
            this.resultPoints = newPoints;
        } else if (newPoints != null && newPoints.length > 0) {
            Point2F[] allPoints = new Point2F[(this.resultPoints.length + newPoints.length)];
            System.arraycopy(this.resultPoints, 0, allPoints, 0, this.resultPoints.length);
            System.arraycopy(newPoints, 0, allPoints, this.resultPoints.length, newPoints.length);
            this.resultPoints = allPoints;
        }
    }

    public Point2F[] getResultPoints() {
        return resultPoints;
    }

    @Override
    public String toString() {
        return text;
    }
}

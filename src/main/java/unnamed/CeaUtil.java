package unnamed;

public final class CeaUtil {
    public static void parsePayloads(long pts, ParsableByteArray seiBuffer, TrackOutput[] outputs) {
        // Each payload is a type then a size, both read by readExtendedSize, followed by size
        // bytes of data.
        while (seiBuffer.a() > 1) {
            // Parse payload type.
            int payloadType = CeaUtil.readExtendedSize(seiBuffer);
            // Parse payload size.
            int payloadSize = CeaUtil.readExtendedSize(seiBuffer);
            if (payloadSize == -1 || payloadSize > seiBuffer.a()) {
                // Invalid payload size: discard the remaining data in the buffer.
                seiBuffer.J(seiBuffer.d());
            } else if (isA53CaptionPayload(payloadType, payloadSize, seiBuffer)) {
                // Skip the 8-byte prefix.
                seiBuffer.K(8);
                // Only the low 5 bits are kept, so ccCount is 0 to 31.
                int ccCount = seiBuffer.x() & 0x1F;
                // em_data (1 byte).
                seiBuffer.K(1);
                // Each cc entry is 3 bytes, so ccCount 5 gives 15. The final skip removes what
                // follows the 10 header bytes and the sample: payloadSize 30 leaves 30 - (10 + 15)
                // = 5 bytes.
                int sampleLength = 3 * ccCount;
                int sampleStartPosition = seiBuffer.c();
                // Output the sample data.
                for (TrackOutput output : outputs) {
                    // Rewound before each output so every output receives the same sample bytes.
                    seiBuffer.J(sampleStartPosition);
                    output.b(seiBuffer, sampleLength);
                    output.c(pts, 1, sampleLength, 0, null);
                }
                // Skip the rest of the payload.
                seiBuffer.K(payloadSize - (10 /* prefix length */ + sampleLength));
            } else {
                seiBuffer.K(payloadSize);
            }
        }
    }

    /**
     * Returns whether the provided {@code payloadType} and {@code payloadLength} indicate an A/53
     * caption payload. The read position of {@code payload} is left unchanged.
     */
    public static boolean isA53CaptionPayload(int payloadType, int payloadLength,
                                               ParsableByteArray payload) {
        // Needs type 4 and at least 8 bytes before the header fields below are read.
        if (payloadType != 4 || payloadLength < 8) {
            return false;
        }

        int startPosition = payload.c();
        int countryCode = payload.x();
        int providerCode = payload.D();
        int userIdentifier = payload.i();
        int userDataTypeCode = payload.x();

        // Reset the payload read position.
        payload.J(startPosition);
        return countryCode == 181
                && providerCode == 49
                && userIdentifier == 1195456820
                && userDataTypeCode == 3;
    }

    /**
     * Reads and returns the next variable length integer, consuming the data in the process.
     * If there is not enough data, -1 is returned.
     */
    public static int readExtendedSize(ParsableByteArray seiBuffer) {
        int sizeIdentifier = 0;
        while (true) {
            if (seiBuffer.a() == 0) {
                return -1;
            }
            int next = seiBuffer.x();
            // Each 0xFF byte adds 255 and reads on. For example, FF FF 05 gives 255 + 255 + 5 =
            // 515.
            sizeIdentifier += next;
            if (next != 0xFF) {
                break;
            }
        }
        return sizeIdentifier;
    }
}

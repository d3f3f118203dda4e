package unnamed;

import java.util.List;

/**
 * A subtitle decoder for DVB subtitles.
 */
public final class DvbSubtitleDecoder extends TextSubtitleDecoder {

    public final DvbDecoderCore decoder;

    /**
     * @param initializationData The initialization data for the decoder. The first element holds
     *                           the subtitle id followed by the ancillary id.
     */
    public DvbSubtitleDecoder(List<byte[]> initializationData) {
        super("DvbDecoder");
        // Only the first initialization entry is read. Its first two unsigned shorts are the
        // subtitle id, then the ancillary id.
        ParsableByteArray buffer = new ParsableByteArray(initializationData.get(0));
        int subtitleId = buffer.readUnsignedShort();
        int ancillaryId = buffer.readUnsignedShort();
        decoder = new DvbDecoderCore(subtitleId, ancillaryId);
    }

    @Override
    public FixedPeriodProvider decodeSubtitle(byte[] data, int size, boolean reset) {
        // Resetting first keeps decoder state from earlier data out of this sample.
        if (reset) {
            decoder.reset();
        }
        return new FixedPeriodProvider(decoder.decode(data, size));
    }

}

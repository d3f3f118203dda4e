package unnamed;

import com.google.android.exoplayer2.util.Util;
import java.io.IOException;

/**
 * Extractor for raw ADTS audio. It exposes no seeking and feeds input to an AdtsReader in chunks
 * of up to 200 bytes.
 */
public final class AdtsExtractor implements Extractor2 {

    public static final ItemArrayProvider FACTORY = new ItemArrayProvider() {
        @Override
        public Extractor2[] getItems() {
            return new Extractor2[]{new AdtsExtractor()};
        }
    };

    private static final int MAX_PACKET_SIZE = 200;

    /**
     * Maximum length of data read for sniffing in bytes.
     */
    private static final int MAX_SNIFF_BYTES = 8 * 1024;

    /**
     * Maximum number of frames to consider for sniffing.
     */
    private static final int MAX_SNIFF_FRAMES = 4;

    /**
     * 'ID3' identifier at the beginning of the ID3 tag.
     */
    public static final int ID3_TAG = Util.getIntegerCodeForString("ID3");

    /**
     * Header size for the ID3 tag.
     */
    private static final int ID3_TAG_HEADER_SIZE = 10;

    public final AdtsReader adtsReader;
    public final long timeUs;
    public final ParsableByteArray packetBuffer;

    public boolean started;

    /**
     * Creates a new extractor for ADTS bitstreams.
     */
    public AdtsExtractor() {
        this(0L);
    }

    /**
     * Creates a new extractor for ADTS bitstreams, using the specified {@code firstSampleTimestampUs}
     * as the timestamp of the first sample in the stream.
     *
     * @param firstSampleTimestampUs The timestamp to assign to the first sample in the stream.
     */
    public AdtsExtractor(long firstSampleTimestampUs) {
        timeUs = firstSampleTimestampUs;
        adtsReader = new AdtsReader(true);
        packetBuffer = new ParsableByteArray(MAX_PACKET_SIZE);
    }

    @Override
    public void seek(long position, long timeUs) {
        // The next read restarts the reader's packet at the first-sample timestamp.
        started = false;
        adtsReader.seek();
    }

    @Override
    public void init(PageController output) {
        adtsReader.init(output, new TsPayloadReader.TrackIdGenerator(0, 1));
        output.unbindView();
        output.bindView(new SeekMap.UnseekableSeekMap(-9223372036854775807L));
    }

    @Override
    public int read(StreamInput input, SequenceHolder seekPosition)
            throws IOException, InterruptedException {
        // A short read is still fed to the reader. Only -1 ends the stream, and every other read
        // returns 0.
        int bytesRead = input.read(packetBuffer.data, 0, MAX_PACKET_SIZE);
        if (bytesRead == -1) {
            // End of input.
            return -1;
        }

        // Feed whatever data we have to the reader, regardless of whether the read finished or not.
        packetBuffer.setPosition(0);
        packetBuffer.setLimit(bytesRead);

        if (!started) {
            adtsReader.packetStarted(timeUs, true);
            started = true;
        }

        adtsReader.consume(packetBuffer);
        return 0;
    }

    /**
     * Peeks from the beginning of the input to determine if there is any ID3 TAG and if there are
     * enough valid ADTS frames.
     */
    @Override
    public boolean sniff(StreamInput input) throws IOException, InterruptedException {
        // Skips any leading ID3 tags, then searches the next 8 KiB for a run of ADTS frames.
        int startPos = 0;
        ParsableByteArray scratch = new ParsableByteArray(ID3_TAG_HEADER_SIZE);
        BitReader3 scratchBits = new BitReader3(scratch.data);

        while (true) {
            // Read the ID3 header and increase the peek position and offset.
            input.readExactly(scratch.data, 0, ID3_TAG_HEADER_SIZE);
            scratch.setPosition(0);
            if (scratch.readUnsignedInt24() != ID3_TAG) {
                // Not an ID3 tag.
                break;
            }
            scratch.skipBytes(3); // Skip version and flags.

            int length = scratch.readSynchSafeInt();
            // A tag with length 1000 moves startPos forward by 1010, which is the header plus the
            // body.
            startPos += ID3_TAG_HEADER_SIZE + length;

            // Skip the ID3 tag data.
            input.advancePeekPosition(length);
        }
        // Reset peek position to just after the ID3 tags.
        input.resetPeekPosition();
        input.advancePeekPosition(startPos);

        int headerPos = startPos;
        while (true) {
            int validFramesCount = 0;
            int validFrameSize = 0;
            while (true) {
                input.readExactly(scratch.data, 0, 2);
                scratch.setPosition(0);
                // The mask keeps the 12 sync bits and the two layer bits. The masked value must
                // show all sync bits set and layer 0, while the version and protection bits may
                // take any value.
                if ((scratch.readUnsignedShort() & 0xFFF6) != 0xFFF0) {
                    // Invalid sync byte pattern.
                    // Reset peek position to the next potential syncword byte.
                    input.resetPeekPosition();
                    // Each new candidate offset restarts the frame count and size sum.
                    headerPos++;
                    if (headerPos - startPos >= MAX_SNIFF_BYTES) {
                        return false;
                    }
                    input.advancePeekPosition(headerPos);
                    break;
                }
                // We have already verified the sync word; accept the stream once enough frames were seen.
                if (++validFramesCount >= MAX_SNIFF_FRAMES && validFrameSize > 188) {
                    return true;
                }
                input.readExactly(scratch.data, 0, 4);
                // These 4 bytes are header bytes 2 to 5, so bit 14 here is header bit 30, where
                // the 13-bit frame length starts.
                scratchBits.setBitPosition(14);
                // Calculate frames size including the header.
                int frameSize = scratchBits.readBits(13);
                // The length includes the 6 header bytes already peeked. A value of 6 or less
                // cannot move the peek position forward.
                if (frameSize <= 6) {
                    return false;
                }
                // Skip past the frame in case we haven't read it yet.
                input.advancePeekPosition(frameSize - 6);
                validFrameSize += frameSize;
            }
        }
    }

    @Override
    public void release() {
        // Do nothing
    }

}

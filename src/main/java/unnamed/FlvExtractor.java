/*
 * Parses an FLV stream as a state machine: first the file header, then a loop of skipping pending
 * bytes, reading an 11-byte tag header and handling the tag body. Audio tags (type 8) and video
 * tags (type 9) go to readers created from page views of output. A script tag (type 18) goes to
 * the metadata reader to learn the duration. read and the helper methods share the parser state,
 * the pending skip count and the current tag fields, and each helper sets the next state. init
 * must run before read, because readFileHeader and the tag handlers use output.
 */
package unnamed;

import com.google.android.exoplayer2.util.Util;
import java.io.IOException;

/**
 * Extracts FLV data, including audio and video tags.
 */
public final class FlvExtractor implements Extractor2 {

    /**
     * Factory for {@link FlvExtractor} instances.
     */
    public static final ItemArrayProvider FACTORY = new ItemArrayProvider() {
        @Override
        public Extractor2[] getItems() {
            return new Extractor2[]{new FlvExtractor()};
        }
    };

    /**
     * Parser states.
     */
    private static final int STATE_READING_FLV_HEADER = 1;
    private static final int STATE_SKIPPING_TO_TAG_HEADER = 2;
    private static final int STATE_READING_TAG_HEADER = 3;
    private static final int STATE_READING_TAG_DATA = 4;

    /**
     * The three-byte signature packed into an int, so it can be compared directly with
     * readUnsignedInt24.
     */
    public static final int FLV_TAG = Util.getIntegerCodeForString("FLV");

    /**
     * Four bytes are enough for every field that sniff reads.
     */
    public final ParsableByteArray scratch;
    public final ParsableByteArray flvHeaderBuffer;
    public final ParsableByteArray tagHeaderBuffer;
    public final ParsableByteArray tagDataBuffer;
    public final FlvMetadataReader metadataReader;

    /**
     * Set by init; receives the page views for the readers and the seek map once the duration is
     * known or given up on.
     */
    public PageController output;

    /**
     * parserState holds one of the STATE_ constants. pendingSkipBytes counts bytes to drop before
     * the next tag header. The three tag fields describe the header read most recently.
     */
    public int parserState;
    public int pendingSkipBytes;
    public int tagType;
    public int tagDataSize;
    public long tagTimestampUs;

    public boolean durationSet;
    /**
     * Holds -9223372036854775807L until setupTimestamps fixes it at the first audio or video tag;
     * it is added to every media tag's timestamp.
     */
    public long firstTimestampUs;

    public com.google.android.exoplayer2.extractor.flv.a_2 audioReader;
    public com.google.android.exoplayer2.extractor.flv.b videoReader;

    public FlvExtractor() {
        scratch = new ParsableByteArray(4);
        flvHeaderBuffer = new ParsableByteArray(9);
        tagHeaderBuffer = new ParsableByteArray(11);
        tagDataBuffer = new ParsableByteArray();
        metadataReader = new FlvMetadataReader();
        parserState = STATE_READING_FLV_HEADER;
        firstTimestampUs = -9223372036854775807L;
    }

    // Extractor2 implementation.
    @Override
    public boolean sniff(StreamInput input) throws IOException, InterruptedException {
        // Four checks run in order: the FLV signature, the header flags, the data offset, and a
        // zero size at that offset.
        input.readExactly(scratch.data, 0, 3);
        scratch.setPosition(0);
        if (scratch.readUnsignedInt24() != FLV_TAG) {
            return false;
        }

        input.readExactly(scratch.data, 0, 2);
        scratch.setPosition(0);
        // The short spans the version byte and the flags byte, and the 0xFA mask tests only the
        // flags byte. Bits other than 0x04 and 0x01 must be clear, and the version byte is not
        // checked.
        if ((scratch.readUnsignedShort() & 0xFA) != 0) {
            return false;
        }

        input.readExactly(scratch.data, 0, 4);
        scratch.setPosition(0);
        // The offset counts from the start of the file, so it gives the total header length.
        int dataOffset = scratch.readUnsignedIntToInt();

        // Going back to the start and then forward by the offset lands on the first
        // previous-tag-size field, which must be 0. With a typical offset of 9, this checks bytes
        // 9 to 12.
        input.resetPeekPosition();
        input.advancePeekPosition(dataOffset);
        input.readExactly(scratch.data, 0, 4);
        scratch.setPosition(0);
        return scratch.readUnsignedIntToInt() == 0;
    }

    @Override
    public void init(PageController output) {
        this.output = output;
    }

    @Override
    public void release() {
        // Do nothing
    }

    @Override
    public void seek(long position, long timeUs) {
        // A seek restarts at the file header and clears the timestamp base, so the next media tag
        // rebases it; durationSet and the readers are kept.
        parserState = STATE_READING_FLV_HEADER;
        firstTimestampUs = -9223372036854775807L;
        pendingSkipBytes = 0;
    }

    @Override
    public int read(StreamInput input, SequenceHolder seekPosition) throws IOException, InterruptedException {
        // States advance until a tag is consumed (return 0) or the input ends at a header (return
        // -1). Skipped tags just continue the loop.
        while (true) {
            switch (parserState) {
                case STATE_READING_FLV_HEADER:
                    if (!readFileHeader(input)) {
                        return -1;
                    }
                    break;
                case STATE_SKIPPING_TO_TAG_HEADER:
                    skipTag(input);
                    break;
                case STATE_READING_TAG_HEADER:
                    if (!readTagHeader(input)) {
                        return -1;
                    }
                    break;
                case STATE_READING_TAG_DATA:
                    if (processTag(input)) {
                        return 0;
                    }
                    break;
                default:
                    throw new IllegalStateException();
            }
        }
    }

    // Internal methods.

    public final boolean readFileHeader(StreamInput input) throws IOException, InterruptedException {
        if (!input.readFullyAllowingEnd(flvHeaderBuffer.data, 0, 9, true)) {
            return false;
        }
        flvHeaderBuffer.setPosition(0);
        flvHeaderBuffer.skipBytes(4); // FLV and version tag

        int typeFlags = flvHeaderBuffer.readUnsignedByte();
        boolean hasAudio = (typeFlags & 0x04) != 0; // 4 == 0b100
        boolean hasVideo = (typeFlags & 0x01) != 0; // 1 == 0b001
        // Readers are created only once, so a header read again after a seek reuses them.
        if (hasAudio && audioReader == null) {
            audioReader = new com.google.android.exoplayer2.extractor.flv.a_2(output.createPageView(8, 1));
        }
        if (hasVideo && videoReader == null) {
            videoReader = new com.google.android.exoplayer2.extractor.flv.b(output.createPageView(9, 2));
        }
        output.unbindView();
        // Skip extra header bytes.
        pendingSkipBytes = flvHeaderBuffer.readUnsignedIntToInt() - 9 + 4;
        parserState = STATE_SKIPPING_TO_TAG_HEADER;

        return true;
    }

    public final boolean processTag(StreamInput input) throws IOException, InterruptedException {
        boolean wasConsumed;
        // A media tag is only consumed when its reader exists. If the header flags had no audio
        // bit, audio tags fall through to the skip branch.
        if (tagType == 8 && audioReader != null) {
            setupTimestamps();
            // The body buffer is passed together with the tag timestamp shifted by the base from
            // setupTimestamps.
            audioReader.a(readTagData(input), firstTimestampUs + tagTimestampUs);
            wasConsumed = true;
        } else if (tagType == 9 && videoReader != null) {
            setupTimestamps();
            videoReader.a(readTagData(input), firstTimestampUs + tagTimestampUs);
            wasConsumed = true;
        } else if (tagType == 18 && !durationSet) {
            metadataReader.consume(readTagData(input), tagTimestampUs);
            long durationUs = metadataReader.getDurationUs();
            // Binds a seek map only when the metadata held a duration. Otherwise the first media
            // tag binds one with an unknown duration through setupTimestamps.
            if (durationUs != -9223372036854775807L) {
                output.bindView(new SeekMap.UnseekableSeekMap(durationUs));
                durationSet = true;
            }
            wasConsumed = true;
        } else {
            // A skipped tag returns false, so read continues its loop instead of reporting
            // progress.
            input.skipFully(tagDataSize);
            wasConsumed = false;
        }
        // Every tag body is followed by a 4-byte previous-tag-size field, which the next state
        // skips.
        pendingSkipBytes = 4;
        parserState = STATE_SKIPPING_TO_TAG_HEADER;
        return wasConsumed;
    }

    public final ParsableByteArray readTagData(StreamInput input) throws IOException, InterruptedException {
        // The buffer grows to the larger of double its capacity and the tag size, and is reused
        // otherwise. Starting from capacity 0, a 500-byte tag allocates 500 bytes, and a later
        // 600-byte tag allocates 1000.
        if (tagDataSize > tagDataBuffer.capacity()) {
            tagDataBuffer.reset(new byte[Math.max(tagDataBuffer.capacity() * 2, tagDataSize)], 0);
        } else {
            tagDataBuffer.setPosition(0);
        }
        tagDataBuffer.setLimit(tagDataSize);
        input.readFully(tagDataBuffer.data, 0, tagDataSize);
        return tagDataBuffer;
    }

    public final boolean readTagHeader(StreamInput input) throws IOException, InterruptedException {
        if (!input.readFullyAllowingEnd(tagHeaderBuffer.data, 0, 11, true)) {
            // We've reached the end of the stream.
            return false;
        }

        tagHeaderBuffer.setPosition(0);
        tagType = tagHeaderBuffer.readUnsignedByte();
        // The body size is 24 bits. The timestamp is 24 low bits plus an extension byte as the
        // high 8 bits, in milliseconds, and multiplying by 1000 gives microseconds. Bytes 00 01 00
        // with extension 01 give 0x01000100 ms.
        tagDataSize = tagHeaderBuffer.readUnsignedInt24();
        tagTimestampUs = tagHeaderBuffer.readUnsignedInt24();
        tagTimestampUs = ((tagHeaderBuffer.readUnsignedByte() << 24) | tagTimestampUs) * 1000L;
        tagHeaderBuffer.skipBytes(3); // streamId, always 0

        parserState = STATE_READING_TAG_DATA;
        return true;
    }

    public final void skipTag(StreamInput input) throws IOException, InterruptedException {
        input.skipFully(pendingSkipBytes);
        pendingSkipBytes = 0;
        parserState = STATE_READING_TAG_HEADER;
    }

    public final void setupTimestamps() {
        if (!durationSet) {
            // The first media tag seen before any duration binds an unseekable map with the
            // unknown-duration value, so output always gets a seek map.
            output.bindView(new SeekMap.UnseekableSeekMap(-9223372036854775807L));
            durationSet = true;
        }

        if (firstTimestampUs == -9223372036854775807L) {
            // Without a duration, the negated first timestamp becomes the base, so output starts
            // at zero: a first tag at 5000000 µs gives a base of -5000000, and that tag is emitted
            // at 0. With a duration, timestamps are kept as read.
            firstTimestampUs = (metadataReader.getDurationUs() == -9223372036854775807L) ? -tagTimestampUs : 0;
        }
    }

}

/*
 * Picks one of three bitstream readers by probing the first page of the input, then forwards every
 * read and seek to that reader. Probing reads a page header, requires header-type bit 0x02, takes
 * up to eight body bytes and asks each reader in turn whether they match. The reader is chosen
 * during sniff or on the first read, and the output track is created once before the first
 * delegated read.
 */
package unnamed;

import com.google.android.exoplayer2.ParserException;

import java.io.IOException;

/**
 * Probes the first page header to pick a matching bitstream reader and delegates reading to it.
 */
public class BitstreamProbeExtractor  implements Extractor2 {

    /**
     * Each call returns a new one-element array holding a fresh extractor, so instances never
     * share a delegate.
     */
    public static final ItemArrayProvider FACTORY = new ItemArrayProvider() {
        @Override
        public Extractor2[] getItems() {
            return new Extractor2[] {new BitstreamProbeExtractor()};
        }
    };

    public PageController output;
    public boolean outputInitialized;
    public BitstreamReader delegate;

    @Override
    public void init(PageController output) {
        this.output = output;
    }

    @Override
    public boolean sniff(StreamInput input) throws IOException, InterruptedException {
        // Probing also stores the matched reader in delegate, so after a successful sniff read
        // skips a second probe; a ParserException counts as no match, while other IOExceptions
        // propagate.
        try {
            return probeBitstreamType(input);
        } catch (ParserException e) {
            return false;
        }
    }

    @Override
    public int read(StreamInput input, SeekPositionHolder seekPosition)
            throws IOException, InterruptedException {
        if (delegate == null) {
            if (!probeBitstreamType(input)) {
                throw new ParserException("Failed to determine bitstream type");
            }
            input.resetPeekPosition();
        }
        // Guarded so that track 0 is created and setup is finished only once, on the first read,
        // before the delegate is initialised with it.
        if (!outputInitialized) {
            TrackSink trackOutput = output.createTrack(0,  1);
            output.finishTrackSetup();
            delegate.init(output, trackOutput);
            outputInitialized = true;
        }
        return delegate.read(input, seekPosition);
    }

    @Override
    public void seek(long position, long timeUs) {
        BitstreamReader delegate = this.delegate;
        if (delegate != null) {
            delegate.seek(position, timeUs);
        }
    }

    @Override
    public void release() {
        // do nothing
    }

    /**
     * The first matching reader wins, and each check gets the scratch buffer rewound to 0 because
     * the previous check may have moved its position; a 3-byte body gives a 3-byte buffer, a
     * 100-byte body still only 8.
     */
    public final boolean probeBitstreamType(StreamInput input) throws IOException, InterruptedException {
        final PageHeader header = new PageHeader();
        if (header.readHeader(input, true)
                && (header.headerType & 0x02) == 0x02) {
            final int bytesSearched = Math.min(header.bodySize, 8);
            final ScratchBuffer scratch = new ScratchBuffer(bytesSearched);
            input.readExactly(scratch.data, 0, bytesSearched);
            if (PrimaryBitstreamReader.verifyBitstreamType(rewindBuffer(scratch))) {
                delegate = new PrimaryBitstreamReader();
            } else if (SecondaryBitstreamReader.verifyBitstreamType(rewindBuffer(scratch))) {
                delegate = new SecondaryBitstreamReader();
            } else if (TertiaryBitstreamReader.verifyBitstreamType(rewindBuffer(scratch))) {
                delegate = new TertiaryBitstreamReader();
            } else {
                return false;
            }
            return true;
        }
        return false;
    }

    public static ScratchBuffer rewindBuffer(ScratchBuffer buffer) {
        buffer.setPosition(0);
        return buffer;
    }
}

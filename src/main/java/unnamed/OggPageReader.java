package unnamed;

import java.io.IOException;
import java.util.Arrays;

/**
 * Reads and returns an ogg packet, handling packets that span pages and multiple packets per page.
 */
public final class OggPageReader {

    private final OggPageHeader header;
    private final ParsableByteArray payload;

    private int segmentIndex;

    private boolean packetComplete;
    private int pos;

    public OggPageReader() {
        header = new OggPageHeader();
        // 65025 is 255 × 255: a page holds at most 255 segments of at most 255 bytes each.
        payload = new ParsableByteArray(new byte[65025], 0); // Maximum length of payload
        segmentIndex = -1;
    }

    /**
     * Returns the header for the current page. The header will only be populated once readPacket has
     * successfully been called.
     */
    public OggPageHeader getHeader() {
        return header;
    }

    public ParsableByteArray getPayload() {
        return payload;
    }

    public void trimPayload() {
        if (payload.data.length == 65025) {
            return;
        }
        // An enlarged buffer is shrunk back to 65025 bytes unless more than that is held.
        payload.data = Arrays.copyOf(payload.data, Math.max(65025, payload.limit()));
    }

    public boolean readPacket(StreamInput input) throws IOException, InterruptedException {
        Preconditions3.checkArgument(input != null);
        if (packetComplete) {
            packetComplete = false;
            payload.reset();
        }

        while (!packetComplete) {
            if (segmentIndex < 0) {
                if (!header.populate(input, true)) {
                    return false;
                }
                int segmentIndex = 0;
                int bytesToSkip = header.headerSize;
                // With nothing read yet, a packet continued from the previous page is skipped
                if ((header.headerType & 0x01) == 0x01 && payload.limit() == 0) {
                    bytesToSkip += readSegmentLength(0);
                    // Moves past the segments of the continued packet, whose bytes were added to
                    // bytesToSkip.
                    segmentIndex += pos;
                }
                input.skipFully(bytesToSkip);
                this.segmentIndex = segmentIndex;
            }

            int size = readSegmentLength(segmentIndex);
            // This local shadows the field. It is the index just past the segments read, and the
            // field takes its value below.
            int segmentIndex = this.segmentIndex + pos;
            if (size > 0) {
                // The data array is enlarged to exactly fit when the read would pass its length.
                if (payload.data.length < payload.limit() + size) {
                    payload.data = Arrays.copyOf(payload.data, payload.limit() + size);
                }
                input.readFully(payload.data, payload.limit(), size);
                payload.setLimit(payload.limit() + size);
                // A final segment shorter than 255 ends the packet. Exactly 255 at the end of a
                // page means the packet continues on the next page.
                packetComplete = header.segmentTable[segmentIndex - 1] != 255;
            }
            if (segmentIndex == this.header.segmentCount) {
                this.segmentIndex = -1;
            } else {
                this.segmentIndex = segmentIndex;
            }
        }
        return true;
    }

    public void reset() {
        header.reset();
        payload.reset();
        segmentIndex = -1;
        packetComplete = false;
    }

    // Sums segment lengths from startSegment until a segment shorter than 255 ends the packet;
    // pos holds the number of segments read.
    private int readSegmentLength(int startSegment) {
        int size = 0;
        pos = 0;
        int current;
        do {
            // Stops at the end of the segment table. For example, segments [255, 255, 10] starting
            // at 0 give size 520 with pos 3.
            if (startSegment + pos >= header.segmentCount) {
                break;
            }
            current = header.segmentTable[startSegment + pos];
            size += current;
            pos++;
        } while (current == 255);
        return size;
    }

}

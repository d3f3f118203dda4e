/*
 * Finds byte positions inside an Ogg stream lying between startPosition and endPosition, using
 * page granule positions. The state field drives read. State 0 jumps near the end of the range.
 * State 1 reads the last page's granule into totalGranules. State 2 runs a narrowing search for
 * the granule that seek stored. State 3 means nothing is left to do. read returns a byte position
 * the caller must move to before calling again, or -(granule + 2) when a search has settled on a
 * page, or -1 when idle. One pageHeader instance is reused for every page parse. OggSeekMap turns
 * times into estimated positions once totalGranules is known.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;

public final class OggSeeker implements Extractor {
    public final long endPosition;
    /**
     * highPosition and highGranule, with lowPosition and lowGranule, bound the byte window and
     * granule window still being searched; resetSearchBounds restores them to the whole range.
     */
    public long highGranule;
    public long highPosition;
    public final OggPageHeader pageHeader = new OggPageHeader();
    public long pageStartPosition;
    public final OggStreamReader streamReader;
    public long totalGranules;
    public long lowGranule;
    public long lowPosition;
    public final long startPosition;
    /**
     * 0 means the end has not been probed yet, 1 means the last page should be read, 2 means a
     * seek search is running, 3 means the seeker is idle.
     */
    public int state;
    /**
     * Holds the target granule from seek, not a byte offset; 0 means seek to the very start.
     */
    public long targetPosition;

    public class OggSeekMap implements SeekMap {
        public OggSeekMap() {
        }

        @Override
        public long getDurationUs() {
            return OggSeeker.this.streamReader.convertGranuleToTime(OggSeeker.this.totalGranules);
        }

        @Override
        public long getSeekPosition(long timeUs) {
            if (timeUs == 0) {
                return OggSeeker.this.startPosition;
            }
            long targetGranule = OggSeeker.this.streamReader.convertTimeToGranule(timeUs);
            // Starts 30000 bytes before the linear estimate so the search begins a little early;
            // OggSeekMap is only created when totalGranules is nonzero, so this division never
            // sees zero.
            return OggSeeker.this.interpolateSeekPosition(OggSeeker.this.startPosition, targetGranule, 30000);
        }

        @Override
        public boolean isSeekable() {
            return true;
        }
    }

    public OggSeeker(long startPosition, long endPosition, OggStreamReader streamReader, int firstPayloadPageSize, long firstPayloadPageGranulePosition) {
        boolean z = false;
        // Requires 0 <= startPosition < endPosition.
        if (startPosition >= 0 && endPosition > startPosition) {
            z = true;
        }
        MediaAssertions.checkArgument(z);
        this.streamReader = streamReader;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        // When the first payload page covers the whole range, its granule is the total, so the
        // end-of-stream scan is skipped and the seeker starts idle.
        if (firstPayloadPageSize == endPosition - startPosition) {
            this.totalGranules = firstPayloadPageGranulePosition;
            this.state = 3;
            return;
        }
        this.state = 0;
    }

    @Override
    public SeekMap getSeekMap() {
        // No seek map until the total granule count is known, since duration and interpolation
        // both need it.
        return this.totalGranules != 0 ? new OggSeekMap() : null;
    }

    @Override
    public long seek(long timeUs) {
        boolean z = false;
        // Seeking is only allowed once the total is known (state 2 or 3).
        if (this.state == 3 || this.state == 2) {
            z = true;
        }
        MediaAssertions.checkArgument(z);
        this.targetPosition = timeUs == 0 ? 0 : this.streamReader.convertTimeToGranule(timeUs);
        this.state = 2;
        resetSearchBounds();
        return this.targetPosition;
    }

    @Override
    public long read(StreamInput input) throws IOException, InterruptedException {
        switch (this.state) {
            case 0:
                this.pageStartPosition = input.getPosition();
                this.state = 1;
                // the last page is searched for within the final 65307 bytes
                long lastPageSearchPosition = this.endPosition - 65307;
                if (lastPageSearchPosition > this.pageStartPosition) {
                    return lastPageSearchPosition;
                }
                // After reading the total, the returned pageStartPosition sends the caller back to
                // where the stream was first seen.
                break;
            case 1:
                break;
            case 2:
                long granule = 0;
                if (this.targetPosition != 0) {
                    // A non-negative result is a byte position to jump to before the next read
                    // call; a negative one encodes the granule of a found page, so -502 decodes to
                    // 500.
                    long position = searchPage(this.targetPosition, input);
                    if (position >= 0) {
                        return position;
                    }
                    // Walks forward from the found page to the last page whose granule is still
                    // below the target.
                    granule = skipToPageOfTargetGranule(input, this.targetPosition, -(position + 2));
                }
                this.state = 3;
                return -(granule + 2);
            case 3:
                return -1;
            default:
                throw new IllegalStateException();
        }
        this.totalGranules = readGranuleOfLastPage(input);
        this.state = 3;
        return this.pageStartPosition;
    }

    /**
     * Linear estimate: startPosition + range * targetGranule / totalGranules - offset, clamped to
     * [startPosition, endPosition - 1]. With a range of 0 to 1,000,000, a total of 100,000, a
     * target of 50,000 and an offset of 30000, the result is 470000. The parameter shadows the
     * field of the same name; only the clamp uses the field.
     */
    public final long interpolateSeekPosition(long startPosition, long targetGranule, long offset) {
        long j = this.startPosition;
        long startPosition2 = startPosition + ((((this.endPosition - this.startPosition) * targetGranule) / this.totalGranules) - offset);
        if (startPosition2 >= this.startPosition) {
            j = startPosition2;
        }
        startPosition = j;
        return startPosition >= this.endPosition ? this.endPosition - 1 : startPosition;
    }

    public void resetSearchBounds() {
        this.lowPosition = this.startPosition;
        this.highPosition = this.endPosition;
        this.lowGranule = 0;
        this.highGranule = this.totalGranules;
    }

    public long readGranuleOfLastPage(StreamInput input) throws IOException, InterruptedException {
        skipToNextPage(input);
        this.pageHeader.reset();
        // Parses page after page until one has bit 4 of its type set or the input reaches
        // endPosition; the granule of the last page parsed is returned.
        while ((this.pageHeader.type & 4) != 4 && input.getPosition() < this.endPosition) {
            this.pageHeader.populate(input, false);
            input.skipFully(this.pageHeader.headerSize + this.pageHeader.bodySize);
        }
        return this.pageHeader.granulePosition;
    }

    public void skipToNextPage(StreamInput input) throws IOException, InterruptedException {
        if (!seekToNextPage(input, this.endPosition)) {
            throw new EOFException();
        }
    }

    public boolean seekToNextPage(StreamInput input, long limit) throws IOException, InterruptedException {
        // Searching up to limit + 3 lets a capture pattern that starts just before limit still be
        // read whole.
        long searchLimit = Math.min(limit + 3, this.endPosition);
        int peekLength = 2048;
        byte[] buffer = new byte[2048];
        while (true) {
            if (input.getPosition() + peekLength > searchLimit) {
                peekLength = (int) (searchLimit - input.getPosition());
                // Fewer than 4 bytes left cannot hold a pattern, so the search fails.
                if (peekLength < 4) {
                    return false;
                }
            }
            input.peekFully(buffer, 0, peekLength, false);
            for (int i = 0; i < peekLength - 3; i++) {
                // "OggS" capture pattern
                if (buffer[i] == 79 && buffer[i + 1] == 103 && buffer[i + 2] == 103 && buffer[i + 3] == 83) {
                    // Leaves the input at the first byte of the page.
                    input.skipFully(i);
                    return true;
                }
            }
            // Advancing by 3 bytes less than the peek lets a pattern split across two chunks be
            // found in the next chunk; after a 2048-byte miss, the last 3 bytes are peeked again.
            input.skipFully(peekLength - 3);
        }
    }

    public long skipToPageOfTargetGranule(StreamInput input, long targetGranule, long currentGranule) throws IOException, InterruptedException {
        this.pageHeader.populate(input, false);
        // Returns currentGranule unchanged when the first page parsed already reaches the target.
        long granule = currentGranule;
        while (this.pageHeader.granulePosition < targetGranule) {
            input.skipFully(this.pageHeader.headerSize + this.pageHeader.bodySize);
            granule = this.pageHeader.granulePosition;
            this.pageHeader.populate(input, false);
        }
        input.resetPeekPosition();
        return granule;
    }

    public long searchPage(long targetGranule, StreamInput input) throws IOException, InterruptedException {
        // A collapsed window means the search is over; lowGranule is returned in the negative
        // -(granule + 2) form.
        if (this.lowPosition == this.highPosition) {
            return -(this.lowGranule + 2);
        }
        long currentPosition = input.getPosition();
        if (!seekToNextPage(input, this.highPosition)) {
            // If no page follows the current position and the window cannot shrink further, the
            // stream has no readable page; otherwise the caller is sent back to lowPosition.
            if (this.lowPosition == currentPosition) {
                throw new IOException("No ogg page can be found.");
            }
            return this.lowPosition;
        }
        this.pageHeader.populate(input, false);
        input.resetPeekPosition();
        long pageGranule = this.pageHeader.granulePosition;
        long granuleDistance = targetGranule - pageGranule;
        int pageSize = this.pageHeader.headerSize + this.pageHeader.bodySize;
        // A page at or before the target and at most 72000 granules behind it is close enough: the
        // page is skipped and its granule reported as the result.
        if (granuleDistance >= 0 && granuleDistance <= 72000) {
            input.skipFully(pageSize);
            return -(this.pageHeader.granulePosition + 2);
        }
        // A page past the target becomes the new upper bound; a page before it moves the lower
        // bound to the end of that page.
        if (granuleDistance < 0) {
            this.highPosition = currentPosition;
            this.highGranule = pageGranule;
        } else {
            this.lowPosition = input.getPosition() + pageSize;
            this.lowGranule = this.pageHeader.granulePosition;
            // When the remaining window plus this page is under 100000 bytes, the page is accepted
            // rather than searched further.
            if ((this.highPosition - this.lowPosition) + pageSize < 100000) {
                input.skipFully(pageSize);
                return -(this.lowGranule + 2);
            }
        }
        // Under 100000 bytes the window is collapsed onto lowPosition; the next call returns
        // lowGranule through the first check.
        if (this.highPosition - this.lowPosition < 100000) {
            this.highPosition = this.lowPosition;
            return this.lowPosition;
        }
        // Steps back one page when the target lies ahead and two pages when it lies behind, then
        // adds the granule distance scaled by bytes per granule in the window. For example, a page
        // at 400000 of size 4000, a distance of +100000 and a window of 600000 bytes over
        // 1,200,000 granules give 396000 + 50000 = 446000, clamped to [lowPosition, highPosition -
        // 1].
        long pageOffset = pageSize * (granuleDistance > 0 ? 1L : 2L);
        long nextPosition = input.getPosition() - pageOffset;
        return Math.min(Math.max(nextPosition + granuleDistance * (this.highPosition - this.lowPosition) / (this.highGranule - this.lowGranule), this.lowPosition), this.highPosition - 1);
    }
}

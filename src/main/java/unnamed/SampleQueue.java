/*
 * Circular queue of sample metadata kept in parallel arrays of times, offsets, sizes, flags,
 * crypto data, formats and source ids, grown by 1000 slots whenever it fills. Writers call
 * setFormat and then commitSample; readers move readIndex through read, advanceTo, advanceToEnd
 * and rewind. discardSamples drops samples from the front and discardUpstreamSamples drops them
 * from the back. startIndex is the slot of the oldest sample, length and readIndex count from it,
 * and discardedCount turns them into absolute indices. Flag bit 1 marks a keyframe.
 */
package unnamed;

import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.Format;

public final class SampleQueue {
    public int capacity;
    public rx9.a_2[] cryptoInfos;
    public int discardedCount;
    public Format format;
    public int[] flags;
    public int length;
    public long[] offsets;
    /**
     * Next sample to read, counted from startIndex, between 0 and length.
     */
    public int readIndex;
    public int[] sizes;
    public int sourceId;
    public int[] sourceIds;
    public int startIndex;
    public long[] timesUs;
    /**
     * Largest time among samples dropped from the front, or Long.MIN_VALUE when none have been
     * dropped.
     */
    public long upstreamDiscardTimeUs = Long.MIN_VALUE;
    public long largestQueuedTimeUs = Long.MIN_VALUE;
    public boolean upstreamKeyframeRequired = true;
    public boolean upstreamFormatRequired = true;
    public Format[] formats = new Format[1000];

    /**
     * Out-parameter that read fills with the size, offset and crypto data of the sample it
     * returns.
     */
    public static final class SampleExtras {
        public rx9.a_2 cryptoInfo;
        public int size;
        public long offset;
    }

    public SampleQueue() {
        this.capacity = 1000;
        this.sourceIds = new int[1000];
        this.offsets = new long[1000];
        this.timesUs = new long[1000];
        this.flags = new int[1000];
        this.sizes = new int[1000];
        this.cryptoInfos = new rx9.a_2[1000];
    }

    public void reset(boolean resetUpstreamFormat) {
        // Only counters and flags are reset; stored array entries stay until overwritten, and
        // capacity keeps any growth.
        this.length = 0;
        this.discardedCount = 0;
        this.startIndex = 0;
        this.readIndex = 0;
        this.upstreamKeyframeRequired = true;
        this.upstreamDiscardTimeUs = Long.MIN_VALUE;
        this.largestQueuedTimeUs = Long.MIN_VALUE;
        if (resetUpstreamFormat) {
            this.format = null;
            this.upstreamFormatRequired = true;
        }
    }

    public synchronized long getLargestQueuedTimestampUs() {
        return this.largestQueuedTimeUs;
    }

    /**
     * Null marks the format as required again and returns false. Returns true only when the new
     * format differs from the current one by Util.areEqual.
     */
    public synchronized boolean setFormat(Format format) {
        if (format == null) {
            this.upstreamFormatRequired = true;
            return false;
        }
        this.upstreamFormatRequired = false;
        if (Util.areEqual(format, this.format)) {
            return false;
        }
        this.format = format;
        return true;
    }

    public synchronized boolean hasNextSample() {
        return this.readIndex != this.length;
    }

    public synchronized int advanceTo(long timeUs, boolean toKeyframe, boolean allowEndOfQueue) {
        int relativeIndex = getRelativeIndex(this.readIndex);
        // Requires a next sample, a timeUs not before it, and a timeUs within the largest queued
        // time unless allowEndOfQueue is set. With unread times 0, 10, 20 and 30 and a timeUs of
        // 25, findSampleIndex returns 2, so readIndex moves by 2 and the sample at 20 is read
        // next.
        if (hasNextSample() && timeUs >= this.timesUs[relativeIndex]
                && (timeUs <= this.largestQueuedTimeUs || allowEndOfQueue)) {
            int advanceCount = findSampleIndex(relativeIndex, this.length - this.readIndex, timeUs, toKeyframe);
            if (advanceCount == -1) {
                return -1;
            }
            this.readIndex += advanceCount;
            return advanceCount;
        }
        return -1;
    }

    public synchronized int advanceToEnd() {
        int skipCount = this.length - this.readIndex;
        this.readIndex = this.length;
        return skipCount;
    }

    public int getReadIndex() {
        return this.discardedCount + this.readIndex;
    }

    public int getWriteIndex() {
        return this.discardedCount + this.length;
    }

    public synchronized Format getUpstreamFormat() {
        return this.upstreamFormatRequired ? null : this.format;
    }

    public synchronized void rewind() {
        this.readIndex = 0;
    }

    /**
     * Returns -5 after putting a format in the holder, -4 after filling the buffer or, once
     * loading has finished, setting flag 4 on it, and -3 when nothing was written.
     */
    public synchronized int read(FormatHolder formatHolder, InputBuffer buffer, boolean formatRequired, boolean loadingFinished, Format unadjustedUpstreamFormat, SampleExtras extrasHolder) {
        if (!hasNextSample()) {
            if (!loadingFinished) {
                Format format = this.format;
                // With nothing queued and loading unfinished, a format is offered only if one is
                // stored and it is either required or differs by reference from the caller's.
                if (format == null || (!formatRequired && format == unadjustedUpstreamFormat)) {
                    return -3;
                }
                formatHolder.format = format;
                return -5;
            }
            buffer.setFlags(4);
            return -4;
        }
        int relativeIndex = getRelativeIndex(this.readIndex);
        // A format change is returned before its sample; readIndex stays, so the sample comes on
        // the next call.
        if (formatRequired || this.formats[relativeIndex] != unadjustedUpstreamFormat) {
            formatHolder.format = this.formats[relativeIndex];
            return -5;
        } else if (!buffer.isUnallocated()) {
            buffer.timeUs = this.timesUs[relativeIndex];
            buffer.setFlags(this.flags[relativeIndex]);
            // The sample's size, offset and crypto data go to the extras holder; only this branch
            // advances readIndex.
            extrasHolder.size = this.sizes[relativeIndex];
            extrasHolder.offset = this.offsets[relativeIndex];
            extrasHolder.cryptoInfo = this.cryptoInfos[relativeIndex];
            this.readIndex++;
            return -4;
        } else {
            return -3;
        }
    }

    public synchronized void commitSample(long timeUs, int sampleFlags, long offset, int size, rx9.a_2 cryptoData) {
        if (this.upstreamKeyframeRequired) {
            // After a reset, samples without flag bit 1 are silently dropped until one with it
            // arrives.
            if ((sampleFlags & 1) == 0) {
                return;
            }
            this.upstreamKeyframeRequired = false;
        }
        MediaAssertions.checkState(!this.upstreamFormatRequired);
        updateLargestQueuedTimeUs(timeUs);
        int relativeIndex = getRelativeIndex(this.length);
        this.timesUs[relativeIndex] = timeUs;
        this.offsets[relativeIndex] = offset;
        this.sizes[relativeIndex] = size;
        this.flags[relativeIndex] = sampleFlags;
        this.cryptoInfos[relativeIndex] = cryptoData;
        // Each sample keeps the format and source id that were current when it was committed.
        this.formats[relativeIndex] = this.format;
        this.sourceIds[relativeIndex] = this.sourceId;
        int i = this.length + 1;
        this.length = i;
        int i2 = this.capacity;
        // When full, the arrays grow by 1000 and are unrolled so the oldest sample moves to slot
        // 0; with capacity 1000 and startIndex 300, slots 300 to 999 become 0 to 699 and slots 0
        // to 299 become 700 to 999.
        if (i == i2) {
            int i3 = i2 + 1000;
            int[] newSourceIds = new int[i3];
            long[] newOffsets = new long[i3];
            long[] newTimesUs = new long[i3];
            int[] newFlags = new int[i3];
            int[] newSizes = new int[i3];
            rx9.a_2[] newCryptoInfos = new rx9.a_2[i3];
            Format[] newFormats = new Format[i3];
            int beforeWrap = i2 - this.startIndex;
            System.arraycopy(this.offsets, this.startIndex, newOffsets, 0, beforeWrap);
            System.arraycopy(this.timesUs, this.startIndex, newTimesUs, 0, beforeWrap);
            System.arraycopy(this.flags, this.startIndex, newFlags, 0, beforeWrap);
            System.arraycopy(this.sizes, this.startIndex, newSizes, 0, beforeWrap);
            System.arraycopy(this.cryptoInfos, this.startIndex, newCryptoInfos, 0, beforeWrap);
            System.arraycopy(this.formats, this.startIndex, newFormats, 0, beforeWrap);
            System.arraycopy(this.sourceIds, this.startIndex, newSourceIds, 0, beforeWrap);
            int afterWrap = this.startIndex;
            System.arraycopy(this.offsets, 0, newOffsets, beforeWrap, afterWrap);
            System.arraycopy(this.timesUs, 0, newTimesUs, beforeWrap, afterWrap);
            System.arraycopy(this.flags, 0, newFlags, beforeWrap, afterWrap);
            System.arraycopy(this.sizes, 0, newSizes, beforeWrap, afterWrap);
            System.arraycopy(this.cryptoInfos, 0, newCryptoInfos, beforeWrap, afterWrap);
            System.arraycopy(this.formats, 0, newFormats, beforeWrap, afterWrap);
            System.arraycopy(this.sourceIds, 0, newSourceIds, beforeWrap, afterWrap);
            this.offsets = newOffsets;
            this.timesUs = newTimesUs;
            this.flags = newFlags;
            this.sizes = newSizes;
            this.cryptoInfos = newCryptoInfos;
            this.formats = newFormats;
            this.sourceIds = newSourceIds;
            // readIndex needs no change because it counts from startIndex, and length equals the
            // old capacity because the queue was exactly full.
            this.startIndex = 0;
            this.length = this.capacity;
            this.capacity = i3;
        }
    }

    public synchronized void updateLargestQueuedTimeUs(long largestQueuedTimeUs) {
        this.largestQueuedTimeUs = Math.max(this.largestQueuedTimeUs, largestQueuedTimeUs);
    }

    public synchronized boolean seekTo(long timeUs) {
        if (this.length == 0) {
            // An empty queue accepts any time after everything discarded from the front.
            return timeUs > this.upstreamDiscardTimeUs;
        } else if (Math.max(this.upstreamDiscardTimeUs, getLargestTimestamp(this.readIndex)) >= timeUs) {
            return false;
        } else {
            // Reached only when timeUs is after both the front-discarded times and the largest
            // time found by scanning back from the read position to its nearest keyframe;
            // otherwise seekTo returns false.
            int searchLength = this.length;
            int relativeIndex = getRelativeIndex(searchLength - 1);
            // Walks back from the newest sample, no further than readIndex, past samples at or
            // after timeUs, which are then dropped; with unread times 0, 10, 20 and 30 and a
            // timeUs of 15, searchLength ends at 2, so 20 and 30 are discarded.
            while (searchLength > this.readIndex && this.timesUs[relativeIndex] >= timeUs) {
                searchLength--;
                relativeIndex--;
                if (relativeIndex == -1) {
                    relativeIndex = this.capacity - 1;
                }
            }
            discardUpstreamSamples(this.discardedCount + searchLength);
            return true;
        }
    }

    public synchronized long discardToRead() {
        if (this.readIndex == 0) {
            return -1L;
        }
        return discardSamples(this.readIndex);
    }

    public synchronized long discardToEnd() {
        if (this.length == 0) {
            return -1L;
        }
        return discardSamples(this.length);
    }

    public long discardUpstreamSamples(int discardFromIndex) {
        // Only unread samples may be dropped, which checkArgument enforces.
        int discardCount = getWriteIndex() - discardFromIndex;
        MediaAssertions.checkArgument(discardCount >= 0 && discardCount <= this.length - this.readIndex);
        this.length -= discardCount;
        // The new largest queued time comes from the kept samples back to their nearest keyframe,
        // but never falls below the front-discarded times.
        this.largestQueuedTimeUs = Math.max(this.upstreamDiscardTimeUs, getLargestTimestamp(this.length));
        int i = this.length;
        // Returns the end offset of the last kept sample, or 0 when none remain.
        if (i != 0) {
            int relativeIndex = getRelativeIndex(i - 1);
            return this.offsets[relativeIndex] + this.sizes[relativeIndex];
        }
        return 0L;
    }

    public synchronized long skipTo(long timeUs, boolean toKeyframe, boolean allowEndOfQueue) {
        if (this.length != 0) {
            if (timeUs >= this.timesUs[this.startIndex]) {
                // When allowEndOfQueue is set and unread samples remain, the search covers samples
                // up to and including the next unread one; otherwise it covers every held sample.
                int searchLength = (!allowEndOfQueue || this.readIndex == this.length) ? this.length : this.readIndex + 1;
                int sampleIndex = findSampleIndex(this.startIndex, searchLength, timeUs, toKeyframe);
                if (sampleIndex == -1) {
                    return -1L;
                }
                // findSampleIndex returns the match's offset, so exactly the samples before it are
                // discarded and the match becomes the first sample.
                return discardSamples(sampleIndex);
            }
        }
        return -1L;
    }

    public final long discardSamples(int discardCount) {
        this.upstreamDiscardTimeUs = Math.max(this.upstreamDiscardTimeUs, getLargestTimestamp(discardCount));
        this.length -= discardCount;
        this.discardedCount += discardCount;
        this.startIndex += discardCount;
        int i = this.startIndex;
        int i2 = this.capacity;
        if (i >= i2) {
            this.startIndex = i - i2;
        }
        int i3 = this.readIndex - discardCount;
        this.readIndex = i3;
        if (i3 < 0) {
            this.readIndex = 0;
        }
        if (this.length == 0) {
            // With nothing left, returns the end of the last discarded sample, which sits in the
            // slot just before startIndex; i2 holds the capacity.
            int lastSampleIndex = this.startIndex == 0 ? i2 - 1 : this.startIndex - 1;
            return this.offsets[lastSampleIndex] + this.sizes[lastSampleIndex];
        }
        return this.offsets[this.startIndex];
    }

    public final int getRelativeIndex(int offset) {
        int relativeIndex = this.startIndex + offset;
        // Valid for offsets below capacity; with capacity 1000, startIndex 900 and offset 150 the
        // slot is 50.
        return relativeIndex < this.capacity ? relativeIndex : relativeIndex - this.capacity;
    }

    public final int findSampleIndex(int relativeStartIndex, int length, long timeUs, boolean keyframe) {
        int sampleCount = -1;
        int searchIndex = relativeStartIndex;
        // Stops at the first time after timeUs, so later samples are not checked even if they are
        // earlier in time; returns the last matching offset (keyframes only, if asked) or -1.
        for (int i = 0; i < length && this.timesUs[searchIndex] <= timeUs; i++) {
            if (!keyframe || (this.flags[searchIndex] & 1) != 0) {
                sampleCount = i;
            }
            searchIndex++;
            if (searchIndex == this.capacity) {
                searchIndex = 0;
            }
        }
        return sampleCount;
    }

    public final long getLargestTimestamp(int length) {
        if (length == 0) {
            return Long.MIN_VALUE;
        }
        // Scans back from offset length-1 and stops at the first keyframe; with times 0, 10, 20
        // and 15, where only 0 and 20 are keyframes, a length of 4 gives 20.
        long largestTimestampUs = Long.MIN_VALUE;
        int relativeSampleIndex = getRelativeIndex(length - 1);
        int i = 0;
        while (i < length) {
            largestTimestampUs = Math.max(largestTimestampUs, this.timesUs[relativeSampleIndex]);
            if ((this.flags[relativeSampleIndex] & 1) == 0) {
                relativeSampleIndex--;
                i++;
                if (relativeSampleIndex == -1) {
                    relativeSampleIndex = this.capacity - 1;
                }
            } else {
                return largestTimestampUs;
            }
        }
        return largestTimestampUs;
    }
}

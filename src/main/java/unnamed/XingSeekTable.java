/*
 * Maps between playback time and byte position in an MP3 stream using the Xing header: parse reads
 * the frame count and an optional 100-entry table of contents, and the two lookups interpolate
 * linearly in that table in opposite directions. Without a table, every seek lands just after the
 * Xing frame and every position maps to time zero.
 */
package unnamed;

import com.google.android.exoplayer2.util.Util;

/**
 * Provides seek map using the XING header frame.
 */
public final class XingSeekTable implements SeekMaps.SeekMap {
    public final long dataStartPosition;
    public final int xingFrameSize;
    public final long durationUs;
    public final long dataSize;
    public final long[] tableOfContents;

    /**
     * Returns an instance constructed from the given payload, or {@code null} if the payload
     * holds no frame count.
     *
     * @param inputLength  The length of the stream in bytes, or -1 if unknown.
     * @param position     Position of first frame in file.
     * @param header       The mpeg audio header associated with the frame.
     * @param frame        The payload containing the seek data.
     */
    public static XingSeekTable parse(long inputLength, long position, FrameHeader header,
                                      ParsableByteArray frame) {
        int samplesPerFrame = header.samplesPerFrame;
        int sampleRate = header.sampleRate;
        // The first int is the flags word: bit 0x01 means a frame count follows, and bits 0x02 and
        // 0x04 together mean the byte count and the table follow; otherwise parse returns null or
        // a table-less instance.
        int samplesPerFrameHeaderSize = frame.readInt();
        if ((samplesPerFrameHeaderSize & 0x01) == 0x01) {
            int frameCount = frame.readUnsignedIntToInt();
            if (frameCount != 0) {
                // Duration is frames times samples per frame in microseconds over the sample rate;
                // for example 1000 frames of 1152 samples at 44100 Hz give 1152000000000 / 44100,
                // about 26122448 us.
                long durationUs = Util.scaleLargeTimestamp(frameCount,
                        samplesPerFrame * 1000000L, sampleRate);
                if ((samplesPerFrameHeaderSize & 0x06) != 0x06) {
                    // Frame count but no seek table.
                    return new XingSeekTable(position, header.frameSize, durationUs);
                }
                long dataSize = frame.readUnsignedIntToInt();
                // Each entry is a byte from 0 to 255 giving the data offset, in 256ths of
                // dataSize, at the entry's index as a percent of the duration.
                long[] seekTable = new long[100];
                for (int i = 0; i < 100; i++) {
                    seekTable[i] = frame.readUnsignedByte();
                }
                if (inputLength != -1L && inputLength != position + dataSize) {
                    new StringBuilder().append("XING data size mismatch: ").append(inputLength).append(", ").append(position + dataSize);
                }
                return new XingSeekTable(position, header.frameSize, durationUs, dataSize, seekTable);
            }
        }
        return null;
    }

    public XingSeekTable(long dataStart, int xingFrameSize, long durationUs) {
        this(dataStart, xingFrameSize, durationUs, -1L, null);
    }

    public XingSeekTable(long dataStart, int xingFrameSize, long durationUs, long dataSize,
                         long[] seekTable) {
        this.dataStartPosition = dataStart;
        this.xingFrameSize = xingFrameSize;
        this.durationUs = durationUs;
        this.dataSize = dataSize;
        this.tableOfContents = seekTable;
    }

    @Override
    public boolean isSeekable() {
        return tableOfContents != null;
    }

    @Override
    public long getPosition(long timeUs) {
        if (!isSeekable()) {
            return dataStartPosition + xingFrameSize;
        }
        // Example: durationUs 10000000 and timeUs 2500000 give percent 25.0; with entries 25 and
        // 26 at 60 and 64 the fraction is 0, so offsetPercent is 60, and dataSize 1000000 gives
        // round(60 / 256 * 1000000) = 234375.
        double percent = (timeUs * 100d) / durationUs;
        double offsetPercent;
        if (percent <= 0.0) {
            offsetPercent = 0.0;
        } else if (percent >= 100.0) {
            offsetPercent = 256.0;
        } else {
            int prevTableIndex = (int) percent;
            long[] seekTable = tableOfContents;

            double prev = seekTable[prevTableIndex];
            // Past the last entry the table is taken to end at 256, the full data size.
            double next = prevTableIndex == 99 ? 256 : seekTable[prevTableIndex + 1];
            // Linearly interpolate between the two surrounding entries.
            offsetPercent = prev + (next - prev) * (percent - prevTableIndex);
        }
        long position =
                Util.constrainValue(
                        Math.round((offsetPercent / 256) * dataSize), xingFrameSize, dataSize - 1);
        return dataStartPosition + position;
    }

    @Override
    public long getDurationUs() {
        return durationUs;
    }

    @Override
    public long getTimeUs(long position) {
        long offsetPosition = position - dataStartPosition;
        if (!isSeekable() || offsetPosition <= xingFrameSize) {
            return 0;
        }
        double offsetFirstDerivativePercent = (offsetPosition * 256d) / dataSize;
        // Finds the entry at or just below the offset on the 0 to 256 scale, never an index below
        // 0.
        int nextTableIndex =
                Util.binarySearchFloor(
                        tableOfContents,
                        (long) offsetFirstDerivativePercent,
                        true,
                        true);
        long previousTimeUs = getTimeUsForTableIndex(nextTableIndex);
        long previousOffsetFirstDerivativePercent = tableOfContents[nextTableIndex];
        long nextTimeUs = getTimeUsForTableIndex(nextTableIndex + 1);
        long nextOffsetFirstDerivativePercent =
                (nextTableIndex == 99) ? 256 : tableOfContents[nextTableIndex + 1];
        double timeUsOffsetFromPrevious = 0.0;
        // Equal neighbouring entries would make the divisor zero, so the time then stays at the
        // lower entry's time.
        if (previousOffsetFirstDerivativePercent != nextOffsetFirstDerivativePercent) {
            // Use the current offset and the surrounding entries to estimate the time
            // by linearly interpolating.
            timeUsOffsetFromPrevious =
                    (offsetFirstDerivativePercent - previousOffsetFirstDerivativePercent)
                            / (nextOffsetFirstDerivativePercent - previousOffsetFirstDerivativePercent);
        }
        return previousTimeUs + Math.round(timeUsOffsetFromPrevious * (nextTimeUs - previousTimeUs));
    }

    public final long getTimeUsForTableIndex(int tableIndex) {
        // Index 100, reached when the floor index is 99, gives the full duration.
        return (durationUs * tableIndex) / 100;
    }
}

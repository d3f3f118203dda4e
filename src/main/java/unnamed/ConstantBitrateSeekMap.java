package unnamed;

import com.google.android.exoplayer2.util.Util;

/**
 * Seek map for a constant bitrate stream, where byte offset and time are linear: bytes = timeUs *
 * bitrate / 8,000,000.
 */
public final class ConstantBitrateSeekMap implements ExtractorOutputs.b {

    public final long dataStartPosition;
    public final int bitrate;
    public final int blockSize;
    public final long dataSize;
    public final long durationUs;

    /**
     * Constructs an instance.
     *
     * @param inputLength The length of the stream in bytes, or -1 if the length is unknown.
     * @param firstFramePosition The position of the first frame in the stream.
     * @param headerData The first frame header data.
     */
    public ConstantBitrateSeekMap(long inputLength, long firstFramePosition, FrameHeader headerData) {
        this.dataStartPosition = firstFramePosition;
        this.blockSize = headerData.frameSize;
        bitrate = headerData.bitrate;
        if (inputLength == -1L) {
            // unknown length: no data size and an unset duration
            dataSize = -1L;
            durationUs = -9223372036854775807L;
        } else {
            dataSize = inputLength - firstFramePosition;
            durationUs = getTimeUsAtPosition(inputLength);
        }
    }

    @Override
    public boolean isSeekable() {
        return dataSize != -1L;
    }

    @Override
    public long getDurationUs() {
        return durationUs;
    }

    @Override
    public long getPosition(long timeUs) {
        if (dataSize == -1L) {
            return dataStartPosition;
        }
        // For example, 128000 bps at 1,000,000 us gives 16000 bytes. The result is rounded down to
        // a whole block and clamped to the start of the last block.
        long positionOffset = (timeUs * bitrate) / (1000000L * 8);
        positionOffset = Util.constrainValue((positionOffset / blockSize) * blockSize, 0, dataSize - blockSize);
        return dataStartPosition + positionOffset;
    }

    @Override
    public long getTimeUsAtPosition(long position) {
        // Positions before the data start map to 0. At 128000 bps, 16000 bytes past the start
        // gives 1,000,000 us.
        return Math.max(0, position - dataStartPosition) * 1000000L * 8 / bitrate;
    }

}

/*
 * Maps playback time in microseconds to and from byte positions in a stream of fixed-size sample
 * blocks. setRange sets startOffset and dataSize, which timeToByteOffset, getDurationUs and
 * hasData read, so it must run before their results mean anything. The format fields are fixed at
 * construction.
 */
package unnamed;

public final class SampleTimeline implements SeekableSource {

    public final int channelCount;
    public final int frameRate;
    public final int timeScale;
    public final int blockSize;
    public final int bytesPerSample;
    public final int bufferCount;

    public long dataSize;
    public long startOffset;

    public SampleTimeline(int channelCount, int frameRate, int timeScale, int blockSize, int bytesPerSample, int bufferCount) {
        this.channelCount = channelCount;
        this.frameRate = frameRate;
        this.timeScale = timeScale;
        this.blockSize = blockSize;
        this.bytesPerSample = bytesPerSample;
        this.bufferCount = bufferCount;
    }

    public int getBytesPerSecond() {
        // For example, 2 bytes per sample at 44100 frames and 2 channels gives 176400.
        return bytesPerSample * frameRate * channelCount;
    }

    @Override
    public boolean isSeekable() {
        return true;
    }

    @Override
    public long timeToByteOffset(long timeUs) {
        // With timeScale 176400, blockSize 4, startOffset 44 and dataSize 1000, 5000 us gives 882,
        // which is aligned down to 880 and lies inside the range, so 924 is returned.
        long position = timeUs * timeScale / 1000000;
        // Align down to a whole block and keep the position inside the data range
        position = position / blockSize * blockSize;
        position = ValueUtil.constrain(position, 0L, dataSize - blockSize);
        return startOffset + position;
    }

    public int getBlockSize() {
        return blockSize;
    }

    public int getBufferCount() {
        return bufferCount;
    }

    public int getChannelCount() {
        return channelCount;
    }

    public long byteOffsetToTimeUs(long byteOffset) {
        return byteOffset * 1000000 / timeScale;
    }

    @Override
    public long getDurationUs() {
        // Whole blocks times a million over frameRate: 1000 bytes in 4-byte blocks at 44100 gives
        // 250 blocks and 5668 us, with integer division dropping the remainder.
        return dataSize / blockSize * 1000000 / frameRate;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public boolean hasData() {
        // Reads as empty until setRange has given a nonzero start and a nonzero length.
        return startOffset != 0 && dataSize != 0;
    }

    public void setRange(long start, long end) {
        startOffset = start;
        dataSize = end - start;
    }
}

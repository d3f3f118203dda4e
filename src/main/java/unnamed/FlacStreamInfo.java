/*
 * Decodes the fixed-width STREAMINFO fields from a byte array with a bit reader and derives a bit
 * rate and a duration from them.
 */
package unnamed;

/**
 * Encapsulates STREAMINFO block: sample rate, channels, etc...
 *
 */
public final class FlacStreamInfo {
 
  public final int minBlockSize, maxBlockSize;
  public final int minFrameSize, maxFrameSize;
  public final int sampleRate;
  public final int channels;
  public final int bitsPerSample;
  public final long totalSamples;
 
  /**
   * Read STREAMINFO metadata block
   */
  public FlacStreamInfo(byte[] data, int streamInfoOffset) {
    BitReader3 reader = new BitReader3(data);
    // The offset is in bytes while the reader counts bits, hence the factor 8.
    reader.setPosition(8 * streamInfoOffset);
    minBlockSize = reader.readBits(16);
    maxBlockSize = reader.readBits(16);
    minFrameSize = reader.readBits(24);
    maxFrameSize = reader.readBits(24);
    sampleRate = reader.readBits(20);
    // Both fields are stored minus one, so a raw value of 1 means 2 channels.
    channels = reader.readBits(3) + 1;
    bitsPerSample = reader.readBits(5) + 1;
    // The 36-bit sample count is read as 4 high bits then 32 low bits, each masked to long so the
    // low part is not sign-extended.
    totalSamples = (reader.readBits(4) & 0xFL) << 32
        | (reader.readBits(32) & 0xFFFFFFFFL);
  }
 
  public int getBitRate() {
    return sampleRate * bitsPerSample;
  }
 
  public long getDurationMicros() {
    // For example, 441000 samples at 44100 Hz gives 10000000 microseconds; a sampleRate of 0
    // throws ArithmeticException.
    return totalSamples * 1000000L / sampleRate;
  }
}

/*
 * Reads a WAV stream as one raw audio track. The first read parses the header and publishes the
 * track format. Whenever the header has no data position yet, the read skips to the samples and
 * publishes the header as the seek map. Every read then appends up to 32768 bytes to the track,
 * emits the whole frames as one sample, and carries any partial frame over in pendingBytes.
 */
package unnamed;

import android.media.MediaCodec;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.util.MimeTypes;

import java.io.IOException;

/**
 * Extracts data from WAV byte streams.
 */
public final class WavExtractor implements Extractor2 {

  public static final ItemArrayProvider FACTORY = new ItemArrayProvider() {
    @Override
    public Extractor2[] getItems() {
      return new Extractor2[] {new WavExtractor()};
    }
  };

  /**
   * Arbitrary maximum input size of 32kB.
   */
  private static final int MAX_INPUT_SIZE = 32768;

  public ExtractorOutput output;
  public TrackOutput trackOutput;
  public SampleTimeline wavHeader;

  public int pendingBytes;
  public int bytesPerFrame;

  @Override
  public boolean sniff(StreamInput input) throws IOException, InterruptedException {
    return WavHeaderReader.peek(input) != null;
  }

  @Override
  public void init(ExtractorOutput output) {
    this.output = output;
    trackOutput = output.track(0, 1);
    wavHeader = null;
    // Only track 0 is ever created, so the track list is closed straight away.
    output.endTracks();
  }

  @Override
  public void seek(long position, long timeUs) {
    // Bytes of a partial frame from the old position are dropped, so frame alignment restarts at
    // the new position.
    pendingBytes = 0;
  }

  @Override
  public int read(StreamInput input, SequenceHolder seekPosition)
      throws IOException, InterruptedException {
    if (wavHeader == null) {
      wavHeader = WavHeaderReader.peek(input);
      if (wavHeader == null) {
        throw new ParserException("Unsupported or unrecognized wav header.");
      }
      trackOutput.format(Format.createAudioSampleFormat(null, MimeTypes.AUDIO_RAW,
          null, wavHeader.getBytesPerSecond(), MAX_INPUT_SIZE, wavHeader.getChannelCount(),
          wavHeader.getFrameRate(), wavHeader.getBufferCount(), null, null,
          0, null));
      bytesPerFrame = wavHeader.getBlockSize();
    }
    if (!wavHeader.hasData()) {
      WavHeaderReader.skipToData(input, wavHeader);
      output.seekMap(wavHeader);
    }

    // Asks for at most MAX_INPUT_SIZE - pendingBytes, so pending and new bytes together never
    // exceed one 32768-byte sample; a result of -1 means the input has ended.
    int bytesAppended = trackOutput.sampleData(input, MAX_INPUT_SIZE - pendingBytes, true);
    if (bytesAppended != -1) {
      pendingBytes += bytesAppended;
    }

    // Write any complete frames to the output, and update pendingBytes.
    int pendingFrames = pendingBytes / bytesPerFrame;
    if (pendingFrames > 0) {
      // With block size 4 and 10 pending bytes, 2 frames (8 bytes) are emitted, timed from the
      // stream offset of the oldest pending byte. The last 2 bytes stay pending and are passed as
      // the offset after the sample.
      long timeUs = wavHeader.byteOffsetToTimeUs(input.getPosition() - pendingBytes);
      int size = pendingFrames * bytesPerFrame;
      pendingBytes -= size;
      trackOutput.sampleMetadata(timeUs, MediaCodec.BUFFER_FLAG_KEY_FRAME, size, pendingBytes, null);
    }
    return bytesAppended == -1 ? -1 : 0;
  }

  @Override
  public void release() {
    // Do nothing.
  }

}

package unnamed;

import com.google.android.exoplayer2.Format;

/* Reads AC-3 audio elementary streams. */
public final class Ac3Reader implements StreamConsumer {
  /**
   * States cycle FINDING_SYNC, READING_HEADER, READING_SAMPLE, then back to FINDING_SYNC after
   * each frame.
   */
  private static final int STATE_FINDING_SYNC = 0;
  private static final int STATE_READING_HEADER = 1;
  private static final int STATE_READING_SAMPLE = 2;

  public final String language;

  /* Holds the 128-byte header, including the sync word. */
  public final ParsableByteArray headerBytes;
  public final BitReader3 headerBits;

  /**
   * Kept across consume calls, so a sync word, header or frame may span several input buffers.
   */
  public int state;
  public TrackOutput output;

  // Whether the last byte read was the first byte of the sync word.
  public boolean seenByte;

  public String formatId;
  public Format format;
  public int frameSize;
  public int bytesRead;
  public long frameDurationUs;
  public long timeUs;

  public Ac3Reader() {
    this(null);
  }

  /**
   * headerBytes and headerBits share one 128-byte array, so bytes copied in through headerBytes
   * are what parseHeader reads bit by bit.
   */
  public Ac3Reader(String language) {
    headerBits = new BitReader3(new byte[128]);
    headerBytes = new ParsableByteArray(headerBits.data);
    state = STATE_FINDING_SYNC;
    this.language = language;
  }

  /**
   * Resets parsing state but keeps timeUs, which only seekTo and finished frames change.
   */
  @Override
  public void start() {
    state = STATE_FINDING_SYNC;
    bytesRead = 0;
    seenByte = false;
  }

  @Override
  public void stop() {}

  @Override
  public void seekTo(long pt, boolean allowTimestampAdjust) {
    // Only sets the timestamp for the next frame; the parsing state is left as it is.
    timeUs = pt;
  }

  @Override
  public void bind(PageController output, TsPayloadReader.TrackIdGenerator idGenerator) {
    idGenerator.generateNewId();
    formatId = idGenerator.getIdText();
    this.output = output.createPageView(idGenerator.getCurrentId(), 1);
  }

  @Override
  public void consume(ParsableByteArray data) {
    while (data.bytesLeft() > 0) {
      switch (state) {
        case STATE_FINDING_SYNC:
          if (findSyncWord(data)) {
            // The sync word has been consumed, so put it back at the start of the header.
            state = STATE_READING_HEADER;
            headerBytes.data[0] = 0x0B;
            headerBytes.data[1] = 0x77;
            // The two sync bytes are already stored, so the header read resumes at offset 2.
            bytesRead = 2;
          }
          break;
        case STATE_READING_HEADER:
          if (readBytes(data, headerBytes.data, 128)) {
            parseHeader();
            headerBytes.setPosition(0);
            // The whole header, sync word included, is sent as sample data. bytesRead is 128 when
            // sample reading starts, so frameSize counts from the sync word.
            output.sampleData(headerBytes, 128);
            state = STATE_READING_SAMPLE;
          }
          break;
        case STATE_READING_SAMPLE:
          // Limited by both the input left and the rest of the frame. For example, with frameSize
          // 768 and 128 bytes read, up to 640 more are taken.
          int bytesToRead = Math.min(data.bytesLeft(), frameSize - bytesRead);
          output.sampleData(data, bytesToRead);
          bytesRead += bytesToRead;
          if (bytesRead == frameSize) {
            output.sampleMetadata(timeUs, 1, frameSize, 0, null);
            timeUs += frameDurationUs;
            state = STATE_FINDING_SYNC;
          }
          break;
      }
    }
  }

  /* Continues reading into storage until bytesToRead bytes have been read in total. */
  public final boolean readBytes(ParsableByteArray pesBuffer, byte[] storage, int bytesToRead) {
    // The local bytesRead is this call's chunk; the field is the running total across calls.
    // Example: target 128, 2 stored, 50 available gives a total of 52 and returns false.
    int bytesRead = Math.min(pesBuffer.bytesLeft(), bytesToRead - this.bytesRead);
    pesBuffer.readBytes(storage, this.bytesRead, bytesRead);
    this.bytesRead += bytesRead;
    return this.bytesRead == bytesToRead;
  }

  /* Parses the AC-3 header in headerBits and updates the output format when it changes. */
  public final void parseHeader() {
    headerBits.setBitPosition(0);
    Ac3Util.Ac3Header header = Ac3Util.parseHeader(headerBits);
    // A new Format is built and sent only for the first header or when channel count, sample rate
    // or MIME type differ from the current one.
    if (format == null
             || header.channelCount != format.channelCount
             || header.sampleRate != format.sampleRate
             || header.sampleMimeType != format.sampleMimeType) {
      format =
          Format.h(
              formatId,
              header.sampleMimeType,
              null,
              -1,
              -1,
              header.channelCount,
              header.sampleRate,
              null,
              null,
              0,
              language);
      output.format(format);
    }
    // Example: 1536 samples at 48000 Hz give a frame duration of 32000 µs.
    frameSize = header.frameSize;
    // In this class a sample is an access unit, so the samples per second is equal to the frame
    // rate.
    frameDurationUs = (1000000L * header.sampleCount) / format.sampleRate;
  }

  /* Skips ahead to just after the next sync word (0x0B 0x77). */
  public final boolean findSyncWord(ParsableByteArray pesBuffer) {
    // seenByte survives between calls, so a sync word split across buffers is still found. A
    // second byte of 0x0B restarts the match instead of being lost.
    while (pesBuffer.bytesLeft() > 0) {
      if (!seenByte) {
        seenByte = pesBuffer.readUnsignedByte() == 0x0B;
      } else {
        int secondByte = pesBuffer.readUnsignedByte();
        if (secondByte == 0x77) {
          seenByte = false;
          return true;
        }
        seenByte = secondByte == 0x0B;
      }
    }
    return false;
  }
}

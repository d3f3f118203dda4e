/*
 * Splits a DTS byte stream into frames with a three-state machine: find the four-byte sync word,
 * fill a 15-byte header, then copy the rest of the frame to the track output. position counts
 * bytes of the current frame across calls, so input may arrive in arbitrary pieces. The first
 * header builds and publishes the Format once; each header sets frameSize and frameDurationUs, and
 * timeUs grows by that duration per finished frame. bind must run before consume, since output is
 * set there.
 */
package unnamed;

import com.google.android.exoplayer2.Format;

public final class DtsReader implements StreamConsumer {
  private static final int STATE_FINDING_SYNC = 0;
  private static final int STATE_READING_HEADER = 1;
  private static final int STATE_READING_SAMPLE = 2;

  private static final int HEADER_SIZE = 15;

  public final ParsableByteArray headerScratch;
  public final String language;

  public int state;
  public int position;
  public int syncWord;

  public String trackId;
  public TrackOutput output;
  public int frameSize;
  public long timeUs;



  public Format format;

  public long frameDurationUs;

  public DtsReader(String language) {
    // The first four bytes hold the sync word that findSyncWord matches, so the header buffer is
    // complete once bytes 4 to 14 are read.
    headerScratch = new ParsableByteArray(new byte[HEADER_SIZE]);
    headerScratch.a[0] = (byte) 0x7F;
    headerScratch.a[1] = (byte) 0xFE;
    headerScratch.a[2] = (byte) 0x80;
    headerScratch.a[3] = (byte) 0x01;
    state = STATE_FINDING_SYNC;
    this.language = language;
  }

  @Override
  public void consume(ParsableByteArray data) {
    while (data.a() > 0) {
      switch (state) {
        case STATE_FINDING_SYNC:
          if (findSyncWord(data)) {
            state = STATE_READING_HEADER;
            // The four sync bytes already sit in headerScratch, so reading resumes at index 4.
            position = 4;
          }
          break;
        case STATE_READING_HEADER:
          if (readInto(data, headerScratch.a, HEADER_SIZE)) {
            parseHeader();
            headerScratch.J(0);
            output.b(headerScratch, HEADER_SIZE);
            state = STATE_READING_SAMPLE;
          }
          break;
        case STATE_READING_SAMPLE:
          // position still counts the 15 header bytes, so with frameSize 2012 the body needs 1997
          // more bytes.
          int bytesToRead = Math.min(data.a(), frameSize - position);
          output.b(data, bytesToRead);
          position += bytesToRead;
          if (position == frameSize) {
            output.c(
                timeUs, 1, frameSize, 0, null);
            timeUs += frameDurationUs;
            state = STATE_FINDING_SYNC;
          }
          break;
      }
    }
  }

  public final boolean readInto(
      ParsableByteArray data, byte[] buffer, int size) {
    int bytesToCopy = Math.min(data.a(), size - position);
    data.g(buffer, position, bytesToCopy);
    position += bytesToCopy;
    return position == size;
  }

  @Override
  public void start() {
    state = STATE_FINDING_SYNC;
    position = 0;
    syncWord = 0;
  }

  @Override
  public void stop() {}

  @Override
  public void seekTo(long startTimeUs, boolean allowDiscontinuity) {
    this.timeUs = startTimeUs;
  }

  @Override
  public void bind(ExtractorOutput extractorOutput,
      PayloadReader.TrackIdGenerator idGenerator) {
    idGenerator.a();
    trackId = idGenerator.b();
    output = extractorOutput.k(idGenerator.c(), 1);
  }

  public final void parseHeader() {
    byte[] frameData = headerScratch.a;
    if (format == null) {
      format = DtsUtil.d(frameData, trackId, language, null);
      output.a(format);
    }

    frameSize = DtsUtil.a(frameData);
    long sampleDurationUs = (long) DtsUtil.c(frameData);
    // Example: 512 samples at 48000 Hz give 512 * 1000000 / 48000 = 10666 microseconds after
    // integer division.
    frameDurationUs = (int) (sampleDurationUs * 1000000L / format.sampleRate);
  }

  /**
   * syncWord keeps its shifted bytes between calls, so a sync word split across two inputs is
   * still found; it resets to 0 on a match.
   */
  public final boolean findSyncWord(ParsableByteArray data) {
    while (data.a() > 0) {
      syncWord <<= 8;
      syncWord |= data.x();
      if (syncWord == 0x7FFE8001) {
        syncWord = 0;
        return true;
      }
    }
    return false;
  }

}

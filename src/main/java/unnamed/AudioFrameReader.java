/*
 * Splits an MPEG audio elementary stream into frames and passes each frame to a TrackOutput as one
 * sample. consume drives a three-state machine. skipToSync scans for a 0xFF byte followed by a
 * byte with its top three bits set. readHeaderBytes then gathers and parses four header bytes, and
 * readSampleData copies the rest of the frame before writing the sample metadata. createTracks
 * must run before any data is consumed, because output and trackId are used on the first parsed
 * header. packetStarted sets the timestamp that later frames continue from, and seek restarts the
 * sync search.
 */
package unnamed;

import com.google.android.exoplayer2.Format;

/**
 * Reads MPEG audio frames from an elementary stream and outputs each frame as a sample.
 */
public final class AudioFrameReader implements ElementaryStreamReader {

  /**
   * Values held in state; consume dispatches on them until the input buffer is empty.
   */
  private static final int STATE_FINDING_HEADER = 0;
  private static final int STATE_READING_HEADER = 1;
  private static final int STATE_READING_SAMPLE = 2;

  public final MpegAudioHeader header;
  /**
   * Holds the four candidate header bytes. Byte 0 is set to 0xFF once in the constructor, because
   * skipToSync consumes the 0xFF without storing it and only copies the second sync byte.
   */
  public final ParsableByteArray headerBuffer;
  public final String language;

  public String trackId;
  
  public TrackOutput output;

  public int state = STATE_FINDING_HEADER;
  /**
   * Bytes of the current header or frame already handled, shared by both reading states; after a
   * header it stays at 4, so frame reading continues from there.
   */
  public int readCount;
  public boolean formatSent;
  /**
   * True when the last scanned byte was 0xFF, so a sync word split across two consume calls is
   * still found.
   */
  public boolean syncPending;

  /**
   * Timestamp of the next sample to be written; readSampleData adds sampleDurationUs after each
   * frame.
   */
  public long timeUs;
  /**
   * Computed once, from the first valid header: for example, 1152 samples per frame at 44100 Hz
   * gives 1152000000 / 44100 = 26122 µs with integer division.
   */
  public long sampleDurationUs;
  /**
   * Whole frame length including the four header bytes, since readSampleData reads until
   * readCount, which starts at 4, reaches it.
   */
  public int frameSize;

  public AudioFrameReader() {
    this(null);
  }

  /**
   * @param language Track language.
   */
  public AudioFrameReader(String language) {
    headerBuffer = new ParsableByteArray(4);
    headerBuffer.data[0] = (byte) 0xFF;
    header = new MpegAudioHeader();
    this.language = language;
  }

  @Override
  public void seek() {
    // Drops any partial header or frame; formatSent and timeUs are left as they are.
    state = STATE_FINDING_HEADER;
    readCount = 0;
    syncPending = false;
  }

  @Override
  public void packetStarted(long timeUs, boolean dataAlignmentIndicator) {
      this.timeUs = timeUs;
  }

  @Override
  public void consume(ParsableByteArray data) {
      // Each handler advances data's position or consumes bytes, so the loop ends when the buffer
      // is drained; a header or frame may span several calls.
      while(data.bytesLeft() > 0) {
          switch(this.state) {
              case STATE_FINDING_HEADER:
                  this.skipToSync(data);
                  break;
              case STATE_READING_HEADER:
                  this.readHeaderBytes(data);
                  break;
              case STATE_READING_SAMPLE:
                  this.readSampleData(data);
                  break;
          }
      }
  }

  @Override
  public void createTracks(ExtractorOutput extractorOutput, TsPayloadReader.TrackIdGenerator idGenerator) {
	  // TrackIdGenerator requires generateNewId before getFormatId and getTrackId are read.
	  idGenerator.generateNewId();
      this.trackId = idGenerator.getFormatId();
      this.output = extractorOutput.track(idGenerator.getTrackId(), 1);
  }

  @Override
  public void packetFinished() {}

  /**
   * Finds the first byte past the audio sync word in {@code data}. The sync word may span the
   * provided buffers.
   *
   * @param data The data to search.
   */
  public final void skipToSync(ParsableByteArray data) {
      byte[] bytes = data.data;
      int position = data.getPosition();
      int limit = data.limit();

      for(; position < limit; ++position) {
          byte currentByte = bytes[position];
          // The second sync byte must have its top three bits set (mask 0xE0), which together with
          // the preceding 0xFF forms the MPEG audio sync pattern.
          boolean nextSync = (currentByte & 255) == 255;
          boolean isSync = this.syncPending && (currentByte & 224) == 224;
          // Updated before the match check so the flag reflects the current byte for the next
          // iteration or the next consume call.
          this.syncPending = nextSync;
          if (isSync) {
              data.setPosition(position + 1);
              this.syncPending = false;
              // Index 1 takes the second sync byte; readCount 2 makes readHeaderBytes fill indices
              // 2 and 3.
              this.headerBuffer.data[1] = bytes[position];
              this.readCount = 2;
              this.state = STATE_READING_HEADER;
              return;
          }
      }

      // No sync found: the whole buffer is consumed, and syncPending remembers whether it ended on
      // 0xFF.
      data.setPosition(limit);
  }

  public final void readSampleData(ParsableByteArray data) {
      // Capped at the rest of the current frame so bytes of the following frame stay in data for
      // the next sync search.
      int bytesToRead = Math.min(data.bytesLeft(), this.frameSize - this.readCount);
      this.output.sampleData(data, bytesToRead);
      this.readCount += bytesToRead;
      if (this.readCount < this.frameSize) {
          return;
      }

      // The sample size is frameSize, covering the header bytes written earlier plus the body
      // written here.
      this.output.sampleMetadata(this.timeUs, 1, this.frameSize, 0, null);
      this.timeUs += this.sampleDurationUs;
      this.readCount = 0;
      this.state = STATE_FINDING_HEADER;
  }

  /**
   * Attempts to read 4 header bytes, parsing them as an audio frame header if all are present.
   *
   * @param data The data to search.
   */
  public final void readHeaderBytes(ParsableByteArray data) {
      int bytesToRead = Math.min(data.bytesLeft(), 4 - this.readCount);
      data.readBytes(this.headerBuffer.data, this.readCount, bytesToRead);
      this.readCount += bytesToRead;
      if(this.readCount < 4) {
          return;
      }

      // Rewound so readInt reads bytes 0 to 3 as one big-endian int for populateHeader.
      this.headerBuffer.setPosition(0);
      if (MpegAudioHeader.populateHeader(this.headerBuffer.readInt(), this.header)) {
          this.frameSize = this.header.frameSize;
          if (!this.formatSent) {
              // Multiplied in long before dividing so the microsecond result keeps precision.
              long scaledSamples = 1000000L * (long)this.header.samplesPerFrame;
              this.sampleDurationUs = scaledSamples / this.header.sampleRate;
              // The format is sent only once; channel count and sample rate come from the first
              // valid header, and later headers do not change it.
              Format audioformat = Format.createAudioSampleFormat(this.trackId, this.header.mimeType, null, -1, 4096, this.header.channels, this.header.sampleRate, null, null, 0, this.language);
              this.output.format(audioformat);
              this.formatSent = true;
          }

          // Rewound again because readInt advanced the position; the four header bytes are written
          // as the start of the sample.
          this.headerBuffer.setPosition(0);
          this.output.sampleData(this.headerBuffer, 4);
          this.state = STATE_READING_SAMPLE;
      } else {
          this.readCount = 0;
          this.state = STATE_READING_HEADER;
      }
  }
}

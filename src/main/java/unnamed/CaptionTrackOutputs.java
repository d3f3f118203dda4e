package unnamed;

import com.google.android.exoplayer2.Format;

import java.util.List;

/**
 * Manages closed caption {@link TrackOutput}s and writes caption messages to them.
 */
public final class CaptionTrackOutputs {

  public final List<Format> formats;
  public final TrackOutput[] outputs;

  /**
   * @param formats The suggested formats for captions.
   */
  public CaptionTrackOutputs(List<Format> formats) {
    this.formats = formats;
    // There is one output slot per format, in the same order. Slots stay null until createTracks
    // runs.
    outputs = new TrackOutput[formats.size()];
  }

  public void createTracks(ExtractorInput extractorInput, TrackExtractors.Listener idGenerator) {
    for (int captionChannelIndex = 0; captionChannelIndex < outputs.length; captionChannelIndex++) {
      idGenerator.generateNewId();
      TrackOutput output = extractorInput.track(
          idGenerator.getTrackId(), 3);
      Format channelFormat = formats.get(captionChannelIndex);
      String channelMimeType = channelFormat.sampleMimeType;
      // Only CEA-608 and CEA-708 mime types are accepted. Any other type fails the check before
      // the track gets a format.
      MediaAssertions.checkArgument("application/cea-608".equals(channelMimeType)
              || "application/cea-708".equals(channelMimeType),
          "Invalid closed caption mime type provided: " + channelMimeType);
      String channelTrackId =
          channelFormat.id != null ? channelFormat.id : idGenerator.getFormatId();
      output.format(Format.createTextSampleFormat(channelTrackId, channelMimeType, null,
          -1, channelFormat.selectionFlags, channelFormat.language,
          channelFormat.accessibilityChannel, null));
      outputs[captionChannelIndex] = output;
    }
  }

  /**
   * Feeds caption data to the caption track outputs.
   *
   * @param pesTimeUs The time of the corresponding caption frame, in microseconds.
   * @param seiBuffer The contents of the caption supplemental enhancement information (SEI).
   */
  public void consume(long pesTimeUs, ParsableByteArray seiBuffer) {
    // Payloads are read from the buffer's current position, and every caption output receives its
    // share.
    CeaUtil.parsePayloads(pesTimeUs, seiBuffer, outputs);
  }
}

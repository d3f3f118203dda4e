/*
 * Picks a payload reader for each transport-stream stream type. Elementary-stream readers are
 * wrapped in a PesReader, and type 134 gets a SectionStreamReader; unlisted types, or types a flag
 * switches off, yield null. All flag checks go through isSet on the flags bitmask: value 2 drops
 * types 15 and 17, 4 drops type 27, and 16 drops type 134, while 1 and 8 are passed to the type-27
 * reader. Caption formats for types 27 and 36 come from buildCaptionFormats, which either uses the
 * constructor's list as it is or parses the section's descriptor bytes.
 */
package unnamed;

import android.util.SparseArray;

import com.google.android.exoplayer2.Format;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DefaultTsPayloadReaderFactory implements TsPayloadReader.ReaderFactory {

  public final int flags;
  public final List<Format> formats;

  /**
   * Flag to take the given caption formats as they are: no default format is added and the
   * caption descriptors of the stream are not read.
   */
  private static final int FLAG_IGNORE_FORMATS = 1 << 5; // 32

  public DefaultTsPayloadReaderFactory(int flags) {
    this(flags, Collections.<Format>emptyList());
  }


  public DefaultTsPayloadReaderFactory(int flags, List<Format> formats) {
    this.flags = flags;
    // With FLAG_IGNORE_FORMATS clear, an empty list is replaced by one CEA-608 format so captions
    // still get a default; with the flag set, an empty list stays empty.
    if (!isSet(FLAG_IGNORE_FORMATS) && formats.isEmpty()) {
      formats =
          Collections.singletonList(Format.r(null, "application/cea-608", 0, null));
    }
    this.formats = formats;
  }

  @Override
  public SparseArray<TsPayloadReader> getReaders() {
    return new SparseArray<>();
  }

  @Override
  public TsPayloadReader createPayloadReader(int streamType, TsPayloadReader.SectionInfo sectionInfo) {
    // Any stream type not listed here falls to default and gets no reader.
    switch (streamType) {
      case 2:
        return new PesReader(new H262Reader());
      case 3:
      case 4:
        return new PesReader(new AudioFrameReader(sectionInfo.description));
      case 15:
        return !isSet(2) ? new PesReader(new AdtsReader(false,
            sectionInfo.description)) : null;
      case 17:
        return !isSet(2) ? new PesReader(new StreamType17Reader(sectionInfo.description)) : null;
      case 21:
        return new PesReader(new Id3MetadataReader());
      case 27:
        return !isSet(4) ? new PesReader(
            new AvcElementaryStreamReader(
                buildCaptionFormats(sectionInfo),
                isSet(1),
                isSet(8))) : null;
      case 36:
        return new PesReader(new Scte35Reader(buildCaptionFormats(sectionInfo)));
      case 89:
        return new PesReader(new DvbSubtitleTrackReader(sectionInfo.esInfos));
      case 130:
      case 138:
        return new PesReader(new DtsReader(sectionInfo.description));
      case 129:
      case 135:
        return new PesReader(new Ac3Reader(sectionInfo.description));
      case 134:
        return !isSet(16) ? new SectionStreamReader(new SectionParser()) : null;
      default:
        return null;
    }
  }

  public final CaptionTrackOutputs buildCaptionFormats(TsPayloadReader.SectionInfo sectionInfo) {
    if (isSet(FLAG_IGNORE_FORMATS)) {
      return new CaptionTrackOutputs(formats);
    } else {
      ParsableByteArray data = new ParsableByteArray(sectionInfo.descriptor);
      List<Format> formats = this.formats;
      // Walks the descriptor loop; after each descriptor the position jumps to
      // nextDescriptorOffset, so unread payload is skipped. Example: a tag-134 descriptor with
      // length 7 at position 0 puts the next descriptor at 2 + 7 = 9.
      while (data.bytesLeft() > 0) {
        int tag = data.readUnsignedByte();
        int length = data.readUnsignedByte();
        int nextDescriptorOffset = data.getPosition() + length;
        // Each tag-134 descriptor starts a fresh list, so a later one replaces the formats of an
        // earlier one; this.formats itself is left unchanged.
        if (tag == 134) {
          formats = new ArrayList<>();
          // The low five bits give 0 to 31 services; each entry uses 6 bytes: 3 for language, 1
          // for type, 2 skipped.
          int numberOfServices = data.readUnsignedByte() & 0x1F;
          for (int i = 0; i < numberOfServices; i++) {
            String language = data.readString(3);
            int captionTypeByte = data.readUnsignedByte();
            String mimeType;
            int accessibilityChannel;
            // The top bit selects CEA-708 with its channel in the low six bits; otherwise CEA-608
            // on channel 1. Example: 0x85 gives CEA-708 on channel 5.
            boolean isDigital = (captionTypeByte & 0x80) != 0;
            if (isDigital) {
              mimeType = "application/cea-708";
              accessibilityChannel = captionTypeByte & 0x3F;
            } else {
              mimeType = "application/cea-608";
              accessibilityChannel = 1;
            }
            formats.add(
                Format.A(
                    null,
                    mimeType,
                    null,
                    -1,
                    0,
                    language,
                    accessibilityChannel,
                    null));

            // Skip the last two bytes of the service entry.
            data.skipBytes(2);
          }
        }
        // Each descriptor is a tag byte, a length byte and that many bytes of payload.
        data.setPosition(nextDescriptorOffset);
      }
      return new CaptionTrackOutputs(formats);
    }
  }

  /**
   * True when any bit of flag is also set in flags.
   */
  public final boolean isSet(int flag) {
    return (flags & flag) != 0;
  }


}

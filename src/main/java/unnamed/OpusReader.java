/*
 * Reads Opus audio packets. The first header packet becomes an audio/opus format with its channel
 * count, a 48 kHz rate and initialization data, and later packets are timed from their TOC byte.
 * readHeaders and reset share headerParsed, which decides whether a packet is parsed as the
 * identification header or checked as a following header. Calling reset with headers true makes
 * the next packet parse as the identification header again.
 */
package unnamed;

import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.Format;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class OpusReader extends AbstractReader {

  /**
   * The eight-byte signature expected at the start of an identification header packet.
   */
  public static final byte[] OPUS_HEAD_MAGIC =
      new byte[] {
        'O', 'p', 'u', 's', 'H', 'e', 'a', 'd',
      };
  /**
   * "Opus" packed as a big-endian int, for comparison with readUnsignedIntToInt in readHeaders.
   */
  public static final int OPUS_TAG = Util.getIntegerCodeForString("Opus");

  public boolean headerParsed;

  /**
   * On a match or a mismatch, readBytes advances the buffer by eight bytes. With fewer than eight
   * bytes left, it returns false without reading.
   */
  public static boolean hasOpusHead(ParsableByteArray packetBuffer) {
    if (packetBuffer.bytesLeft() < OPUS_HEAD_MAGIC.length) {
      return false;
    }
    byte[] magic = new byte[OPUS_HEAD_MAGIC.length];
    packetBuffer.readBytes(magic, 0, OPUS_HEAD_MAGIC.length);
    return Arrays.equals(magic, OPUS_HEAD_MAGIC);
  }

  @Override
  public long getPacketDurationUs(ParsableByteArray packetBuffer) {
    // Duration is read from the start of the backing array, whatever the buffer position is.
    return convertDuration(parsePacketDuration(packetBuffer.data));
  }

  @Override
  public boolean readHeaders(ParsableByteArray packetBuffer, long position, ReaderOutput output)
      throws IOException, InterruptedException {
    if (!headerParsed) {
      // Parse header.
      byte[] headerData = Arrays.copyOf(packetBuffer.data, packetBuffer.limit());
      int channelCount = headerData[9] & 0xFF;
      int preSkip = ((headerData[11] & 0xFF) << 8) | (headerData[10] & 0xFF);
      // The list holds three entries in fixed order: the header bytes, the pre-skip duration and
      // an 80 ms duration. 3840 samples at 48 kHz equals 80 ms.
      List<byte[]> initializationData = new ArrayList<>(3);
      initializationData.add(headerData);
      appendDurationNs(initializationData, preSkip);
      appendDurationNs(initializationData, 3840); // 80ms
      output.format =
          Format.h(
              null,
              "audio/opus",
              null,
              -1,
              -1,
              channelCount,
              48000,
              initializationData,
              null,
              0,
              null);
      headerParsed = true;
      return true;
    } else {
      // After the identification header, a packet counts as a header only if it starts with
      // "Opus". The position is reset to 0 so the caller sees the whole packet.
      boolean headerPacket = packetBuffer.readUnsignedIntToInt() == OPUS_TAG;
      packetBuffer.setPosition(0);
      return headerPacket;
    }
  }

  @Override
  public void reset(boolean headers) {
    super.reset(headers);
    // Only a reset of headers clears the flag; other resets keep the parsed format state.
    if (headers) {
      headerParsed = false;
    }
  }

  public final long parsePacketDuration(byte[] packetBuffer) {
    // The low two bits of the TOC byte give the frame count. 0 means one frame, 1 or 2 means two,
    // and 3 takes the count from the low six bits of the second byte.
    int toc = packetBuffer[0] & 0xFF;
    int frames;
    switch (toc & 0x03) {
      case 0:
        frames = 1;
        break;
      case 1:
      case 2:
        frames = 2;
        break;
      default:
        int frameCount = packetBuffer[1] & 0x3F;
        frames = frameCount;
        break;
    }

    // The top five bits select the frame duration. Configs 16 and up give 2.5, 5, 10 or 20 ms.
    // Configs 12 to 15 give 10 or 20 ms. Below that, a low pair of 3 gives 60 ms, and the rest
    // give 10, 20 or 40 ms. TOC 0x78 is config 15, code 0: one 20000 µs frame.
    int config = toc >> 3;
    int frameDurationUs;
    if (config >= 16) {
      frameDurationUs = 2500 << (config & 0x03);
    } else if (config >= 12) {
      frameDurationUs = 10000 << (config & 0x01);
    } else if ((config & 0x03) == 0x03) {
      frameDurationUs = 60000;
    } else {
      frameDurationUs = 10000 << (config & 0x03);
    }
    return frames * (long) frameDurationUs;
  }

  /**
   * Appends the duration in nanoseconds of a sample count at 48 kHz to the list.
   *
   * @param list The list to append to.
   * @param samples The sample count.
   */
  public final void appendDurationNs(List<byte[]> list, int samples) {
    // samples × 10⁹ / 48000, written as eight bytes in native byte order. 3840 gives 80000000 ns,
    // and 312 gives 6500000 ns.
    long durationNs = samples * 1000000000L / 48000L;
    list.add(
        ByteBuffer.allocate(8)
            .order(ByteOrder.nativeOrder())
            .putLong(durationNs)
            .array());
  }

}

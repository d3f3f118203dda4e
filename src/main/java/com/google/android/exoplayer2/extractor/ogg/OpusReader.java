/*
 * Turns an Opus stream from Ogg pages into an audio Format and per-packet durations. The first
 * readHeaders call reads the header packet's channel count and pre-skip, builds a 48000 Hz Format
 * and sets n. Later calls only compare i() with o. preparePayload passes the duration from l to b,
 * and reset(true) clears n.
 */
package com.google.android.exoplayer2.extractor.ogg;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class OpusReader extends StreamReader {
   public static final byte[] p = new byte[]{79, 112, 117, 115, 72, 101, 97, 100};
   public static final int o = Util.p("Opus");
   public boolean n;

   public OpusReader() {
   }

   /**
    * Returns false when a() is below p.length; otherwise reads p.length bytes and compares them
    * with p byte for byte.
    */
   public static boolean n(ParsableByteArray packet) {
      if (packet.a() < p.length) {
         return false;
      } else {
         byte[] header = new byte[p.length];
         packet.readBytes(header, 0, p.length);
         return Arrays.equals(header, p);
      }
   }

   // Packet duration in microseconds, derived from the TOC byte.
   public final long l(byte[] packet) {
      byte toc = packet[0];
      int tocValue = toc & 255;
      // The low two bits give the frame count: 0 means one frame, 1 or 2 mean two, and 3 reads the
      // count from the low six bits of packet[1], so that case needs a second byte.
      int frameCountCode = toc & 3;
      int frameCount;
      if (frameCountCode != 0) {
         frameCount = 2;
         if (frameCountCode != 1 && frameCountCode != 2) {
            frameCount = packet[1] & 63;
         }
      } else {
         frameCount = 1;
      }

      // The top five bits are the config; e.g. toc 252 has count code 0 and config 31 with length
      // 3, so one frame of 2500 << 3 gives 20000.
      int config = tocValue >> 3;
      int length = config & 3;
      int frameDuration;
      if (config >= 16) {
         frameDuration = 2500 << length;
      } else if (config >= 12) {
         frameDuration = 10000 << (config & 1);
      } else if (length == 3) {
         frameDuration = 60000;
      } else {
         frameDuration = 10000 << length;
      }

      // At most 63 frames of 60000 gives 3780000, which stays within int.
      return frameCount * frameDuration;
   }

   // Converts a sample count at 48 kHz to nanoseconds and appends it in native byte order.
   public final void m(List<byte[]> list, int samples) {
      // The long constant keeps the multiply 64-bit, so large counts do not overflow int; 3840
      // samples gives 80000000.
      long nanoseconds = samples * 1000000000L / 48000L;
      list.add(ByteBuffer.allocate(8).order(ByteOrder.nativeOrder()).putLong(nanoseconds).array());
   }

   @Override
   public long preparePayload(ParsableByteArray packet) {
      return this.b(this.l(packet.data));
   }

   @Override
   public boolean readHeaders(ParsableByteArray packet, long position, StreamReader.SetupData setupData) throws IOException, InterruptedException {
      if (!this.n) {
         byte[] header = Arrays.copyOf(packet.data, packet.d());
         int channelCount = header[9] & 255;
         // Pre-skip is little-endian: byte 10 of 0x38 and byte 11 of 0x01 give 312.
         int preSkip = (header[11] & 255) << 8 | header[10] & 255;
         // Entries go in this order: the raw header copy, pre-skip in nanoseconds, then pre-roll
         // in nanoseconds.
         List<byte[]> initializationData = new ArrayList<>(3);
         initializationData.add(header);
         this.m(initializationData, preSkip);
         // 80 ms seek pre-roll at 48 kHz
         this.m(initializationData, 3840);
         setupData.format = Format.createAudioSampleFormat(null, "audio/opus", null, -1, -1, channelCount, 48000, initializationData, null, 0, null);
         this.n = true;
         return true;
      } else {
         boolean isOpusPacket;
         if (packet.i() == o) {
            isOpusPacket = true;
         } else {
            isOpusPacket = false;
         }

         packet.J(0);
         return isOpusPacket;
      }
   }

   @Override
   public void reset(boolean headerData) {
      super.reset(headerData);
      // Only a header reset clears n, so the next packet is parsed as a header again.
      if (headerData) {
         this.n = false;
      }

   }
}

/*
 * Reads an MPEG-2 Program Stream one start code per read call and feeds PES payloads to per-stream
 * readers. sniff checks for a valid pack header, and init hands the output an unseekable seek map.
 * read skips pack and system headers, skips unknown bytes one at a time, and either skips a PES
 * packet or passes it to a PesReader. Readers exist only for the first audio and first video
 * stream seen, and creation stops once both are found or the input passes 1MB. PesReader parses
 * the PES header, converts the PTS through the shared TimestampAdjuster and forwards the payload.
 */
package unnamed;

import android.util.SparseArray;

import com.google.android.exoplayer2.ParserException;

import java.io.IOException;

/**
 * Facilitates the extraction of data from the MPEG-2 Program Stream (PS) container format.
 */
public final class PsExtractor implements Extractor2 {

    /**
     * Each getItems call returns a fresh PsExtractor.
     */
    public static final ItemArrayProvider FACTORY = new ItemArrayProvider() {
        @Override
        public Extractor2[] getItems() {
            return new Extractor2[] {new PsExtractor()};
        }
    };

    /**
     * Beyond this input position no new stream readers are created, even if audio or video is
     * still missing.
     */
    private static final long MAX_SEARCH_LENGTH = 1024 * 1024; // 1MB

    public final TimestampAdjuster timestampAdjuster;
    public final ParsableByteArray packetBuffer;
    public final SparseArray<PesReader> payloadReaders;

    public boolean hasAudio;
    public boolean hasVideo;
    public boolean outputReady;
    public PageController output;

    public PsExtractor() {
        this(new TimestampAdjuster(0));
    }

    public PsExtractor(TimestampAdjuster timestampAdjuster) {
        this.timestampAdjuster = timestampAdjuster;
        packetBuffer = new ParsableByteArray(4096);
        payloadReaders = new SparseArray<>();
    }

    @Override
    public boolean sniff(StreamInput input) throws IOException, InterruptedException {
        byte[] scratch = new byte[14];
        input.readExactly(scratch, 0, 14);
        // Check for a pack start code followed by a valid pack header.
        int startCodeFirst3Bytes =
                (scratch[0] & 0xFF) << 24 | (scratch[1] & 0xFF) << 16 | (scratch[2] & 0xFF) << 8 | (scratch[3] & 0xFF);
        // 442 is 0x000001BA, the pack start code, read here as one big-endian int of four bytes.
        if (442 != startCodeFirst3Bytes) {
            return false;
        }
        // The masks require the leading bits '01' of an MPEG-2 pack header and the marker bits
        // that must be 1 in bytes 4, 6, 8, 9 and 12.
        if ((scratch[4] & 0xC4) != 0x44) {
            return false;
        }
        if ((scratch[6] & 0x04) != 0x04) {
            return false;
        }
        if ((scratch[8] & 0x04) != 0x04) {
            return false;
        }
        if ((scratch[9] & 0x01) != 0x01) {
            return false;
        }
        if ((scratch[12] & 0x03) != 0x03) {
            return false;
        }
        // The low three bits of byte 13 give the pack stuffing length, which is skipped before the
        // next start code prefix is checked.
        input.advancePeekPosition(scratch[13] & 0x07);
        input.readExactly(scratch, 0, 3);

        // Check for a start code prefix after the pack stuffing.
        return 1 == ((scratch[0] & 0xFF) << 16 | (scratch[1] & 0xFF) << 8 | (scratch[2] & 0xFF));
    }

    @Override
    public void init(PageController output) {
        this.output = output;
        output.bindView(new SeekMap.UnseekableSeekMap(-9223372036854775807L));
    }

    @Override
    public void seek(long position, long timeUs) {
        // position and timeUs are ignored. Resetting the adjuster and each reader makes the next
        // DTS seen be passed to the adjuster again.
        timestampAdjuster.reset();
        for (int i = 0; i < payloadReaders.size(); i++) {
            payloadReaders.valueAt(i).resetState();
        }
    }

    @Override
    public void release() {
        // Do nothing.
    }

    @Override
    public int read(StreamInput input, SequenceHolder seekPosition)
            throws IOException, InterruptedException {
        // Assume start code takes 4 bytes.
        if (!input.peekFullyAllowingEnd(packetBuffer.data, 0, 4, true)) {
            // Fewer than 4 bytes before the end of input ends reading.
            return -1;
        }

        packetBuffer.setPosition(0);
        int startCode = packetBuffer.readInt();
        // Start code 441 also ends reading with -1.
        if (startCode == 441) {
            return -1;
        }

        if (startCode == 442) {
            // The low 3 bits of the byte at index 9 give the stuffing length, which is added to
            // the 14-byte fixed pack header, so stuffing 2 skips 16 bytes.
            input.readExactly(packetBuffer.data, 0, 10);
            packetBuffer.setPosition(9);
            // Skip pack_stuffing_length.
            input.skipFully((packetBuffer.readUnsignedByte() & 0x07) + 14);
            return 0;
        }

        if (startCode == 443) {
            // This header has a 16-bit length field. The skip covers the 4-byte start code, the
            // 2-byte length and the length value, so length 12 skips 18 bytes.
            input.readExactly(packetBuffer.data, 0, 2);
            packetBuffer.setPosition(0);
            input.skipFully((packetBuffer.readUnsignedShort()) + 6);
            return 0;
        }

        // Anything without the 0x000001 prefix advances one byte to resynchronise; 0x000001E0
        // passes and gives id 0xE0.
        if ((startCode & ~0xFF) >> 8 != 1) {
            input.skipFully(1);
            return 0;
        }

        int id = startCode & 0xFF;
        PesReader payloadReader = payloadReaders.get(id);

        if (!outputReady) {
            if (payloadReader == null) {
                StreamConsumer elementaryStreamReader = null;
                // Id 0xBD gets an AC-3 reader, 0xC0-0xDF an audio frame reader and 0xE0-0xEF an
                // H.262 reader. Each is created only if no reader of that kind exists yet, so
                // later audio or video streams are skipped.
                if (!hasAudio && id == 0xBD) { // 189
                    elementaryStreamReader = new Ac3Reader();
                    hasAudio = true;
                } else if (!hasAudio && (id & 0xE0) == 0xC0) { // 192
                    elementaryStreamReader = new AudioFrameReader();
                    hasAudio = true;
                } else if (!hasVideo && (id & 0xF0) == 0xE0) {
                    elementaryStreamReader = new H262Reader();
                    hasVideo = true;
                }
                if (elementaryStreamReader != null) {
                    StreamReaders.TrackIdGenerator idGenerator = new StreamReaders.TrackIdGenerator(id, 256);
                    elementaryStreamReader.bind(output, idGenerator);
                    payloadReader = new PesReader(elementaryStreamReader, timestampAdjuster);
                    payloadReaders.put(id, payloadReader);
                }
            }
            // Once outputReady is set, no more readers are created, but existing readers keep
            // receiving their packets.
            if ((hasAudio && hasVideo) || input.getPosition() > MAX_SEARCH_LENGTH) {
                outputReady = true;
                output.unbindView();
            }
        }

        input.readExactly(packetBuffer.data, 0, 2);
        packetBuffer.setPosition(0);
        // The PES length field excludes the start code and the length itself, so 6 is added; a
        // length of 100 means 106 bytes.
        int pesLength = packetBuffer.readUnsignedShort() + 6;

        if (payloadReader == null) {
            input.skipFully(pesLength);
        } else {
            packetBuffer.reset(pesLength);
            input.readFully(packetBuffer.data, 0, pesLength);
            // Position 6 skips the start code and the length field, so the PesReader starts at the
            // header flag bytes.
            packetBuffer.setPosition(6);
            payloadReader.consume(packetBuffer);
            packetBuffer.setLimit(packetBuffer.limit());
        }
        return 0;
    }

    public static final class PesReader {

        /**
         * Header data beyond 64 bytes is read and discarded.
         */
        private static final int PES_SCRATCH_SIZE = 64;

        public final StreamConsumer esReader;
        public final TimestampAdjuster timestampAdjuster;
        public final BitReader3 scratch;

        public boolean ptsFlag;
        public boolean dtsFlag;
        public int payloadLength;
        public long pts;
        public boolean timestampsRead;

        public PesReader(StreamConsumer esReader, TimestampAdjuster timestampAdjuster) {
            this.esReader = esReader;
            this.timestampAdjuster = timestampAdjuster;
            scratch = new BitReader3(new byte[PES_SCRATCH_SIZE]);
        }

        public void consume(ParsableByteArray data)
                throws ParserException {

            // These three bytes hold the two flag bytes and PES_header_data_length, which
            // parseHeader decodes from scratch.
            data.readBytes(scratch.data, 0, 3);
            scratch.setBitPosition(0);
            parseHeader();
            int headerDataLength = Math.min(payloadLength, scratch.data.length);
            data.readBytes(scratch.data, 0, headerDataLength);
            int remainingHeaderLength = payloadLength - headerDataLength;
            if (remainingHeaderLength > 0) {
                data.readBytes(new byte[remainingHeaderLength], 0, remainingHeaderLength);
            }
            scratch.setBitPosition(0);
            parseTimestamps();

            // pts is 0 when the packet has no PTS. Per packet, esReader gets seekTo with that pts,
            // then the remaining payload, then stop.
            esReader.seekTo(pts, true);
            esReader.consume(data);
            esReader.stop();
        }

        public void resetState() {
            timestampsRead = false;
            esReader.start();
        }

        /**
         * Parses PES packet header.
         */
        public final void parseHeader() {
            // Skip markers, scrambling control, priority, alignment, copyright, original_or_copy.
            scratch.skipBits(8);

            // Parse pts and dts.
            ptsFlag = scratch.readBit();
            dtsFlag = scratch.readBit();

            // Parse PES header and skip unused information.
            scratch.skipBits(6); // ESCR_flag, ES_rate_flag, DSM_trick_mode_flag, additional_copy_info_flag, PES_CRC_flag, PES_extension_flag
            payloadLength = scratch.readBits(8); // PES_header_data_length
        }

        /**
         * Parses timestamps in the header data.
         */
        public final void parseTimestamps() {
            pts = 0;
            if (ptsFlag) {
                // '0010' or '0011'
                scratch.skipBits(4);
                // The 33-bit PTS is split 3/15/15 with marker bits between, so parts 1, 0 and 5
                // give (1 << 30) | 5 = 1073741829 before adjustment.
                long pts32_30 = scratch.readBits(3); // 3
                scratch.skipBits(1); // marker_bit
                long pts29_15 = scratch.readBits(15); // 15
                scratch.skipBits(1); // marker_bit
                long pts14_0 = scratch.readBits(15); // 15
                scratch.skipBits(1); // marker_bit

                // Only the first DTS is passed to the timestamp adjuster.
                if (!timestampsRead && dtsFlag) {
                    scratch.skipBits(4); // '0001'
                    long dts32_30 = scratch.readBits(3); // DTS [32..30]
                    scratch.skipBits(1); // marker_bit
                    long dts29_15 = scratch.readBits(15); // DTS [29..15]
                    scratch.skipBits(1); // marker_bit
                    long dts14_0 = scratch.readBits(15); // DTS [14..0]
                    scratch.skipBits(1); // marker_bit

                    // The adjusted DTS is not kept; the call is made only for its effect on the
                    // adjuster, once until resetState clears timestampsRead.
                    timestampAdjuster.adjustTimestamp(dts32_30 << 30 | dts29_15 << 15 | dts14_0);
                    timestampsRead = true;
                }
                pts = timestampAdjuster.adjustTimestamp(pts32_30 << 30 | pts29_15 << 15 | pts14_0);
            }
        }

    }


}

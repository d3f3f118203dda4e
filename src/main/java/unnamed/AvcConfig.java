/*
 * Parses an H.264 decoder configuration record into its SPS and PPS NAL units, plus the frame size
 * and pixel aspect ratio read from the first SPS. parse walks the record once in order, using
 * readNalUnit for each parameter set. It turns buffer overruns into a ParserException.
 */
package unnamed;

import com.google.android.exoplayer2.ParserException;

import java.util.ArrayList;
import java.util.List;

public final class AvcConfig {
    public final List<byte[]> initData;
    public final int nalUnitLengthSize;
    public final float pixelAspectRatio;
    public final int width;
    public final int height;

    public AvcConfig(List<byte[]> initData, int nalUnitLengthSize, int width, int height, float pixelWidthHeightRatio) {
        this.initData = initData;
        this.nalUnitLengthSize = nalUnitLengthSize;
        this.width = width;
        this.height = height;
        this.pixelAspectRatio = pixelWidthHeightRatio;
    }

    public static byte[] readNalUnit(ParsableByteArray data) {
        // Each unit is prefixed by a 16-bit length; the bytes are skipped in data and handed by
        // offset to AacConfigUtil.prependStartCode.
        int length = data.readUnsignedShort();
        int offset = data.getPosition();
        data.skipBytes(length);
        return AacConfigUtil.prependStartCode(data.data, offset, length);
    }

    public static AvcConfig parse(ParsableByteArray data) throws ParserException {
        int i;
        int height;
        int width;
        float pixelWidthHeightRatio;
        try {
            // Skips the version, profile, compatibility and level bytes.
            data.skipBytes(4);
            // The low two bits plus one give the length prefix size, so 0xFF yields 4; a size of 3
            // is rejected with an IllegalStateException, which is not wrapped in a
            // ParserException.
            int nalUnitLengthSize = (data.readUnsignedByte() & 3) + 1;
            if (nalUnitLengthSize == 3) {
                throw new IllegalStateException();
            }
            List<byte[]> initData = new ArrayList<>();
            // Only the low five bits count SPS entries, so 0xE1 means one.
            int numSequenceParameterSets = data.readUnsignedByte() & 31;
            for (i = 0; i < numSequenceParameterSets; i++) {
                initData.add(readNalUnit(data));
            }
            int numPictureParameterSets = data.readUnsignedByte();
            for (i = 0; i < numPictureParameterSets; i++) {
                initData.add(readNalUnit(data));
            }
            // Width, height and ratio come from the first SPS only; with none, -1 marks unknown
            // dimensions.
            if (numSequenceParameterSets > 0) {
                byte[] buffer = initData.get(0);
                NalUnitParser.AvcSps avcSps = NalUnitParser.parseSps(initData.get(0), nalUnitLengthSize, buffer.length);
                width = avcSps.width;
                height = avcSps.height;
                pixelWidthHeightRatio = avcSps.pixelWidthHeightRatio;
            } else {
                width = -1;
                height = -1;
                pixelWidthHeightRatio = 1.0f;
            }
            return new AvcConfig(initData, nalUnitLengthSize, width, height, pixelWidthHeightRatio);
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new ParserException("Error parsing AVC config", e);
        }
    }
}

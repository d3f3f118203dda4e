package unnamed;

import com.google.android.exoplayer2.util.Util;

/**
 * VBRI tag-based seeker.
 */
public final class VbriSeeker implements ExtractorOutputs.SeekMap {

    /**
     * Parallel arrays: timesUs[i] is the playback time that starts at byte positions[i].
     */
    public final long[] timesUs;
    public final long[] positions;
    public final long durationUs;

    public VbriSeeker(long[] timesUs, long[] positions, long durationUs) {
        this.timesUs = timesUs;
        this.positions = positions;
        this.durationUs = durationUs;
    }

    /**
     * Returns a {@link VbriSeeker} for seeking in the stream, if required information is present.
     * Returns null if not.
     *
     * @param inputLength   The length of the stream in bytes.
     * @param position      The position in the stream of the frame holding the tag.
     * @param mpegAudioHeader The MPEG audio header associated with the frame.
     * @param frame         The data in this audio frame.
     */
    public static VbriSeeker parse(long inputLength, long position,
            FrameHeader mpegAudioHeader, ParsableByteArray frame) {
        frame.skipBytes(10);
        int numFrames = frame.readInt();
        if (numFrames <= 0) {
            return null;
        }
        // Sample rates of 32000 and above use 1152 samples per frame, lower ones 576. E.g. 1000
        // frames at 44100 Hz give 1000 * 1152 * 1000000 / 44100, about 26,122,449 us.
        int samplesPerFrame = mpegAudioHeader.sampleRate >= 32000 ? 1152 : 576;
        long durationUs = Util.scaleLargeTimestamp(numFrames,
                samplesPerFrame * 1000000L, mpegAudioHeader.sampleRate);
        // The header fields are read in this fixed order: entry count, scale, bytes per entry,
        // then two skipped bytes before the entries.
        int numSeekPoints = frame.readUnsignedShort();
        int scale = frame.readUnsignedShort();
        int bytesPerEntry = frame.readUnsignedShort();
        frame.skipBytes(2);

        long nextFramePosition = position + mpegAudioHeader.frameSize;
        long[] timesUs = new long[numSeekPoints];
        long[] positions = new long[numSeekPoints];
        for (int i = 0; i < numSeekPoints; i++) {
            // Seek points are evenly spaced in time; e.g. a 10 s duration with 4 points gives 0,
            // 2.5, 5 and 7.5 s.
            timesUs[i] = i * durationUs / numSeekPoints;
            // No seek point lies before the frame that follows the tag frame.
            positions[i] = Math.max(position, nextFramePosition);

            int segmentSize;
            switch (bytesPerEntry) {
                case 1:
                    segmentSize = frame.readUnsignedByte();
                    break;
                case 2:
                    segmentSize = frame.readUnsignedShort();
                    break;
                case 3:
                    segmentSize = frame.readUnsignedInt24();
                    break;
                case 4:
                    segmentSize = frame.readInt32();
                    break;
                default:
                    // Unsupported entry size.
                    return null;
            }
            // Each entry is a segment size in units of scale bytes, added to the running position.
            position += (long) (segmentSize * scale);
        }
        if (inputLength != -1L && inputLength != position) {
            new StringBuilder().append("VBRI data size mismatch: ").append(inputLength).append(", ").append(position);
        }
        return new VbriSeeker(timesUs, positions, durationUs);
    }

    @Override
    public boolean isSeekable() {
        return true;
    }

    @Override
    public long getPosition(long timeUs) {
        int index = Util.binarySearchFloor(timesUs, timeUs, true, true);
        return positions[index];
    }

    @Override
    public long getTimeUs(long position) {
        int index = Util.binarySearchFloor(positions, position, true, true);
        return timesUs[index];
    }

    @Override
    public long getDurationUs() {
        return durationUs;
    }
}

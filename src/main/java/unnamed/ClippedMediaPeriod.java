/*
 * Wraps another MediaPeriod so it exposes only the span from startUs to endUs, rebased so that
 * startUs reads as zero. Positions passed inward get startUs added, and positions returned have it
 * subtracted. Unless endUs is Long.MIN_VALUE, it caps buffered and load positions and ends streams
 * early. The wrapper registers itself as the wrapped period's callback and relays events to the
 * listener given to prepare. Each child stream is wrapped in a ClippedSampleStream that rebases
 * sample times.
 */
package unnamed;

import com.google.android.exoplayer2.Format;

import java.io.IOException;

public final class ClippedMediaPeriod implements MediaPeriod, MediaPeriod.Callback {

    public final MediaPeriod mediaPeriod;
    public MediaPeriod.Callback listener;
    public ClippedSampleStream[] sampleStreams;
    /**
     * Set from the constructor flag, narrowed in selectTracks and cleared by readDiscontinuity;
     * new wrappers take it as their skipping state.
     */
    public boolean discontinuityPending;

    /**
     * Both bounds keep the constructor's sentinel until setClipping runs, and onPrepared checks
     * that neither one still holds it.
     */
    public long startUs;
    public long endUs;

    /**
     * Creates a new clipping media period that wraps the supplied {@code mediaPeriod}.
     *
     * @param mediaPeriod The wrapped {@link MediaPeriod}.
     * @param enableInitialDiscontinuity Whether to enable or disable the initial discontinuity.
     */
    public ClippedMediaPeriod(MediaPeriod mediaPeriod, boolean enableInitialDiscontinuity) {
        this.mediaPeriod = mediaPeriod;
        startUs = -9223372036854775807L;
        endUs = -9223372036854775807L;
        sampleStreams = new ClippedSampleStream[0];
        discontinuityPending = enableInitialDiscontinuity;
    }

    /**
     * Updates the clipping start/end times for this period, in microseconds.
     *
     * @param startUs The new start time in microseconds.
     * @param endUs The new end time in microseconds, or {@link Long#MIN_VALUE} to indicate
     *     the end of the source.
     */
    public void setClipping(long startUs, long endUs) {
        this.startUs = startUs;
        this.endUs = endUs;
    }

    @Override
    public void prepare(MediaPeriod.Callback callback, long positionUs) {
        listener = callback;
        // Passing this, not callback, routes the wrapped period's events through onPrepared; the
        // shift uses the startUs held at this moment.
        mediaPeriod.prepare(this, startUs + positionUs);
    }

    @Override
    public void maybeThrowPrepareError() throws IOException {
        mediaPeriod.maybeThrowPrepareError();
    }

    @Override
    public TrackGroupArray getTrackGroups() {
        return mediaPeriod.getTrackGroups();
    }

    @Override
    public long selectTracks(TrackSelection[] selections, boolean[] mayRetainStreamFlags,
            SampleStream[] streams, boolean[] streamResetFlags, long positionUs) {
        // Incoming streams are wrappers from an earlier call or null; unwrapping them lets the
        // wrapped period keep or replace its own streams in childStreams.
        sampleStreams = new ClippedSampleStream[streams.length];
        SampleStream[] childStreams = new SampleStream[streams.length];
        for (int i = 0; i < streams.length; i++) {
            sampleStreams[i] = (ClippedSampleStream) streams[i];
            childStreams[i] = sampleStreams[i] != null ? sampleStreams[i].sampleStream : null;
        }
        long enablePositionUs =
                mediaPeriod.selectTracks(
                        selections, mayRetainStreamFlags, childStreams, streamResetFlags, positionUs + startUs);
        // The flag survives only if the clip starts after zero and some selected track is not
        // audio; once false, it is never set again here.
        if (discontinuityPending) {
            discontinuityPending = startUs != 0 && ClippedMediaPeriod.hasNonAudioTrack(selections);
        }
        // The wrapped period must enable at the requested shifted position or somewhere inside the
        // clip, with endUs Long.MIN_VALUE meaning no upper bound.
        MediaAssertions.checkArgument(
                enablePositionUs == positionUs + startUs
                        || (enablePositionUs >= startUs
                        && (endUs == Long.MIN_VALUE || enablePositionUs <= endUs)));
        // A wrapper is kept only while its child is unchanged; a new child gets a fresh wrapper
        // with the current bounds and flag, and a dropped child leaves null.
        for (int i = 0; i < streams.length; i++) {
            if (childStreams[i] == null) {
                sampleStreams[i] = null;
            } else if (streams[i] == null
                    || sampleStreams[i].sampleStream != childStreams[i]) {
                sampleStreams[i] =
                        new ClippedSampleStream(childStreams[i], startUs, endUs, discontinuityPending);
            }
            streams[i] = sampleStreams[i];
        }
        // Example: startUs 5000000 and positionUs 0 ask the child for 5000000; if it enables
        // there, 0 is returned.
        return enablePositionUs - startUs;
    }

    @Override
    public void discardBuffer(long positionUs) {
        mediaPeriod.discardBuffer(positionUs + startUs);
    }

    @Override
    public long readDiscontinuity() {
        if (discontinuityPending) {
            for (ClippedSampleStream stream : sampleStreams) {
                if (stream != null) {
                    stream.stopSkipping();
                }
            }
            discontinuityPending = false;
            // The wrappers were just released from skipping, and the flag was cleared first so
            // this self-call takes the path below; a child with nothing to report still yields 0.
            long bufferedPositionUs = readDiscontinuity();
            return bufferedPositionUs != -9223372036854775807L ? bufferedPositionUs : 0;
        }

        long bufferedPositionUs = mediaPeriod.readDiscontinuity();
        if (bufferedPositionUs == -9223372036854775807L) {
            return -9223372036854775807L;
        }
        MediaAssertions.checkArgument(bufferedPositionUs >= startUs);
        MediaAssertions.checkArgument(
                endUs == Long.MIN_VALUE || bufferedPositionUs <= endUs);
        return bufferedPositionUs - startUs;
    }

    @Override
    public long getBufferedPositionUs() {
        long bufferedPositionUs = mediaPeriod.getBufferedPositionUs();
        // Long.MIN_VALUE comes back when the child reports it or buffering reaches endUs;
        // otherwise the value is clamped at 0, so startUs 5000000 with 4000000 buffered gives 0.
        if (bufferedPositionUs != Long.MIN_VALUE
                && (endUs == Long.MIN_VALUE || bufferedPositionUs < endUs)) {
            return Math.max(0, bufferedPositionUs - startUs);
        } else {
            return Long.MIN_VALUE;
        }
    }

    @Override
    public long getNextLoadPositionUs() {
        long seekPositionUs = mediaPeriod.getNextLoadPositionUs();
        if (seekPositionUs != Long.MIN_VALUE
                && (endUs == Long.MIN_VALUE || seekPositionUs < endUs)) {
            return seekPositionUs - startUs;
        } else {
            return Long.MIN_VALUE;
        }
    }

    @Override
    public long seekToUs(long positionUs) {
        // Clearing sentEos lets wrappers that stopped at endUs deliver samples again after a seek
        // back inside the clip.
        for (ClippedSampleStream sampleStream: sampleStreams) {
            if (sampleStream != null) {
                sampleStream.clearSentEos();
            }
        }
        long seekUs = mediaPeriod.seekToUs(startUs + positionUs);
        MediaAssertions.checkArgument(
                seekUs == startUs + positionUs
                        || (seekUs >= startUs && (endUs == Long.MIN_VALUE || seekUs <= endUs)));
        return seekUs - startUs;
    }

    @Override
    public boolean continueLoading(long positionUs) {
        return mediaPeriod.continueLoading(positionUs + startUs);
    }

    // MediaPeriod.Callback implementation

    @Override
    public void onPrepared(MediaPeriod mediaPeriod) {
        MediaAssertions.checkArgument(
                startUs != -9223372036854775807L && endUs != -9223372036854775807L);
        listener.onPrepared(this);
    }

    @Override
    public void onContinueLoadingRequested(MediaPeriod mediaPeriod) {
        this.listener.onContinueLoadingRequested(this);
    }

    /**
     * Returns true at the first non-null selection whose selected format MimeTypes.isAudio
     * rejects; an empty or all-null array gives false.
     */
    public static boolean hasNonAudioTrack(TrackSelection[] selections) {
        for (TrackSelection selection : selections) {
            if (selection != null && !MimeTypes.isAudio(selection.getSelectedFormat().sampleMimeType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Bounds are copied at construction, so a later setClipping reaches only wrappers created
     * after it.
     */
    public final class ClippedSampleStream implements SampleStream {

        public final SampleStream sampleStream;
        public final long startUs;
        public final long endUs;

        public boolean sentEos;
        public boolean skipping;

        public ClippedSampleStream(SampleStream stream, long startUs, long endUs,
                boolean enableNextDiscontinuity) {
            this.sampleStream = stream;
            this.startUs = startUs;
            this.endUs = endUs;
            skipping = enableNextDiscontinuity;
        }

        public void stopSkipping() {
            skipping = false;
        }

        public void clearSentEos() {
            sentEos = false;
        }

        @Override
        public boolean isReady() {
            return sampleStream.isReady();
        }

        @Override
        public void maybeThrowError() throws IOException {
            sampleStream.maybeThrowError();
        }

        @Override
        public int readData(FormatHolder formatHolder, InputBuffer buffer,
                boolean requireFormat) {
            if (skipping) {
                return -3;
            }
            // Once sentEos is latched, reads return -4 with flag 4 and never reach the child until
            // clearSentEos runs.
            if (sentEos) {
                buffer.setFlags(4);
                return -4;
            }

            int result = sampleStream.readData(formatHolder, buffer, requireFormat);
            if (result == -5) {
                Format format = formatHolder.format;
                // A clipped start drops the encoder delay; padding is kept only without an end clip.
                formatHolder.format = format.copyWithGaplessInfo(
                        startUs != 0 ? 0 : format.encoderDelay,
                        endUs == Long.MIN_VALUE ? format.encoderPadding : 0);
                return -5;
            }

            // With an end clip, a sample at or past endUs, or a -3 result while the enclosing
            // period's buffered position is Long.MIN_VALUE, becomes a cleared buffer flagged 4 and
            // latches sentEos.
            if (endUs != Long.MIN_VALUE
                    && ((result == -4 && buffer.timeUs >= endUs)
                    || (result == -3 && getBufferedPositionUs() == Long.MIN_VALUE))) {
                buffer.clear();
                buffer.setFlags(4);
                sentEos = true;
                return -4;
            }
            // Rebasing example: a sample at startUs + 2000 leaves with timeUs 2000.
            if (result == -4 && !buffer.isEndOfStream()) {
                buffer.timeUs -= startUs;
            }
            return result;
        }

        @Override
        public int skipData(long positionUs) {
            return sampleStream.skipData(startUs + positionUs);
        }
    }
}

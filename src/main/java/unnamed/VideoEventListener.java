package unnamed;

import android.os.Handler;
import android.view.Surface;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Format;

/**
 * Interface for listener of video rendering events.
 */
public interface VideoEventListener {

    /**
     * Called to report the video format for subsequent output.
     *
     * @param format The video format for subsequent output.
     */
    void onVideoInputFormatChanged(Format format);

    /**
     * Called when the first frame is rendered to a surface.
     *
     * @param surface The surface.
     */
    void onRenderedFirstFrame(Surface surface);

    /**
     * Called when video decoding is enabled.
     *
     * @param counters The decoder counters for this source.
     */
    void onVideoEnabled(DecoderStats counters);

    /**
     * Called when a video decoder is created.
     *
     * @param decoderName The decoder that was created.
     * @param initializedTimestampMs The time at which initialization finished.
     * @param initializationDurationMs The time taken to initialize the decoder in milliseconds.
     */
    void onVideoDecoderInitialized(
            String decoderName, long initializedTimestampMs, long initializationDurationMs);

    /**
     * Called when enabled video decoding is disabled.
     *
     * @param counters The decoder counters that were collected for this video source.
     */
    void onVideoDisabled(DecoderStats counters);

    /**
     * Called to report the number of frames dropped by the video renderer.
     *
     * @param count The number of dropped frames.
     * @param elapsedMs The duration in milliseconds over which the frames were dropped.
     */
    void onDroppedFrames(int count, long elapsedMs);

    /**
     * Called when the size of the video changes.
     *
     * @param width The width in pixels.
     * @param height The height in pixels.
     * @param unappliedRotationDegrees The clockwise rotation in degrees that is still to be applied.
     * @param pixelWidthHeightRatio The width to height ratio of each pixel.
     */
    void onVideoSizeChanged(
            int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

    /** Dispatches events to a {@link VideoEventListener}. */
    final class EventDispatcher {

        /**
         * Non-null whenever listener is non-null. When there is no listener, both fields are null.
         */
        @Nullable public final Handler handler;
        @Nullable public final VideoEventListener listener;

        /**
         * @param handler A handler for dispatching events; required when a listener is given.
         * @param listener The listener to which events should be dispatched, or null if events should
         *     not be dispatched.
         */
        public EventDispatcher(@Nullable Handler handler, @Nullable VideoEventListener listener) {
            // A listener without a handler is rejected here at construction rather than at the
            // first event.
            this.handler = listener != null ? MediaAssertions.checkNotNull(handler) : null;
            this.listener = listener;
        }

        /** Invokes {@link VideoEventListener#onVideoEnabled(DecoderStats)}. */
        public void enabled(final DecoderStats decoderCounters) {
            // Every dispatch method does nothing when there is no listener, so callers need not
            // check first.
            if (listener != null) {
                // The call is posted, never made directly. The listener runs on the handler's
                // thread after this method returns, and events arrive in the order they were
                // posted. Arguments are captured as final so the runnable carries the values given
                // at dispatch time.
                handler.post(
                        new Runnable() {
                            @Override
                            public void run() {
                                listener.onVideoEnabled(decoderCounters);
                            }
                        });
            }
        }

        /** Invokes {@link VideoEventListener#onVideoDecoderInitialized(String, long, long)}. */
        public void decoderInitialized(
                final String decoderName,
                final long initializedTimestampMs,
                final long initializationDurationMs) {
            if (listener != null) {
                handler.post(
                        new Runnable() {
                            @Override
                            public void run() {
                                listener.onVideoDecoderInitialized(
                                        decoderName, initializedTimestampMs, initializationDurationMs);
                            }
                        });
            }
        }

        /** Invokes {@link VideoEventListener#onVideoInputFormatChanged(Format)}. */
        public void inputFormatChanged(final Format format) {
            if (listener != null) {
                handler.post(
                        new Runnable() {
                            @Override
                            public void run() {
                                listener.onVideoInputFormatChanged(format);
                            }
                        });
            }
        }

        /**
         * Invokes {@link VideoEventListener#onDroppedFrames(int, long)}.
         */
        public void droppedFrames(final int droppedFrameCount, final long elapsedMs) {
            // The count and duration are captured at call time. Each call posts its own event, and
            // nothing is accumulated here.
            if (listener != null) {
                handler.post(
                        new Runnable() {
                            @Override
                            public void run() {
                                listener.onDroppedFrames(droppedFrameCount, elapsedMs);
                            }
                        });
            }
        }

        /**
         * Invokes {@link VideoEventListener#onVideoSizeChanged(int, int, int, float)}.
         */
        public void videoSizeChanged(
                final int width,
                final int height,
                final int unappliedRotationDegrees,
                final float pixelWidthHeightRatio) {
            if (listener != null) {
                handler.post(
                        new Runnable() {
                            @Override
                            public void run() {
                                listener.onVideoSizeChanged(
                                        width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
                            }
                        });
            }
        }

        /**
         * Invokes {@link VideoEventListener#onRenderedFirstFrame(Surface)}.
         */
        public void renderedFirstFrame(final Surface surface) {
            if (listener != null) {
                // The surface reference is posted as-is. The listener receives the same object
                // that was passed to this method.
                handler.post(
                        new Runnable() {
                            @Override
                            public void run() {
                                listener.onRenderedFirstFrame(surface);
                            }
                        });
            }
        }

        /** Invokes {@link VideoEventListener#onVideoDisabled(DecoderStats)}. */
        public void disabled(final DecoderStats decoderCounters) {
            if (listener != null) {
                // Like the other methods, this only posts, so the counters are read later on the
                // handler's thread.
                handler.post(
                        new Runnable() {
                            @Override
                            public void run() {
                                // Runs on the handler thread right before delivery, so the
                                // listener reads counters brought up to date at that moment. Only
                                // the disabled event does this.
                                decoderCounters.ensureUpdated();
                                listener.onVideoDisabled(decoderCounters);
                            }
                        });
            }
        }
    }
}

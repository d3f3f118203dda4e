package unnamed;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DrmInitData;

import java.io.IOException;

/**
 * An abstract base class for renderers.
 */
public abstract class BaseRenderer implements PlayerComponent, PlaybackRenderer {

	public final int trackType;

	public IntKey eventListener;
	public int index;
	public int state;
	public SampleStream stream;
	public boolean streamIsFinal;
	public long streamOffsetUs;
	public boolean endOfStream;

	/**
	 * @param trackType
	 *            The track type that the renderer handles.
	 */
	public BaseRenderer(int trackType) {
		this.trackType = trackType;
		// Starting at true makes isSourceReady2 return streamIsFinal before any stream is set, so
		// it does not dereference a null stream.
		endOfStream = true;
	}

	@Override
	public final void setIndex(int index) {
		this.index = index;
	}

	@Override
	public final int getTrackType() {
		return trackType;
	}

	/**
	 * The order matters. state becomes 1 before onEnabled runs, and the stream is installed before
	 * onPositionReset, so a subclass can already reach the stream when its position is reset.
	 */
	@Override
	public final void enable(IntKey callHandler, Format[] formats, SampleStream stream,
			long positionUs, boolean joining, long offsetUs) throws ExoPlaybackException {
		// 0: disabled, 1: enabled, 2: started
		MediaAssertions.checkState(state == 0);
		this.eventListener = callHandler;
		state = 1;
		onEnabled(joining);
		replaceStream(formats, stream, offsetUs);
		onPositionReset(positionUs, joining);
	}

	@Override
	public void handleMessage(int what, Object object) throws ExoPlaybackException {
		// Do nothing.
	}

	@Override
	public final void start() throws ExoPlaybackException {
		MediaAssertions.checkState(state == 1);
		state = 2;
		onStarted();
	}

	@Override
	public final void stop() throws ExoPlaybackException {
		MediaAssertions.checkState(state == 2);
		state = 1;
		onStopped();
	}

	@Override
	public final void disable() {
		// Only a renderer that is enabled but not started can be disabled, so a started one must
		// be stopped first. Clearing stream and streamIsFinal lets the next enable pass the check
		// in replaceStream.
		MediaAssertions.checkState(state == 1);
		state = 0;
		stream = null;
		streamIsFinal = false;
		onReset();
	}

	@Override
	public int getAdaptationSupport() throws ExoPlaybackException {
		return 0;
	}

	@Override
	public final PlaybackRenderer getCapabilities() {
		return this;
	}

	@Override
	public final boolean isCurrentStreamFinal() {
		return streamIsFinal;
	}

	@Override
	public final void setCurrentStreamFinal() {
		streamIsFinal = true;
	}

	@Override
	public final void replaceStream(Format[] formats, SampleStream stream, long offsetUs)
			throws ExoPlaybackException {
		// Once setCurrentStreamFinal has been called, no other stream can be set until
		// resetPosition or disable clears the flag.
		MediaAssertions.checkState(!streamIsFinal);
		this.stream = stream;
		endOfStream = false;
		streamOffsetUs = offsetUs;
		onStreamChanged(formats, offsetUs);
	}

	@Override
	public final SampleStream getStream() {
		return stream;
	}

	@Override
	public final void resetPosition(long positionUs) throws ExoPlaybackException {
		streamIsFinal = false;
		endOfStream = false;
		onPositionReset(positionUs, false);
	}

	@Override
	public final boolean hasReadStreamToEnd() {
		return endOfStream;
	}

	@Override
	public final void maybeThrowStreamError() throws IOException {
		// A stream is required here, so calling this before enable throws NullPointerException.
		stream.maybeThrowError();
	}

	@Override
	public SourceResolver getSourceResolver() {
		return null;
	}

	/**
	 * Returns the IntKey.
	 */
	public final IntKey getEventListener() {
		return eventListener;
	}

	/**
	 * Returns the state of the renderer.
	 */
	@Override
	public final int getState() {
		return state;
	}

	/**
	 * Returns the index of the renderer.
	 */
	public final int getIndex() {
		return index;
	}

	/**
	 * Returns whether the upstream source is ready.
	 */
	public final boolean isSourceReady2() {
		// After the end of a stream has been read, the renderer counts as ready only if that
		// stream was final.
		return endOfStream ? streamIsFinal : stream.isReady();
	}

	/**
	 * Reads from the stream, applying the stream offset to read buffers and formats.
	 * 
	 * @param formatHolder
	 *            A {@link FormatHolder} to populate in the case of reading a format.
	 * @param buffer
	 *            A {@link SampleBuffer} to populate in the case of reading a sample.
	 * @param formatRequired
	 *            Whether the caller requires that the format of the stream be read.
	 * @return The result of the read: -5 when a format was read, -4 when a buffer was read,
	 *         -3 when the end of a stream that isn't final was reached.
	 */
	public final int readSource(FormatHolder formatHolder, SampleBuffer buffer,
			boolean formatRequired) {
		int result = stream.readData(formatHolder, buffer, formatRequired);
		if (result == -4) {
			if (buffer.isEndOfStream()) {
				endOfStream = true;
				// endOfStream is set in both cases. Only the returned code tells a final stream
				// (-4) apart from one that may be followed by another (-3).
				return streamIsFinal ? -4 : -3;
			}
			// This moves the sample into renderer time. With streamOffsetUs 1000, a buffer at 500
			// becomes 1500.
			buffer.timeUs += streamOffsetUs;
		} else if (result == -5) {
			Format format = formatHolder.format;
			// A subsample offset of Long.MAX_VALUE is passed through unchanged; any other value is
			// shifted by the stream offset.
			if (format.subsampleOffsetUs != Long.MAX_VALUE) {
				formatHolder.format = format.copyWithSubsampleOffsetUs(format.subsampleOffsetUs
						+ streamOffsetUs);
			}
		}
		return result;
	}

	/**
	 * Skips samples of the stream up to the specified position.
	 * 
	 * @param positionUs
	 *            The position in microseconds.
	 * @return The number of samples that were skipped.
	 */
	public int skipSource(long positionUs) {
		// This is the reverse of readSource and converts back to stream time. Position 1500 with
		// offset 1000 skips to 500.
		return stream.skipData(positionUs - streamOffsetUs);
	}

	/**
	 * Called when the renderer is enabled.
	 * <p>
	 * The default implementation is a no-op.
	 * 
	 * @param joining
	 *            See {@link #enable}.
	 * @throws ExoPlaybackException
	 *             If an error occurs.
	 */
	public void onEnabled(boolean joining) throws ExoPlaybackException {
		// Do nothing.
	}

	/**
	 * Called when the renderer is started.
	 * <p>
	 * The default implementation is a no-op.
	 * 
	 * @throws ExoPlaybackException
	 *             If an error occurs.
	 */
	public void onStarted() throws ExoPlaybackException {
		// Do nothing.
	}

	/**
	 * Called when the renderer is stopped.
	 * <p>
	 * The default implementation is a no-op.
	 * 
	 * @throws ExoPlaybackException
	 *             If an error occurs.
	 */
	public void onStopped() throws ExoPlaybackException {
		// Do nothing.
	}

	/**
	 * Called when the renderer is disabled.
	 */
	public abstract void onReset();

	/**
	 * Called when the renderer's output stream changes.
	 * <p>
	 * The default implementation is a no-op.
	 * 
	 * @param formats
	 *            The enabled formats.
	 * @param offsetUs
	 *            The offset that will be added to the timestamps of buffers read via
	 *            {@link #readSource}.
	 * @throws ExoPlaybackException
	 *             If an error occurs.
	 */
	public void onStreamChanged(Format[] formats, long offsetUs) throws ExoPlaybackException {
		// Do nothing.
	}

	/**
	 * Called when the position is reset. This occurs when the renderer is enabled and when
	 * {@link #resetPosition(long)} is called.
	 *
	 * @param positionUs
	 *            The new playback position in microseconds.
	 * @param joining
	 *            Whether this renderer is being enabled to join an ongoing playback.
	 * @throws ExoPlaybackException
	 *             If an error occurs.
	 */
	public abstract void onPositionReset(long positionUs, boolean joining) throws ExoPlaybackException;

	/**
	 * Returns whether the renderer is able to render the DRM-protected content.
	 *
	 * @param session The DRM session source, may be null.
	 * @param drmInitData The {@link DrmInitData} of the content, or null if it is not protected.
	 * @return Whether the renderer can render the content.
	 */
	public static boolean isDrmCompatible(@Nullable DrmSessionProvider<?> session,
			@Nullable DrmInitData drmInitData) {
		if (drmInitData == null) {
			// The media content is not DRM-protected.
			return true;
		} else if (session == null) {
			// The media content is DRM-protected but we haven't acquired a session.
			return false;
		} else {
			return session.canHandle(drmInitData);
		}
	}

}

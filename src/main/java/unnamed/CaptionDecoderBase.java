/*
 * Runs a pooled caption decode loop. A caller takes one input buffer at a time from a pool of ten,
 * fills it and queues it, then pulls results from a pool of two output buffers as the playback
 * position advances. Queued inputs wait in a priority queue and are decoded only once their timeUs
 * is at or before positionUs. Subclasses supply the decoding and subtitle creation through the
 * three abstract methods, and consumed input buffers are cleared and returned to the pool.
 */
package unnamed;

import com.google.android.exoplayer2.text.SubtitleDecoderException;

import java.util.LinkedList;
import java.util.PriorityQueue;

/**
 * 字幕解析辅助类
 */
public abstract class CaptionDecoderBase implements CaptionDecoder {

  public final LinkedList<CaptionInputBuffer> availableInputBuffers;
  public final LinkedList<BaseTask2> availableOutputBuffers;
  public final PriorityQueue<CaptionInputBuffer> queuedInputBuffers;

  public CaptionInputBuffer pendingInputBuffer;
  /**
   * Playback position in microseconds; dequeueOutputBuffer processes only queued inputs whose
   * timeUs is at or before it, and flush resets it to 0.
   */
  public long positionUs;

  public CaptionDecoderBase() {
    availableInputBuffers = new LinkedList<>();
    for (int i = 0; i < 10; i++) {
      availableInputBuffers.add(new CaptionInputBuffer());
    }
    availableOutputBuffers = new LinkedList<>();
    for (int i = 0; i < 2; i++) {
      availableOutputBuffers.add(new DispatchTask(this));
    }
    queuedInputBuffers = new PriorityQueue<>();
  }

  @Override
  public void setPositionUs(long positionUs) {
    this.positionUs = positionUs;
  }

  @Override
  public void flush() {
    positionUs = 0;
    while (!queuedInputBuffers.isEmpty()) {
      releaseInputBuffer(queuedInputBuffers.poll());
    }
    if (pendingInputBuffer != null) {
      releaseInputBuffer(pendingInputBuffer);
      pendingInputBuffer = null;
    }
  }

  @Override
  public void release() {
    // Do nothing
  }

  @Override
  public CaptionInputBuffer dequeueInputBuffer() throws SubtitleDecoderException {
    // Only one input buffer may be out at a time, so a second call before queueInputBuffer fails
    // the state check; returns null when all ten are in use.
    MediaAssertions.checkState(pendingInputBuffer == null);
    return availableInputBuffers.isEmpty() ? null
            : (pendingInputBuffer = availableInputBuffers.pollFirst());
  }

  @Override
  public BaseTask2 dequeueOutputBuffer() throws SubtitleDecoderException {
    // Nothing is decoded while the caller holds both output buffers, so inputs stay queued until
    // releaseOutputBuffer returns one.
    if (availableOutputBuffers.isEmpty()) {
      return null;
    }
    // Example: with positionUs 5000 and queued times 3000 and 7000, only the 3000 buffer is
    // processed now, and 7000 waits for a later position.
    while (!queuedInputBuffers.isEmpty()
            && queuedInputBuffers.peek().timeUs <= positionUs) {
      CaptionInputBuffer inputBuffer = queuedInputBuffers.poll();
      if (inputBuffer.isEndOfStream()) {
        BaseTask2 outputBuffer = availableOutputBuffers.pollFirst();
        // Mark the output buffer as end of stream.
        outputBuffer.setFlags(4);
        releaseInputBuffer(inputBuffer);
        return outputBuffer;
      }
      // Each due input is decoded even when it yields no subtitle, so subclass state keeps
      // advancing; the buffer is then released and the next due one is tried.
      decodeInputBuffer(inputBuffer);
      if (hasNextSubtitle()) {
        Subtitle subtitle = createSubtitle();
        if (!inputBuffer.isDecodeOnly()) {
          BaseTask2 outputBuffer = availableOutputBuffers.pollFirst();
          // The output carries the input's timestamp and the subtitle built from the decoded data.
          outputBuffer.setContent(inputBuffer.timeUs, subtitle, Long.MAX_VALUE);
          releaseInputBuffer(inputBuffer);
          return outputBuffer;
        }
      }
      releaseInputBuffer(inputBuffer);
    }
    return null;
  }

  @Override
  public void queueInputBuffer(CaptionInputBuffer inputBuffer) throws SubtitleDecoderException {
    // The queued buffer must be the one last handed out by dequeueInputBuffer, or the argument
    // check fails.
    MediaAssertions.checkArgument(inputBuffer == pendingInputBuffer);
    if (inputBuffer.isDecodeOnly()) {
      // We're done with this buffer. Release it immediately.
      releaseInputBuffer(inputBuffer);
    } else {
      queuedInputBuffers.add(inputBuffer);
    }
    pendingInputBuffer = null;
  }

  /**
   * Clears the buffer before pooling it, so a reused buffer starts empty.
   */
  public final void releaseInputBuffer(CaptionInputBuffer inputBuffer) {
    inputBuffer.clear();
    availableInputBuffers.add(inputBuffer);
  }

  /**
   * Each output buffer must come back here once used; otherwise dequeueOutputBuffer returns null
   * after two outputs.
   */
  public void releaseOutputBuffer(BaseTask2 outputBuffer) {
    outputBuffer.clear();
    availableOutputBuffers.add(outputBuffer);
  }

  public abstract void decodeInputBuffer(CaptionInputBuffer inputBuffer);

  public abstract Subtitle createSubtitle();

  public abstract boolean hasNextSubtitle();

}

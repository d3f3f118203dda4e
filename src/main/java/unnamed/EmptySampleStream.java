/*
 * A sample stream with no samples: always ready, never reports an error and skips nothing, while
 * every read calls l(4) on the buffer and returns -4.
 */
package unnamed;

import java.io.IOException;

/**
 * An empty {@link SampleStream}.
 */
public final class EmptySampleStream implements SampleStream {

  @Override
  public boolean isReady() {
    return true;
  }

  @Override
  public void maybeThrowError() throws IOException {
    // Do nothing.
  }

  @Override
  public int readData(FormatHolder formatHolder, zp2 buffer, boolean requireFormat) {
    buffer.l(4);
    return -4;
  }

  @Override
  public int skipData(long positionUs) {
    return 0;
  }

}

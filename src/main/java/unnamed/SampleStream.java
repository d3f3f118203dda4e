/*
 * Declares a sample source that reports readiness and errors, reads data together with its format,
 * and skips to a position.
 */
package unnamed;

import java.io.IOException;

public interface SampleStream {

    boolean isReady();

    void maybeThrowError() throws IOException;

    int readData(
            FormatHolder formatHolder, InputBuffer buffer, boolean formatRequired);

    int skipData(long positionUs);

}

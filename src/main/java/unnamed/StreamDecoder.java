/*
 * Interface with a callback setter, a reset, and a boolean decode over a StreamInput.
 */
package unnamed;

import java.io.IOException;

public interface StreamDecoder {
    void setCallback(DecodeCallback callback);
    void reset();
    boolean decode(StreamInput streamInput) throws IOException, InterruptedException;
}

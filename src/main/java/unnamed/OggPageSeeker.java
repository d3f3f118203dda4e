/*
 * Declares a three-method interface, one of which takes a StreamInput and may throw IOException or
 * InterruptedException.
 */
package unnamed;

import java.io.IOException;

public interface OggPageSeeker {
    long a(StreamInput streamInput) throws IOException, InterruptedException;

    long e(long pos);

    j48 d();
}

/*
 * Declares a byte input with a read position and a separate peek position. It reads, peeks and
 * skips into caller-supplied arrays, and the allowEndOfInput variants return a boolean. Every I/O
 * method may throw IOException or InterruptedException.
 */
package unnamed;

import java.io.IOException;

public interface StreamInput {
    void advancePeekPosition(int length) throws IOException, InterruptedException;

    long getLength();

    long getPeekPosition();

    long getPosition();

    boolean peekFullyAllowingEnd(byte[] buffer, int offset, int length, boolean allowEndOfInput) throws IOException, InterruptedException;

    int read(byte[] buffer, int offset, int length) throws IOException, InterruptedException;

    void readExactly(byte[] buffer, int offset, int length) throws IOException, InterruptedException;

    boolean readFullyAllowingEnd(byte[] buffer, int offset, int length, boolean allowEndOfInput) throws IOException, InterruptedException;

    void readFully(byte[] buffer, int offset, int length) throws IOException, InterruptedException;

    void resetPeekPosition();

    int skip(int length) throws IOException, InterruptedException;

    void skipFully(int length) throws IOException, InterruptedException;
}

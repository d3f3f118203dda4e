/*
 * Wraps a DataSource as a StreamInput, with a byte buffer that holds bytes read ahead for peeking.
 * Reads and skips first take bytes from the front of the buffer, then pull any shortfall straight
 * from the source into the caller's array or a scratch array. Peeks fill the buffer starting at
 * bufferPos and move bufferPos forward. position counts only bytes consumed by reads and skips, so
 * the peek position is position plus bufferPos. Consuming trims the front of the buffer, resets
 * bufferPos to 0 and can shrink the array.
 */
package unnamed;

import com.google.android.exoplayer2.upstream.DataSource;

import com.google.android.exoplayer2.util.Util;
import java.io.EOFException;
import java.io.IOException;
import java.util.Arrays;

/**
 * Reads from a {@link DataSource} through a growable buffer that also serves peeks ahead of the read position.
 */
public final class BufferedInput implements StreamInput {
    /**
     * Scratch target for skipped bytes, shared by all instances; its 4096 length caps each source
     * read made by a skip.
     */
    public static final byte[] ZERO_BUFFER = new byte[4096];

    /**
     * Both are fixed at construction; length is only returned by getLength and never bounds a
     * read.
     */
    public final DataSource dataSource;
    public final long length;

    /**
     * Bytes [0, bufferLimit) have been read from the source but not yet consumed; the array starts
     * at 64 KiB (4096 * 16).
     */
    public byte[] buffer;
    public int bufferPos;
    public int bufferLimit;
    /**
     * Stream offset of the next byte a read returns; peeks never change it.
     */
    public long position;


    public BufferedInput(DataSource dataSource, long position, long length) {
        this.dataSource = dataSource;
        this.position = position;
        this.length = length;
        this.buffer = new byte[4096 * 16];
    }

    @Override
    public boolean readFullyAllowingEnd(byte[] target, int offset, int length, boolean allowEnd)
            throws IOException, InterruptedException {
        // Buffered bytes go first; each source call then appends after the bytes already copied.
        // Example: with 10 bytes buffered and length 30, consumeBuffered fills 10 and the source
        // fills target[offset+10, offset+30).
        int remaining = consumeBuffered(target, offset, length);
        while (remaining < length && remaining != -1) {
            remaining = readFromSource(target, offset, length, remaining, allowEnd);
        }
        // A -1 from the source leaves position unchanged, because advancePosition ignores it.
        advancePosition(remaining);
        return remaining != -1;
    }

    @Override
    public void readExactly(byte[] target, int offset, int length) throws IOException, InterruptedException {
        // This runs through the peek path with allowEnd false, so bufferPos advances and position
        // does not.
        peekFullyAllowingEnd(target, offset, length, false);
    }

    @Override
    public boolean peekFullyAllowingEnd(byte[] target, int offset, int length, boolean allowEnd)
            throws IOException, InterruptedException {
        // Returns false only when allowEnd is set and no byte past bufferPos could be had; a short
        // stream otherwise throws EOFException.
        if (!ensureAvailable(length, allowEnd)) {
            return false;
        }
        // ensureAvailable has already moved bufferPos past the requested bytes. Example: bufferPos
        // 4 and length 6 leave bufferPos at 10, so buffer[4, 10) is copied.
        System.arraycopy(buffer, bufferPos - length, target, offset, length);
        return true;
    }

    @Override
    public void resetPeekPosition() {
        // The buffered bytes are kept, so the next peek or read reuses them without touching the
        // source.
        bufferPos = 0;
    }

    @Override
    public long getPeekPosition() {
        return position + bufferPos;
    }

    @Override
    public void advancePeekPosition(int length) throws IOException, InterruptedException {
        ensureAvailable(length, false);
    }

    @Override
    public void skipFully(int length) throws IOException, InterruptedException {
        skipFully(length, false);
    }

    @Override
    public long getLength() {
        return length;
    }

    @Override
    public long getPosition() {
        return position;
    }

    @Override
    public int read(byte[] target, int offset, int length) throws IOException, InterruptedException {
        int remaining = consumeBuffered(target, offset, length);
        // When bytes are buffered, only those are returned, even if fewer than length; a single
        // source read, which may be short, happens only on an empty buffer and yields -1 at end of
        // input.
        if (remaining == 0) {
            remaining = readFromSource(target, offset, length, 0, true);
        }
        advancePosition(remaining);
        return remaining;
    }

    @Override
    public void readFully(byte[] target, int offset, int length) throws IOException, InterruptedException {
        readFullyAllowingEnd(target, offset, length, false);
    }

    @Override
    public int skip(int length) throws IOException, InterruptedException {
        int remaining = skipBuffered(length);
        if (remaining == 0) {
            // Skipped source bytes land in ZERO_BUFFER, one read of at most 4096 bytes.
            remaining = readFromSource(ZERO_BUFFER, 0, Math.min(length, ZERO_BUFFER.length), 0, true);
        }
        advancePosition(remaining);
        return remaining;
    }

    public final int consumeBuffered(byte[] target, int offset, int length) {
        if (bufferLimit == 0) {
            return 0;
        }
        int remaining = Math.min(bufferLimit, length);
        // Copying starts at index 0, the oldest unconsumed byte, whatever bufferPos is.
        System.arraycopy(buffer, 0, target, offset, remaining);
        trimBuffer(remaining);
        return remaining;
    }

    public final int skipBuffered(int length) {
        // Returns 0 on an empty buffer; trimBuffer still runs then and resets bufferPos.
        int remaining = Math.min(bufferLimit, length);
        trimBuffer(remaining);
        return remaining;
    }

    /**
     * Reads data from the source.
     */
    public final int readFromSource(byte[] target, int offset, int length, int remaining, boolean allowEnd)
            throws InterruptedException, IOException {
        // Thread.interrupted also clears the flag, so cancellation is checked once between reads.
        if (Thread.interrupted()) {
            throw new InterruptedException();
        }
        // Asks for exactly the unfilled rest and returns the new total. Example: length 100 and
        // remaining 40 read into [40, 100) and return 40 plus the count read.
        int result = dataSource.read(target, offset + remaining, length - remaining);

        if (result != -1) {
            return remaining + result;
        }


        // End of input becomes -1 only when nothing has been filled yet; a partly filled request
        // that hits the end throws EOFException below.
        if (remaining == 0 && allowEnd) {

            return -1;
        }

        throw new EOFException();
    }

    public boolean skipFully(int length, boolean allowEnd) throws IOException, InterruptedException {
        int remaining = skipBuffered(length);
        while (remaining < length && remaining != -1) {
            // The negative offset cancels the already skipped count, so each read lands at the start of the scratch buffer.
            int skipLength = Math.min(length, remaining + ZERO_BUFFER.length);
            remaining = readFromSource(ZERO_BUFFER, -remaining, skipLength, remaining, allowEnd);
        }
        advancePosition(remaining);
        return remaining != -1;
    }

    /**
     * 确保 {@code requiredLength bytes} 的数据是 {@code peeking}。
     * @param requiredLength 要 {@code peek} 的数据量
     * @param allowEnd 是否允许到达 {@code input} 的终点
     * @return 成功返回 {@code true}，如果 {@code allowEnd} 且到达 {@code input} 终点返回 {@code false}。
     * @throws IOException 读取出错或不允许时到达 {@code input} 终点
     * @throws InterruptedException  如果线程中断
     */
    public boolean ensureAvailable(int requiredLength, boolean allowEnd)
            throws IOException, InterruptedException {
        ensureCapacity(requiredLength);

        // Bytes already buffered past bufferPos count toward the request.
        int remaining = Math.min(bufferLimit - bufferPos, requiredLength);
        while (remaining < requiredLength) {
            // Source bytes land at buffer[bufferPos + remaining]. Example: bufferLimit 10,
            // bufferPos 4 and requiredLength 10 give remaining 6, so 4 more bytes go to buffer[10,
            // 14).
            remaining = readFromSource(buffer, bufferPos, requiredLength, remaining, allowEnd);
            if (remaining == -1) {
                return false;
            }
        }
        int newBufferPos = bufferPos + requiredLength;
        bufferPos = newBufferPos;
        // bufferLimit only grows, so bytes buffered beyond the new bufferPos stay valid.
        bufferLimit = Math.max(bufferLimit, newBufferPos);
        return true;
    }

    public final void advancePosition(int bytesRead) {
        if (bytesRead != -1) {
            position += bytesRead;
        }
    }


    public final void ensureCapacity(int length) {
        int requiredCapacity = bufferPos + length;
        // 如果需要的容量比缓冲区的长度 大 那么新建一个
        if (requiredCapacity > buffer.length) {
            // Doubling is clamped to between 64 KiB and 512 KiB above the need. Example: a
            // 65536-byte array needing 100000 gets 165536, since 131072 is under the lower bound.
            int newBufferSize = Util.constrainValue(2 * buffer.length,
                    requiredCapacity + 4096 * 16,
                    requiredCapacity + 4096 * 128);
            buffer = Arrays.copyOf(buffer, newBufferSize);
        }
    }


    /**
     * Trims {@code bytesConsumed} bytes from the beginning of the buffer.
     * @param bytesConsumed The number of bytes to trim.
     */
    public final void trimBuffer(int bytesConsumed) {
        bufferLimit = bufferLimit - bytesConsumed;
        // The peek position restarts at the new front of the buffer.
        bufferPos = 0;
        byte[] newBuffer = buffer;
        // Reallocates only when more than 512 KiB would be spare; otherwise the rest is shifted
        // inside the same array. Example: a 1,000,000-byte array left holding 100,000 bytes
        // becomes 165,536 bytes.
        if (bufferLimit < newBuffer.length - 4096 * 128) {
            newBuffer = new byte[4096 * 16 + bufferLimit];
        }
        System.arraycopy(buffer, bytesConsumed, newBuffer, 0, bufferLimit);
        buffer = newBuffer;
    }
}

/*
 * Deflates bytes written to it and passes the compressed output to the wrapped stream. write feeds
 * input to the Deflater in slices no larger than the buffer, then drains output with deflateOnce
 * until the Deflater needs more input. close runs finish, ends the Deflater only when ownsDeflater
 * is set, and then closes the wrapped stream.
 */
package unnamed;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.Deflater;

public class CompressingOutputStream extends FilterOutputStream {
    public byte[] buffer;
    public boolean closed = false;
    public Deflater deflater;
    public boolean ownsDeflater = false;

    public CompressingOutputStream(OutputStream outputStream, Deflater deflater, int i) {
        super(outputStream);
        if (outputStream == null || deflater == null) {
            throw new IllegalArgumentException();
        } else if (i <= 0) {
            throw new IllegalArgumentException("buffer size <= 0");
        } else {
            this.deflater = deflater;
            this.buffer = new byte[i];
        }
    }

    public void deflateOnce() throws IOException {
        int deflate = this.deflater.deflate(this.buffer, 0, this.buffer.length);
        if (deflate > 0) {
            this.out.write(this.buffer, 0, deflate);
        }
    }

    @Override
    public void close() throws IOException {
        if (!this.closed) {
            finish();
            if (this.ownsDeflater) {
                this.deflater.end();
            }
            this.out.close();
            this.closed = true;
        }
    }

    // Not supported here; always throws a NullPointerException.
    public void finish() throws IOException {
        throw null;
    }

    @Override
    public void write(int i) throws IOException {
        // Keeps only the low 8 bits, so 0x1FF is written as 0xFF.
        write(new byte[]{(byte) (i & 255)}, 0, 1);
    }

    @Override
    public void write(byte[] bArr, int i, int i2) throws IOException {
        if (this.deflater.finished()) {
            throw new IOException("write beyond end of stream");
        }
        int i3 = i + i2;
        // ORs the sign bits of the offset, length, end and remaining space. With offset 2, length
        // 3 and an array of 4, the end is 5 and 4-5 is -1, so it throws; an offset plus length
        // that overflows also turns negative.
        if ((i | i2 | i3 | (bArr.length - i3)) < 0) {
            throw new IndexOutOfBoundsException();
        } else if (i2 != 0) {
            if (!this.deflater.finished()) {
                int length = this.buffer.length;
                int i4 = 0;
                while (i4 < i2) {
                    this.deflater.setInput(bArr, i + i4, Math.min(length, i2 - i4));
                    while (!this.deflater.needsInput()) {
                        deflateOnce();
                    }
                    i4 += length;
                }
            }
        }
    }
}

/*
 * Detects an EBML stream by peeking at its start. findEbmlHeader scans for the four-byte header
 * ID, then uses readVint to read the header size and walk each child element's ID and size,
 * skipping contents. peekLength counts every byte consumed, so the walk can check that it ended
 * exactly at the header's end.
 */
package unnamed;

import com.google.android.exoplayer2.util.ParsableByteArray;

import java.io.IOException;

public final class EbmlReader {
    // EBML header element ID (0x1A45DFA3)
    private static final int ID_EBML = 440786851;
    /**
     * Bytes consumed since the search began; findEbmlHeader sets it to 4 and readVint adds each
     * integer's full byte count.
     */
    public int peekLength;
    public final ParsableByteArray varintBytes = new ParsableByteArray(8);

    /**
     * Leading zero bits of the first byte give the count of extra bytes, and the marker bit is
     * masked off. Example: 0x42 then 0x86 means one extra byte, value 0x0286 = 646, and peekLength
     * grows by 2. A zero first byte returns Long.MIN_VALUE.
     */
    public final long readVint(StreamInput streamInput) throws IOException, InterruptedException {
        streamInput.readExactly(this.varintBytes.getData(), 0, 1);
        int i = this.varintBytes.getData()[0] & 255;
        if (i == 0) {
            return Long.MIN_VALUE;
        }
        int i2 = 128;
        int i3 = 0;
        while ((i & i2) == 0) {
            i2 >>= 1;
            i3++;
        }
        int i4 = i & (~i2);
        streamInput.readExactly(this.varintBytes.getData(), 1, i3);
        long i5 = i4;
        for (int i6 = 0; i6 < i3; i6++) {
            i5 = ((this.varintBytes.getData()[i6 + 1] & 255) + (i5 << 8));
        }
        this.peekLength += i3 + 1;
        return i5;
    }

    public boolean findEbmlHeader(StreamInput streamInput) throws IOException, InterruptedException {
        long length = streamInput.getLength();
        // Search window: the stream length when it is known and at most 1024, otherwise 1024.
        int i = (int) (length != -1 && length <= 1024L ? length : 1024L);
        streamInput.readExactly(this.varintBytes.getData(), 0, 4);
        this.varintBytes.setPosition(0);
        long readLong = this.varintBytes.readUnsignedInt();
        this.peekLength = 4;
        while (readLong != ID_EBML) {
            int i2 = this.peekLength + 1;
            this.peekLength = i2;
            if (i2 == i) {
                return false;
            }
            streamInput.readExactly(this.varintBytes.getData(), 0, 1);
            // Slides the 32-bit window one byte along, keeping only the low four bytes.
            readLong = ((readLong << 8) & 0xFFFFFFFFL) | (this.varintBytes.getData()[0] & 255);
        }
        long readVint = readVint(streamInput);
        long j = this.peekLength;
        // j marks where the header body starts; an unreadable size or a body reaching the stream's
        // end is rejected.
        if (readVint == Long.MIN_VALUE || (length != -1 && j + readVint >= length)) {
            return false;
        }
        while (this.peekLength < j + readVint) {
            long readVint2 = readVint(streamInput);
            if (readVint2 == Long.MIN_VALUE) {
                return false;
            }
            long readVint3 = readVint(streamInput);
            // The negative test also catches the Long.MIN_VALUE marker; sizes above int range
            // cannot be skipped.
            if (readVint3 < 0 || readVint3 > 2147483647L) {
                return false;
            }
            // skip the element content
            if (readVint3 != 0) {
                streamInput.advancePeekPosition((int) readVint3);
                this.peekLength = (int) (this.peekLength + readVint3);
            }
        }
        // Succeeds only if the children end exactly at the header boundary.
        return this.peekLength == j + readVint;
    }

    public EbmlReader() {
    }
}

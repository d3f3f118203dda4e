/*
 * Collects chunks from payload data and hands each complete one to the wrapped
 * SectionPayloadReader. A chunk starts with a 3-byte header giving its length and whether a 4-byte
 * check ends it; consume fills the header, sizes the buffer, fills the body and then passes it on.
 * Until a call with payloadStart set, needsReset makes consume drop input; init, seek, a failed
 * check and a 255 at a chunk start all set it.
 */
package unnamed;

public final class Lzma2ChunkDecoder implements TsPayloadReader {
    /**
     * Full chunk length, the 3 header bytes included.
     */
    public int chunkSize;
    /**
     * Bytes gathered so far for the current chunk; below 3 the header is still being read.
     */
    public int bufferPos;
    public boolean hasCrc;
    public boolean needsReset;
    public final SectionPayloadReader output;
    public final ParsableByteArray buffer;

    public Lzma2ChunkDecoder(SectionPayloadReader output) {
        this.output = output;
        buffer = new ParsableByteArray(32);
    }

    @Override
    public void init(TimestampAdjuster timestampAdjuster, ExtractorOutput extractorOutput, TsPayloadReader.TrackIdGenerator trackIdGenerator) {
        output.init(timestampAdjuster, extractorOutput, trackIdGenerator);
        needsReset = true;
    }

    @Override
    public void seek() {
        needsReset = true;
    }

    @Override
    public void consume(ParsableByteArray data, boolean payloadStart) {
        int publicChunkLimit = -1;
        if (payloadStart) {
            int bytesLeft = data.x();
            publicChunkLimit = data.c() + bytesLeft;
        }
        if (needsReset) {
            if (!payloadStart) {
                return;
            }
            needsReset = false;
            data.J(publicChunkLimit);
            bufferPos = 0;
        }
        while (data.a() > 0) {
            if (bufferPos >= 3) {
                int bytesToRead = Math.min(data.a(), chunkSize - bufferPos);
                data.g(buffer.a, bufferPos, bytesToRead);
                bufferPos += bytesToRead;
                if (bufferPos == chunkSize) {
                    if (hasCrc) {
                        // A nonzero result from zea.j drops this chunk and all input until the
                        // next payload start; a passing chunk is handed on without its last 4
                        // bytes.
                        if (zea.j(buffer.a, 0, chunkSize, -1) != 0) {
                            needsReset = true;
                            return;
                        }
                        buffer.G((chunkSize - 4));
                    } else {
                        buffer.G(chunkSize);
                    }
                    output.consume(buffer);
                    bufferPos = 0;
                }
            } else {
                if (bufferPos == 0) {
                    int firstByte = data.x();
                    data.J(data.c() - 1);
                    if (firstByte == 255) {
                        needsReset = true;
                        return;
                    }
                }
                int bytesToRead = Math.min(data.a(), (3 - bufferPos));
                data.g(buffer.a, bufferPos, bytesToRead);
                bufferPos += bytesToRead;
                if (bufferPos == 3) {
                    buffer.G(3);
                    buffer.K(1);
                    int bytesLeft = buffer.x();
                    int secondByte = buffer.x();
                    hasCrc = (bytesLeft & 128) != 0;
                    // The low 4 bits of the first value and the second value form a 12-bit length:
                    // 0x81 then 0x02 gives 258 with a check, so chunkSize becomes 261.
                    chunkSize = ((bytesLeft & 15) << 8) | secondByte;
                    chunkSize = 3 + chunkSize;
                    if (buffer.b() < chunkSize) {
                        byte[] bufferData = buffer.a;
                        // Growth doubles the array but covers at least chunkSize and at most 4098,
                        // which is 3 more than the largest 12-bit value; the saved header bytes
                        // are copied back so the chunk stays whole.
                        buffer.G(Math.min(4098, Math.max(chunkSize, buffer.a.length * 2)));
                        System.arraycopy(bufferData, 0, buffer.a, 0, 3);
                    }
                }
            }
        }
    }
}

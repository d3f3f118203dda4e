/*
 * Reads one ID3 tag from stream packets and emits it as a single sample. seekTo with a true flag
 * arms the reader, records the sample time and resets the counters. consume checks the 10-byte
 * header, derives the full tag size and appends tag bytes to the output made in bind, and stop
 * commits the sample once exactly tagSize bytes have arrived. start disarms the reader.
 */
package unnamed;

import com.google.android.exoplayer2.Format;

public final class Id3MetadataReader implements StreamConsumer {
    public final ByteArrayReader headerScratch;
    public int bytesRead;
    public boolean reading;
    public SampleSink output;
    public int tagSize;
    public long timeUs;

    public Id3MetadataReader() {
        this.headerScratch = new ByteArrayReader(10);
    }

    @Override
    public void consume(ByteArrayReader data) {

        if (!reading)
            return;
        int bytesAvailable = data.bytesLeft();
        int headerBytesRead = bytesRead;
        if (headerBytesRead < 10) {
            int headerBytesToCopy = Math.min(bytesAvailable, 10 - headerBytesRead);
            System.arraycopy(data.data, data.getPosition(), headerScratch.data, bytesRead, headerBytesToCopy);
            if (bytesRead + headerBytesToCopy == 10) {
                headerScratch.setPosition(0);
                // the tag must start with the bytes 'I', 'D', '3'
                if (73 == headerScratch.readUnsignedByte() && 68 == headerScratch.readUnsignedByte() && 51 == headerScratch.readUnsignedByte()) {
                    headerScratch.skipBytes(3);
                    // Skips the version and flag bytes; the size field excludes the header, so 10
                    // is added, e.g. a size of 100 gives a tagSize of 110.
                    tagSize = headerScratch.readSyncSafeInt() + 10;
                } else {
                    // A stream that does not begin with an ID3 header disarms the reader until the
                    // next arming seekTo.
                    reading = false;
                    return;
                }

            }
        }
        // Writing is capped at the bytes still missing from the tag, so bytesRead does not pass
        // tagSize.
        int bytesToWrite = Math.min(bytesAvailable, tagSize - bytesRead);
        output.appendData(data, bytesToWrite);
        bytesRead += bytesToWrite;
    }

    @Override
    public void bind(PageController input, PayloadReader.IdGenerator idGenerator) {
        idGenerator.generateNewId2();
        output = input.createPageView(idGenerator.getCurrentId(), 4);
        output.setFormat(Format.p(idGenerator.getIdText(), "application/id3", null, -1, null));
    }

    @Override
    public void start() {
        reading = false;
    }

    @Override
    public void stop() {
        // tagSize stays zero until a header is parsed, so without a header nothing is committed.
        if (reading && tagSize != 0 && bytesRead == tagSize) {
            output.commitSample(timeUs, 1, tagSize, 0, null);
            reading = false;
        }
    }

    @Override
    public void seekTo(long j, boolean z) {
        if (!z)
            return;
        reading = true;
        timeUs = j;
        tagSize = 0;
        bytesRead = 0;
    }
}

/*
 * Copies one stream's subtitle payload to one output per subtitle descriptor. bind creates and
 * formats the outputs. seekTo arms a sample with its time and with two expected header bytes.
 * consume checks those bytes, then copies every remaining byte to each output. stop writes
 * metadata for one sample covering all the bytes counted.
 */
package unnamed;

import com.google.android.exoplayer2.Format;

import java.util.Collections;
import java.util.List;

public final class DvbSubtitleTrackReader implements StreamConsumer {

    public final List<PayloadReader.SubtitleInfo> subtitleDescriptors;

    public final SampleSink[] trackOutputs;
    public boolean started;
    public long timeUs;
    public int sampleCount;
    public int pendingCount;

    public DvbSubtitleTrackReader(List<PayloadReader.SubtitleInfo> subtitleDescriptors) {
        this.subtitleDescriptors = subtitleDescriptors;
        trackOutputs = new SampleSink[subtitleDescriptors.size()];
    }

    @Override
    public void consume(PacketBuffer data) {
        if (started) {
            // The first header byte must be 32 and the next must be 0. A mismatch clears started,
            // and data is dropped until the next seekTo.
            if (pendingCount == 2 && !checkHeader(data, 32)) {
                return;
            }
            if (pendingCount == 1 && !checkHeader(data, 0)) {
                return;
            }
            int position = data.getPosition();
            int limit = data.bytesLeft();
            for (SampleSink output : trackOutputs) {
                // The position is rewound for each output so that every output receives the same
                // bytes.
                data.setPosition(position);
                output.sampleData(data, limit);
            }
            sampleCount += limit;
        }
    }

    public final boolean checkHeader(PacketBuffer data, int expected) {
        if (data.bytesLeft() == 0) {
            // An empty buffer returns before reading, so the same header check runs again on the
            // next packet.
            return false;
        }
        if (data.readUnsignedByte() != expected) {
            started = false;
        }
        pendingCount--;
        return started;
    }

    @Override
    public void start() {
        started = false;
    }

    @Override
    public void stop() {
        if (started) {
            for (SampleSink output : trackOutputs) {
                // Each output gets flag 1, the time from seekTo, and the total byte count as the
                // size.
                output.sampleMetadata(timeUs, 1, sampleCount, 0, null);
            }
            started = false;
        }
    }

    @Override
    public void seekTo(long timeUs, boolean allowRandomSeek) {
        if (!allowRandomSeek) {
            return;
        }
        started = true;
        this.timeUs = timeUs;
        sampleCount = 0;
        pendingCount = 2;
    }

    @Override
    public void bind(PageController pageController, PayloadReader.IdGenerator trackIdGenerator) {
        for (int i = 0; i < trackOutputs.length; i++) {
            PayloadReader.SubtitleInfo esInfo = subtitleDescriptors.get(i);
            trackIdGenerator.generateNewId();
            // Each output gets a fresh track id and type 3, and its format carries the
            // descriptor's data and language.
            SampleSink output = pageController.createPageView(trackIdGenerator.getCurrentId(), 3);
            output.format(Format.i(trackIdGenerator.getIdText(), "application/dvbsubs", null,
                    -1, Collections.singletonList(esInfo.data), esInfo.language, null));
            trackOutputs[i] = output;
        }
    }

}

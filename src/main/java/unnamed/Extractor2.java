/*
 * Declares a media extractor working over ExoPlayer's ExtractorInput: init, sniff a StreamInput
 * for parseability, seek by position and time, read into a SequenceHolder, release.
 */
package unnamed;
import com.google.android.exoplayer2.extractor.ExtractorInput;

import java.io.IOException;

public interface Extractor2 {
    void init(ExtractorInput extractorInput);

    /**
     * @return 是否可解析
     */
    boolean sniff(StreamInput streamInput) throws IOException, InterruptedException;

    void seek(long position, long timeInMicros);

    int read(StreamInput streamInput, SequenceHolder sequenceHolder) throws IOException, InterruptedException;

    void release();
}

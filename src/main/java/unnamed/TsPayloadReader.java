/*
 * Defines the contract for readers of transport-stream payloads used with ExoPlayer types. A
 * ReaderFactory builds a reader for a stream type from its SectionInfo. init then supplies the
 * timestamp adjuster, the controller and a track id generator, after which consume is fed payload
 * pieces with a flag marking where one starts. TrackIdGenerator hands out numeric and text ids,
 * which can be read only after generateNewId has run.
 */
package unnamed;

import android.util.SparseArray;

import com.google.android.exoplayer2.ParserException;

import java.util.Collections;
import java.util.List;

public interface TsPayloadReader {

    public static final class EsInfo {
        public final byte[] data;
        public final String language;
        public final int trackType;

        public EsInfo(String language, int trackType, byte[] data) {
            this.language = language;
            this.trackType = trackType;
            this.data = data;
        }
    }

    public static final class SectionInfo {
        public final byte[] descriptor;
        public final List<EsInfo> esInfos;
        public final int streamId;
        public final String streamType;

        public SectionInfo(int streamId, String streamType, List<EsInfo> esInfos, byte[] descriptor) {
            this.streamId = streamId;
            this.streamType = streamType;
            // A null list becomes an empty list and any other list is wrapped read-only, so
            // esInfos is never null.
            this.esInfos = esInfos == null ? Collections.emptyList() : Collections.unmodifiableList(esInfos);
            this.descriptor = descriptor;
        }
    }

    public interface ReaderFactory {
        TsPayloadReader createReader(int type, SectionInfo sectionInfo);

        SparseArray<TsPayloadReader> getReaders();
    }

    public static final class TrackIdGenerator {
        public final String prefix;
        public final int initialId;
        public final int increment;
        public String idText;
        /**
         * Integer.MIN_VALUE marks "no id yet", and the getters throw until generateNewId has run
         * once.
         */
        public int currentId = Integer.MIN_VALUE;

        public TrackIdGenerator(int initialId, int increment) {
            this(Integer.MIN_VALUE, initialId, increment);
        }

        public final void ensureGenerated() {
            if (this.currentId == Integer.MIN_VALUE) {
                throw new IllegalStateException("generateNewId() must be called before retrieving ids.");
            }
        }

        public void generateNewId() {
            int i = this.currentId;
            // The first call yields initialId and each later call adds increment; for example,
            // initialId 2 and increment 8 give 2, 10, 18.
            this.currentId = i == Integer.MIN_VALUE ? this.initialId : i + this.increment;
            this.idText = this.prefix + this.currentId;
        }

        public int getCurrentId() {
            ensureGenerated();
            return this.currentId;
        }

        public String getIdText() {
            ensureGenerated();
            return this.idText;
        }

        public TrackIdGenerator(int prefixId, int initialId, int increment) {
            // A prefixId of Integer.MIN_VALUE gives no prefix; otherwise the ids read like "1/2"
            // for prefixId 1.
            this.prefix = prefixId != Integer.MIN_VALUE ? prefixId + "/" : "";
            this.initialId = initialId;
            this.increment = increment;
        }
    }

    void consume(ParsableByteArray parsableByteArray, boolean isStart) throws ParserException;

    void init(TimestampAdjuster timestampAdjuster, PageController pageController, TrackIdGenerator trackIdGenerator);

    void seek();
}

package net.zenlanix.data;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The trace log messages TraceLogUploadStrategy posts as application/x-protobuf: Traces holds
 * the repeated Trace messages (field 1); a Trace holds eventId, dataId, businessId, userId, uuid,
 * sessionId, platform and product (strings, fields 1 to 8) and traceTime (int64, field 9), in the
 * protobuf wire format.
 */
public final class DataTrace {

    private DataTrace() {
    }

    public static final class Traces {
        private final List<Trace> traces;

        private Traces(List<Trace> traces) {
            this.traces = traces;
        }

        public static TracesBuilder newBuilder() {
            return new TracesBuilder();
        }

        public byte[] toByteArray() {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (Trace trace : traces) {
                writeBytes(out, 1, trace.toByteArray());
            }
            return out.toByteArray();
        }

        public static final class TracesBuilder {
            private final List<Trace> traces = new ArrayList<>();

            public TracesBuilder addTraces(Trace trace) {
                traces.add(trace);
                return this;
            }

            public Traces build() {
                return new Traces(new ArrayList<>(traces));
            }
        }

        public static final class Trace {
            private final String[] texts;
            private final long traceTime;

            private Trace(String[] texts, long traceTime) {
                this.texts = texts;
                this.traceTime = traceTime;
            }

            public static Builder newBuilder() {
                return new Builder();
            }

            public byte[] toByteArray() {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                for (int i = 0; i < texts.length; i++) {
                    if (!texts[i].isEmpty()) {
                        writeBytes(out, i + 1, texts[i].getBytes(StandardCharsets.UTF_8));
                    }
                }
                if (traceTime != 0) {
                    writeVarint(out, 9 << 3);
                    writeVarint(out, traceTime);
                }
                return out.toByteArray();
            }

            public static final class Builder {
                private final String[] texts = {"", "", "", "", "", "", "", ""};
                private long traceTime;

                public Builder setEventId(String value) {
                    texts[0] = value;
                    return this;
                }

                public Builder setDataId(String value) {
                    texts[1] = value;
                    return this;
                }

                public Builder setBusinessId(String value) {
                    texts[2] = value;
                    return this;
                }

                public Builder setUserId(String value) {
                    texts[3] = value;
                    return this;
                }

                public Builder setUuid(String value) {
                    texts[4] = value;
                    return this;
                }

                public Builder setSessionId(String value) {
                    texts[5] = value;
                    return this;
                }

                public Builder setPlatform(String value) {
                    texts[6] = value;
                    return this;
                }

                public Builder setProduct(String value) {
                    texts[7] = value;
                    return this;
                }

                public Builder setTraceTime(long value) {
                    traceTime = value;
                    return this;
                }

                public Trace build() {
                    return new Trace(texts.clone(), traceTime);
                }
            }
        }
    }

    /** A length-delimited field (wire type 2). */
    private static void writeBytes(ByteArrayOutputStream out, int field, byte[] value) {
        writeVarint(out, (field << 3) | 2);
        writeVarint(out, value.length);
        out.write(value, 0, value.length);
    }

    private static void writeVarint(ByteArrayOutputStream out, long value) {
        while ((value & ~0x7FL) != 0) {
            out.write((int) ((value & 0x7F) | 0x80));
            value >>>= 7;
        }
        out.write((int) value);
    }
}

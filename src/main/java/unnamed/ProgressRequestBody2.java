/*
 * Wraps an OkHttp RequestBody so that writing it reports progress. Content type and length come
 * from the delegate, and writeTo routes the delegate's output through a counting ForwardingSink
 * that calls the listener after each chunk.
 */
package unnamed;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * 实现带进度通知的Request Body(请求体)
 */
public class ProgressRequestBody2<T> extends RequestBody {
    public RequestBody delegate;
    public ProgressListener<T> listener;

    public ProgressRequestBody2(RequestBody delegate, ProgressListener<T> listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    public BufferedSink bufferedSink;

    public final Sink wrapSink(Sink sink) {
        return new ForwardingSink(sink) {
            // These counters live in the sink made by each writeTo call, so a repeated write
            // starts again from zero.
            public long bytesWritten = 0;
            public long totalBytes = 0;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);

                // Length is read on the first write; a delegate reporting -1 for an unknown length
                // passes -1 to the listener.
                if (totalBytes == 0) {
                    totalBytes = contentLength();
                }

                bytesWritten += byteCount;

                if (listener != null) {
                    listener.onProgress(totalBytes, bytesWritten);
                }
            }
        };
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public void writeTo(BufferedSink requestSink) throws IOException {
        bufferedSink = Okio.buffer(wrapSink(requestSink));

        delegate.writeTo(bufferedSink);

        // Flush pushes bytes still held in the buffer through the counting sink before writeTo
        // returns.
        bufferedSink.flush();
    }

    public interface ProgressListener<K> extends HttpCallback<K> {
        void onProgress(long totalBytes, long bytesWritten);
    }
}

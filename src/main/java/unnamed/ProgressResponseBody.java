/*
 * OkHttp ResponseBody that delegates length and type to the wrapped body and exposes its bytes
 * through a ProgressSource, which counts bytes read and posts progress to the listener. The
 * buffered source is built on the first source() call and reused afterwards, so the stream is
 * wrapped only once.
 */
package unnamed;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {
    public UpdateListener listener;
    public BufferedSource bufferedSource;
    public ResponseBody upstream;

    public ProgressResponseBody(ResponseBody upstream, UpdateListener listener) {
        this.upstream = upstream;
        this.listener = listener;
    }

    /**
     * These static accessors let ProgressSource and ProgressUpdater reach the listener and the
     * upstream body.
     */
    public static UpdateListener getListener(ProgressResponseBody body) {
        return body.listener;
    }

    public static ResponseBody getUpstream(ProgressResponseBody body) {
        return body.upstream;
    }

    /**
     * 包裹一个{@link Source} 以便于我们能够统计输出的比特
     */
    public final Source wrapSource(Source source) {
        return new ProgressSource(this, source);
    }

    @Override
    public long contentLength() {
        return upstream.contentLength();
    }

    @Override
    public MediaType contentType() {
        return upstream.contentType();
    }

    @Override
    public BufferedSource source() {
        // Reuse matters, because a fresh wrap would start its own byte count at zero.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(wrapSource(upstream.source()));
        }
        return bufferedSource;
    }
}

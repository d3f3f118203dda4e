/*
 * Okio forwarding source that adds each read's byte count to a running total and, when the body
 * has a listener, schedules a progress update on the main scheduler.
 */
package unnamed;

import io.reactivex.Observable;
import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSource;
import okio.Source;

public class ProgressSource extends ForwardingSource {
    public long bytesRead = 0;
    public final ProgressResponseBody responseBody;
    public ProgressSource(ProgressResponseBody body, Source delegate) {
        super(delegate);
        responseBody = body;
    }

    @Override
    public long read(Buffer sink, long byteCount) throws IOException {
        long read = super.read(sink, byteCount);
        // End of stream returns -1, which adds nothing; reads of 8192, 100 and -1 give totals
        // 8192, 8292 and 8292.
        bytesRead += read != -1 ? read : 0;
        if(ProgressResponseBody.getListener(responseBody) != null) {
            // The updater reads bytesRead when it runs, so it may report a larger total than at
            // emission; read is passed so that the end can be flagged.
            Observable.just(bytesRead).observeOn(SchedulerProvider.getMainScheduler()).subscribe(new ProgressUpdater(this, read));
        }
        return read;
    }
}

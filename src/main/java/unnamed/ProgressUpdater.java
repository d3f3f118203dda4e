/*
 * Runs on the main scheduler and ignores the emitted value. It passes the source's current byte
 * total, the upstream content length and an end flag (read == -1) to the listener.
 */
package unnamed;

public class ProgressUpdater implements ThrowingConsumer<Long> {
    public final ProgressSource source;
    public final long read;
    public ProgressUpdater(ProgressSource source, long read){
        this.source = source;
        this.read = read;
    }
    @Override
    public void accept(Long aLong) throws Exception {
        ProgressResponseBody.getListener(source.responseBody).update(source.bytesRead, ProgressResponseBody.getUpstream(source.responseBody).contentLength(), read == -1);
    }
}

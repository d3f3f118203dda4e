/*
 * Contract for a consumer that is bound to an input, started, stopped, repositioned and fed
 * payloads.
 */
package unnamed;

import com.google.android.exoplayer2.ParserException;

public interface StreamConsumer {
    void bind(PageController input, k7a.d trackIdGenerator);

    void start();
    void stop();
    void seekTo(long pesTimeUs, boolean flag);
    void consume(wq6 payload) throws ParserException;
}

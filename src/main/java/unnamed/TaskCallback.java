/*
 * Callback that receives a result buffer, and events that carry a timestamp corrector, a page
 * controller and an id generator.
 */
package unnamed;

public interface TaskCallback {
    void onResult(PayloadBuffer data);

    void handleEvent(TimestampCorrector timestampCorrector, PageController controller, StreamPayloadReader.IdGenerator idGenerator);
}

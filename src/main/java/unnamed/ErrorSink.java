/*
 * Declares two callbacks for an implementer: drain(), and innerError, which receives a Throwable.
 */
package unnamed;

public interface ErrorSink {
    void drain();

    void innerError(Throwable error);
}

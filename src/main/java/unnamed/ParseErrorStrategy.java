/*
 * Error-handling hooks for a Parser2: reporting and notifying recognition errors, recovering
 * inline or after an error, syncing, and resetting or querying error-recovery mode.
 */
package unnamed;

import org.antlr.v4.runtime.RecognitionException;

public interface ParseErrorStrategy {
    void recover(Parser2 parser) throws RecognitionException;

    void reset(Parser2 parser);

    boolean inErrorRecoveryMode(Parser2 parser);

    void reportError(Parser2 parser, RecognitionException recognitionException) throws RecognitionException;

    void notifyError(Parser2 parser, RecognitionException recognitionException);

    TypedToken recoverInline(Parser2 parser) throws RecognitionException;

    void sync(Parser2 parser);
}

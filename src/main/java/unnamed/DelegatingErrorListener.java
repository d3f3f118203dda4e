/*
 * Fans out every parser diagnostic (predictions, conflicts, ambiguities and syntax errors) to a
 * collection of listeners. Each call walks the collection in its iteration order.
 */
package unnamed;

import java.util.BitSet;
import java.util.Collection;

import org.antlr.v4.runtime.RecognitionException;
import org.antlr.v4.runtime.Recognizer;

/**
 * 多个 {@link ParserErrorListener} 的组合, 按顺序把每个回调转发给所有监听器.
 */
public class DelegatingErrorListener implements ParserErrorListener {
    /**
     * The reference is kept as given, not copied, so listeners added to or removed from the
     * caller's collection take part in later callbacks. An empty collection makes every callback a
     * no-op.
     */
    public final Collection<? extends ParserErrorListener> delegates;

    public DelegatingErrorListener(Collection<? extends ParserErrorListener> delegates) {
        // Fails at construction rather than on the first reported diagnostic.
        if (delegates == null) {
            throw new NullPointerException("delegates");
        }

        this.delegates = delegates;
    }

    @Override
    public void reportPrediction(Parser2 recognizer, Dfa dfa, int startIndex, int stopIndex, int prediction, org.antlr.v4.runtime.atn.b configs) {
        // An exception thrown by one listener ends the loop, so later listeners miss that report;
        // the other three methods behave the same way.
        for (ParserErrorListener listener : delegates) {
            listener.reportPrediction(recognizer, dfa, startIndex, stopIndex, prediction, configs);
        }
    }

    @Override
    public void reportConflict(Parser2 recognizer, Dfa dfa, int startIndex, int stopIndex, BitSet conflictingAlts, org.antlr.v4.runtime.atn.b configs) {
        for (ParserErrorListener listener : delegates) {
            listener.reportConflict(recognizer, dfa, startIndex, stopIndex, conflictingAlts, configs);
        }
    }

    @Override
    public void reportAmbiguity(Parser2 recognizer, Dfa dfa, int startIndex, int stopIndex, boolean exact, BitSet ambigAlts, org.antlr.v4.runtime.atn.b configs) {
        for (ParserErrorListener listener : delegates) {
            listener.reportAmbiguity(recognizer, dfa, startIndex, stopIndex, exact, ambigAlts, configs);
        }
    }

    @Override
    public void syntaxError(Recognizer<?, ?> recognizer, Object offendingSymbol, int line, int charPositionInLine, String msg, RecognitionException e) {
        for (ParserErrorListener listener : delegates) {
            listener.syntaxError(recognizer, offendingSymbol, line, charPositionInLine, msg, e);
        }
    }
}

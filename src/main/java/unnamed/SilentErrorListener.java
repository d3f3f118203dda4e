/*
 * Ignores the ambiguity, full-context and context-sensitivity reports: all three parser callbacks
 * are empty, so they produce no output and no exception.
 */
package unnamed;

import java.util.BitSet;

import org.antlr.v4.runtime.atn.ATNConfigSet;

public class SilentErrorListener implements ParserErrorListener {

    @Override
    public void reportAmbiguity(Parser2 recognizer, Dfa dfa, int startIndex, int stopIndex, int alt, ATNConfigSet configs) {
        // 不处理
    }

    @Override
    public void reportAttemptingFullContext(Parser2 recognizer, Dfa dfa, int startIndex, int stopIndex, BitSet conflictingAlts, ATNConfigSet configs) {
        // 不处理
    }

    @Override
    public void reportContextSensitivity(Parser2 recognizer, Dfa dfa, int startIndex, int stopIndex, boolean prediction, BitSet conflictingAlts, ATNConfigSet configs) {
        // 不处理
    }
}

/*
 * Turns the first ANTLR syntax error into a FormulaException and ignores every prediction
 * diagnostic.
 */
package unnamed

import com.ixterio.formula.engine.FormulaException

import java.util.BitSet

import org.antlr.v4.runtime.RecognitionException
import org.antlr.v4.runtime.Recognizer

/**
 * The constructor is private, and the class has no fields, so the one shared instance can be used
 * by any lexer.
 */
class FormulaLexerErrorListener private constructor() : ParserErrorListener {
    // 预测诊断回调不做处理，只有语法错误才抛出异常
    override fun reportContextSensitivity(recognizer: ParserRecognizer?, dfa: DecisionDfa?, startIndex: Int,
                                          stopIndex: Int, prediction: Int, configs: org.antlr.v4.runtime.atn.b?) {
    }

    /**
     * Full-context retries are reported without effect and do not stop lexing.
     */
    override fun reportAttemptingFullContext(recognizer: ParserRecognizer?, dfa: DecisionDfa?, startIndex: Int,
                                             stopIndex: Int, conflictingAlts: BitSet?,
                                             configs: org.antlr.v4.runtime.atn.b?) {
    }

    /**
     * Ambiguity reports are also dropped, so only syntaxError can interrupt a parse.
     */
    override fun reportAmbiguity(recognizer: ParserRecognizer?, dfa: DecisionDfa?, startIndex: Int,
                                 stopIndex: Int, exact: Boolean, ambigAlts: BitSet?,
                                 configs: org.antlr.v4.runtime.atn.b?) {
    }

    /**
     * Throwing here leaves the recognizer at the first error, so later errors are never reported;
     * a null msg prints as "null".
     */
    override fun syntaxError(recognizer: Recognizer<*, *>?, offendingSymbol: Any?, line: Int,
                             charPositionInLine: Int, msg: String?, e: RecognitionException?) {
        throw FormulaException("Lexer", "line $line:$charPositionInLine $msg")
    }

    companion object {
        /**
         * Shared by all callers.
         */
        val instance = FormulaLexerErrorListener()
    }
}

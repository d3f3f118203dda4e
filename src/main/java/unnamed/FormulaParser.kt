package unnamed

import org.antlr.v4.runtime.CharStreams

class FormulaParser {

    /**
     * Parses the formula and creates AstNodes
     */
    fun parseFormula(formula: String): ContextFactory {
        val antlrInputStream = CharStreams.fromString(formula)
        val lexer = FormulaLexer(antlrInputStream)
        // ANTLR's default console listener is not removed, so errors also reach that listener.
        lexer.addErrorListener(FormulaLexerErrorListener.getInstance())
        val commonTokenStream = SequenceNavigator(lexer)
        val parser = ExpressionParser2(commonTokenStream)
        parser.addErrorListener(FormulaParserErrorListener.getInstance())
        // Parsing starts at the expression rule, and the tree is then converted into AST nodes.
        val tree = parser.expression()
        return FormulaAstBuilder().build(tree)
    }
}

package unnamed

class FormulaParser {

    /**
     * Parses the formula and creates AstNodes
     */
    fun parseFormula(formula: String): ContextFactory {
        // Lexer and parser errors throw FormulaException, which FormulaEngine turns into an Error.
        return FormulaAstBuilder(FormulaLexer(formula).tokenize()).build()
    }
}

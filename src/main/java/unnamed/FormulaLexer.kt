package unnamed

import com.ixterio.formula.engine.FormulaException

/**
 * Splits a formula into tokens: numbers, true/false, {variable}, "text" or 'text', name( as a
 * function start, and the operators and punctuation of the formula grammar. Spaces only separate.
 */
class FormulaLexer(private val text: String) {

    enum class Type { FUNCTION_START, LPAREN, RPAREN, COMMA, OPERATOR, VARIABLE, BOOL, INT, DOUBLE, STRING, EOF }

    data class Token(val type: Type, val text: String, val position: Int)

    private var pos = 0

    fun tokenize(): List<Token> {
        val tokens = mutableListOf<Token>()
        while (true) {
            val token = nextToken()
            tokens.add(token)
            if (token.type == Type.EOF) return tokens
        }
    }

    private fun nextToken(): Token {
        while (pos < text.length && text[pos].isWhitespace()) pos++
        if (pos >= text.length) return Token(Type.EOF, "<EOF>", pos)
        val start = pos
        val c = text[pos]
        return when {
            c.isDigit() -> number(start)
            c == '{' -> {
                val end = text.indexOf('}', pos + 1)
                if (end < 0) error(start, "unterminated variable")
                pos = end + 1
                Token(Type.VARIABLE, text.substring(start + 1, end).trim(), start)
            }
            c == '"' || c == '\'' -> string(start, c)
            c.isLetter() || c == '_' -> {
                while (pos < text.length && (text[pos].isLetterOrDigit() || text[pos] == '_')) pos++
                val name = text.substring(start, pos)
                var next = pos
                while (next < text.length && text[next].isWhitespace()) next++
                when {
                    next < text.length && text[next] == '(' -> {
                        pos = next + 1
                        Token(Type.FUNCTION_START, name, start)
                    }
                    name == "true" || name == "false" -> Token(Type.BOOL, name, start)
                    else -> error(start, "token recognition error at: '$name'")
                }
            }
            c == '(' -> single(Type.LPAREN)
            c == ')' -> single(Type.RPAREN)
            c == ',' -> single(Type.COMMA)
            else -> {
                val two = if (pos + 1 < text.length) text.substring(pos, pos + 2) else ""
                when {
                    two in TWO_CHAR_OPERATORS -> {
                        pos += 2
                        Token(Type.OPERATOR, two, start)
                    }
                    c in ONE_CHAR_OPERATORS -> single(Type.OPERATOR)
                    else -> error(start, "token recognition error at: '$c'")
                }
            }
        }
    }

    private fun single(type: Type): Token = Token(type, text[pos].toString(), pos++)

    private fun number(start: Int): Token {
        while (pos < text.length && text[pos].isDigit()) pos++
        if (pos + 1 < text.length && text[pos] == '.' && text[pos + 1].isDigit()) {
            pos++
            while (pos < text.length && text[pos].isDigit()) pos++
            return Token(Type.DOUBLE, text.substring(start, pos), start)
        }
        return Token(Type.INT, text.substring(start, pos), start)
    }

    private fun string(start: Int, quote: Char): Token {
        val sb = StringBuilder()
        pos++
        while (pos < text.length && text[pos] != quote) {
            if (text[pos] == '\\' && pos + 1 < text.length) pos++
            sb.append(text[pos++])
        }
        if (pos >= text.length) error(start, "unterminated string")
        pos++
        return Token(Type.STRING, sb.toString(), start)
    }

    private fun error(at: Int, msg: String): Nothing = throw FormulaException("Lexer", "line 1:$at $msg")

    companion object {
        private val TWO_CHAR_OPERATORS = setOf("||", "&&", "==", "!=", ">=", "<=")
        private const val ONE_CHAR_OPERATORS = "+-*/%><!"
    }
}

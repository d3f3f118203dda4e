/*
 * Holds one lexer mode number and, when executed, switches the lexer into that mode; equality and
 * hashing depend only on that number.
 */
package unnamed;

import org.antlr.v4.runtime.Lexer;
import org.antlr.v4.runtime.atn.LexerAction;

import org.antlr.v4.runtime.atn.LexerActionType;

/**
 * Lexer action that switches the lexer to the assigned mode.
 */
public final class LexerModeAction implements LexerAction {
    public final int mode;

    public LexerModeAction(int mode) {
        this.mode = mode;
    }

    public LexerActionType getActionType() {
        return LexerActionType.MODE;
    }

    /**
     * @return {@code false}; this action does not depend on the input position.
     */
    @Override
    public boolean isPositionDependent() {
        return false;
    }

    @Override
    public void execute(Lexer lexer) {
        lexer.mode(mode);
    }

    /**
     * Mixes the action type ordinal and the mode, then finishes with a count of 2 to match the two
     * updates, so equal modes hash alike.
     */
    @Override
    public int hashCode() {
        int hash = Murmur3Hash.emptyHash();
        hash = Murmur3Hash.update(hash, getActionType().ordinal());
        hash = Murmur3Hash.update(hash, mode);
        return Murmur3Hash.finish(hash, 2);
    }

    /**
     * Compares mode only, as every instance shares the MODE action type.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof LexerModeAction)) {
            return false;
        }

        return mode == ((LexerModeAction)obj).mode;
    }

    /**
     * Yields text such as "mode(3)" for mode 3.
     */
    @Override
    public String toString() {
        return String.format("mode(%d)", mode);
    }
}

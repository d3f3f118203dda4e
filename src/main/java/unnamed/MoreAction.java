/*
 * ANTLR lexer action that calls more() on the lexer it runs in, shared through the stateless
 * INSTANCE.
 */
package unnamed;

import org.antlr.v4.runtime.Lexer;
import org.antlr.v4.runtime.atn.LexerAction;
import org.antlr.v4.runtime.misc.MurmurHash;

import org.antlr.v4.runtime.atn.LexerActionType;

/**
 * Lexer action that appends to the existing token buffer.
 */
public final class MoreAction implements LexerAction {
    public static final MoreAction INSTANCE = new MoreAction();

    @Override
    public boolean isPositionDependent() {
        return false;
    }

    @Override
    public void execute(Lexer executionContext) {
        executionContext.more();
    }

    public LexerActionType getActionType() {
        return LexerActionType.MORE;
    }

    @Override
    public boolean equals(Object obj) {
        return obj == this;
    }

    @Override
    public int hashCode() {
        // The hash depends only on the action type, mixed in as one value (hence the count 1), so
        // it is the same on every call.
        return MurmurHash.finish(MurmurHash.update(MurmurHash.initialize(), getActionType().ordinal()), 1);
    }

    @Override
    public String toString() {
        return "more";
    }
}

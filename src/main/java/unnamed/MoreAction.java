package unnamed;

import org.antlr.v4.runtime.atn.LexerActionType;

/**
 * Lexer action that appends to the existing token buffer.
 */
public final class MoreAction implements Instruction {
    /**
     * Shared instance. equals is identity, so callers are expected to use this one.
     */
    public static final MoreAction INSTANCE = new MoreAction();

    @Override
    public boolean isPositionDependent() {
        // The action does not depend on the token position.
        return false;
    }

    @Override
    public void execute(ExecutionContext executionContext) {
        executionContext.more();
    }

    public LexerActionType getActionType() {
        return LexerActionType.MORE;
    }

    @Override
    public boolean equals(Object obj) {
        // Identity equality, which works because the action has no state.
        return obj == this;
    }

    @Override
    public int hashCode() {
        return HashUtil2.finish(HashUtil2.update(HashUtil2.emptyHash(), getActionType().ordinal()), 1);
    }

    @Override
    public String toString() {
        return "more";
    }
}

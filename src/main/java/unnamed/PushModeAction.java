package unnamed;

import org.antlr.v4.runtime.Lexer;
import org.antlr.v4.runtime.atn.LexerAction;

import org.antlr.v4.runtime.atn.LexerActionType;

/**
 * Implements the {@code pushMode} lexer action by calling
 * {@link Lexer#pushMode} with the assigned mode.
 *
 */
public final class PushModeAction implements LexerAction {
    public final int mode;

    /**
     * Constructs a new {@code pushMode} action with the specified mode value.
     *
     * @param mode The mode value to pass to {@link Lexer#pushMode(int)}.
     */
    public PushModeAction(int mode) {
        this.mode = mode;
    }

    /**
     * @return This method returns {@link LexerActionType#PUSH_MODE}.
     */
    public LexerActionType getActionType() {
        return LexerActionType.PUSH_MODE;
    }

    @Override
    public boolean isPositionDependent() {
        // Pushing a mode never reads the input position, so the lexer needs no position adjustment
        // before executing this action.
        return false;
    }

    /**
     * <p>This action is implemented by calling {@link Lexer#pushMode} with the
     * assigned mode.</p>
     */
    @Override
    public void execute(Lexer context) {
        context.pushMode(mode);
    }

    @Override
    public int hashCode() {
        // Mixes the action type and then the mode. The finishing count of 2 is the number of
        // values mixed, so adding a field means updating both the mixing and the count.
        int hash = Murmur3Hash.emptyHash();
        hash = Murmur3Hash.update(hash, getActionType().ordinal());
        hash = Murmur3Hash.update(hash, mode);

        return Murmur3Hash.finish(hash, 2);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof PushModeAction)) {
            return false;
        }

        // Equality compares only mode. The action type is fixed for the class, which keeps equals
        // consistent with hashCode.
        return mode == ((PushModeAction)obj).mode;
    }

    @Override
    public String toString() {
        return String.format("pushMode(%d)", mode);
    }
}

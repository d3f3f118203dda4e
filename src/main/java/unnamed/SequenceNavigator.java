/*
 * Steps through buffered tokens by counts that include only tokens found by the base class's
 * mode-filtered index searches; mode is 0 unless it is changed.
 */
package unnamed;

/** Steps through the buffered tokens, only stopping at tokens in {@link #mode}. */
public class SequenceNavigator extends TokenBuffer {
    public int mode = 0;

    public SequenceNavigator(TypedTokenSource source) {
        super(source);
    }

    /**
     * Step 0 gives null and a negative step goes backwards. Going forward, the loop advances step
     * - 1 times from position, so step 1 returns the token at position.
     */
    @Override
    public TypedToken moveBy(int step) {
        ensureInitialized();
        if (step == 0) {
            return null;
        }
        if (step < 0) {
            return movePrevious(-step);
        }
       
        int index = position;
        
        for (int i = 1; i < step; ++i) {
            if (ensureAvailable(index + 1)) {
                index = nextIndexInMode(index + 1, mode);
            }
        }
        return tokens.get(index);
    }
    
    @Override
    public int following(int offset) {
        return nextIndexInMode(offset, mode);
    }
    
    /**
     * Null when step is 0 or larger than position; otherwise moves back up to step times, stopping
     * at index 0.
     */
    public TypedToken movePrevious(int step) {
        if (step==0 || position-step < 0) {
            return null;
        }
        
        int index = position;
        
        for (int i = 1; i <= step && index > 0; ++i) {
            index = previousIndexInMode(index - 1, mode);
        }
        
        return (index < 0) ? null : tokens.get(index);
    }
}

/*
 * Keeps a config and an optional intern pool, and copies a term through MergeableTerm.substitute
 * while holding the pool's lock; subclasses define clearState.
 */
package unnamed;

import java.util.IdentityHashMap;

public abstract class ContextualCopier {
    public final AtnGrammar config;
    public final InternPool sharedState;
    /**
     * One cache is shared by all instances, and its maxSize is set to Integer.MAX_VALUE when the
     * class loads.
     */
    public static final StateCache sharedCache = new StateCache(new org.antlr.v4.runtime.atn.b());
    
    static {
        sharedCache.maxSize = Integer.MAX_VALUE;
    }
    
    public ContextualCopier(AtnGrammar config, InternPool sharedState) {
        this.config = config;
        this.sharedState = sharedState;
    }
    
    public MergeableTerm copy(MergeableTerm term) {
        if (this.sharedState == null) {
            // Without a pool, the same term comes back uncopied.
            return term;
        }
        synchronized (this.sharedState) {
            // A fresh IdentityHashMap for each call, keyed by reference rather than equals, goes
            // to substitute.
            IdentityHashMap<MergeableTerm, MergeableTerm> visited = new IdentityHashMap<>();
            return MergeableTerm.substitute(term, this.sharedState, visited);
        }
    }
    
    public abstract void clearState();
}

/*
 * Interns MergeableTerm values by equals and hashCode: intern returns the first equal term it
 * stored, so equal terms collapse to one shared instance. lookup only queries and never inserts.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class InternPool {
    public final Map<MergeableTerm, MergeableTerm> pool;

    public InternPool() {
        this.pool = new HashMap();
    }

    public MergeableTerm intern(MergeableTerm term) {
        // The bottom singleton is returned as is and never stored in the pool.
        if (term == BottomType.INSTANCE) {
            return BottomType.INSTANCE;
        } else {
            MergeableTerm existing = (MergeableTerm)this.pool.get(term);
            if (existing != null) {
                return existing;
            } else {
                this.pool.put(term, term);
                return term;
            }
        }
    }

    public MergeableTerm lookup(MergeableTerm term) {
        return (MergeableTerm)this.pool.get(term);
    }
}

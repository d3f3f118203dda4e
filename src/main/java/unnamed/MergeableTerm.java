/*
 * Models terms as trees, where each term holds numbered slots that pair an int value with a child
 * term, and the BottomType instance stands for the empty term. mergeTypes combines two terms: a
 * pair of SingleTerms goes to mergeSingles, and any other pair is widened to CompoundTerms for
 * mergeCompound, which walks both value lists in ascending order. An optional MergeCallback caches
 * merge results and is checked under both argument orders. substitute replaces a term and its
 * children with shared instances from an InternPool, and resolveType builds a term chain from an
 * IndexPath and the grammar's call transitions.
 */
package unnamed;

import java.util.Arrays;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class MergeableTerm {

    /**
     * Shared by every instance and thread; getAndIncrement gives each new term its own uid in
     * creation order.
     */
    public static final AtomicInteger idCounter = new AtomicInteger();

    /**
     * Set by a field initializer, so the uid is assigned before the constructor body runs.
     */
    public final int uid = idCounter.getAndIncrement();

    /**
     * Supplied by the subclass; hashCode returns it unchanged, so it must agree with the subclass
     * equals for HashMap lookups such as those in canonicalizeAll.
     */
    public final int hash;

    public MergeableTerm(int hash) {
        this.hash = hash;
    }

    /**
     * Declared final, so no subclass can change it; each subclass must keep its equals consistent
     * with the hash it passed in.
     */
    public final int hashCode() {
        return hash;
    }

    /**
     * Reads only the last slot, so childCount() must be at least 1, or valueAt(-1) is called.
     */
    public boolean endsWithMaxValue() {
        return valueAt(childCount() - 1) == Integer.MAX_VALUE;
    }

    /**
     * Compares by identity with the single BottomType instance, not by equals.
     */
    public boolean isBottom() {
        return this == BottomType.INSTANCE;
    }

    public abstract MergeableTerm childAt(int idx);

    public abstract int valueAt(int idx);

    public abstract int childCount();

    public abstract boolean equals(Object o);

    /**
     * Hashes a term with no slots by seeding with 1 and finishing with a count of 0, so every
     * empty term shares this value.
     */
    public static int emptyHash() {
        int hash = Murmur3Hash.initialize(1);
        return Murmur3Hash.finish(hash, 0);
    }

    /**
     * Mixes one child and then one tag, finishing with 2. That is the same sequence hashTerms runs
     * for one-element arrays, so hashSingle(t, 5) equals hashTerms({t}, {5}).
     */
    public static int hashSingle(MergeableTerm type, int tag) {
        int hash = Murmur3Hash.initialize(1);
        hash = Murmur3Hash.update(hash, type);
        hash = Murmur3Hash.update(hash, tag);
        return Murmur3Hash.finish(hash, 1 * 2);
    }

    /**
     * Mixes all children first, then all tags, and finishes with twice the child count; types and
     * tags are expected to have equal lengths, so two of each finish with 4.
     */
    public static int hashTerms(MergeableTerm[] types, int tags[]) {
        int hash = Murmur3Hash.initialize(1);
        for (MergeableTerm type : types) {
            hash = Murmur3Hash.update(hash, type);
        }
        for (int a : tags) {
            hash = Murmur3Hash.update(hash, a);
        }
        return Murmur3Hash.finish(hash, types.length * 2);
    }

    /**
     * 规范化：相等的元素替换为同一个实例
     */
    public static void canonicalizeAll(MergeableTerm[] terms) {
        // The first element of each group of equal elements becomes the representative, and the
        // second pass writes that representative into every matching index. For example, [a, b,
        // a2], where a equals a2, becomes [a, b, a].
        Map<MergeableTerm, MergeableTerm> canon = new HashMap<>();
        for (int ii = 0; ii < terms.length; ++ii) {
            MergeableTerm term = terms[ii];
            if (!canon.containsKey(term)) {
                canon.put(term, term);
            }
        }
        for (int ii = 0; ii < terms.length; ++ii) {
            terms[ii] = canon.get(terms[ii]);
        }
    }

    /**
     * Recurses toward the root of the path, so the depth of the recursion equals the path length.
     * The state at each step must have a CallTransition as transition 0, or the cast fails.
     */
    public static MergeableTerm resolveType(AtnGrammar grammar, IndexPath index) {
        if (index == null) {
            index = Constants.EMPTY_PATH;
        }

        IndexPath parent = index.parent;

        // A null index was already turned into the empty path; the empty path, or a step with no
        // parent, ends the chain with BottomType.
        if (parent == null || index == Constants.EMPTY_PATH) {
            return BottomType.INSTANCE;
        }

        // The parent is resolved first, so for a path root, p, i the result is
        // Single(Single(Bottom, follow of p), follow of i).
        return SingleTerm.create(resolveType(grammar, parent),
                ((CallTransition) grammar.states.get(index.index).transition(0)).followState.stateNumber);
    }

    /**
     * Returns the pooled equivalent of term, rebuilding it when any child was replaced. known
     * memoizes by identity within one pass, while pool holds the shared instances across passes;
     * they are checked in that order before any recursion.
     */
    public static MergeableTerm substitute(MergeableTerm term, InternPool pool, IdentityHashMap<MergeableTerm, MergeableTerm> known) {
        if (term.isBottom()) {
            return term;
        }

        MergeableTerm result = known.get(term);
        if (result != null) {
            return result;
        }

        // A pooled hit is also stored in known, so later lookups of the same instance in this pass
        // skip the pool.
        result = pool.lookup(term);
        if (result != null) {
            known.put(term, result);
            return result;
        }

        // This array is only kept if a child changes; the first change reallocates it and copies
        // the original children, so the untouched entries stay as they were.
        MergeableTerm[] children = new MergeableTerm[term.childCount()];
        boolean substituted = false;
        for (int ii = 0; ii < children.length; ii++) {
            MergeableTerm child = substitute(term.childAt(ii), pool, known);
            // Compares by identity, so a child that is equal but replaced by a different pooled
            // instance still counts as a change.
            if (substituted || child != term.childAt(ii)) {
                // 首次发生替换时复制原有的子项
                if (!substituted) {
                    children = new MergeableTerm[term.childCount()];
                    for (int jj = 0; jj < term.childCount(); jj++) {
                        children[jj] = term.childAt(jj);
                    }
                    substituted = true;
                }
                children[ii] = child;
            }
        }

        // No child changed, so term itself becomes the pooled instance.
        if (!substituted) {
            pool.intern(term);
            known.put(term, term);
            result = term;
        } else {
            // Rebuilds by slot count: 0 slots give BottomType, 1 gives a SingleTerm with the
            // original value, and more slots need term to be a CompoundTerm, whose values are
            // reused.
            if (children.length == 0) {
                result = BottomType.INSTANCE;
            } else if (children.length == 1) {
                result = SingleTerm.create(children[0], term.valueAt(0));
            } else {
                CompoundTerm comp = (CompoundTerm) term;
                result = new CompoundTerm(children, comp.values);
            }
            // Both the rebuilt term and the original map to the result, so later lookups of either
            // return the same instance.
            pool.intern(result);
            known.put(result, result);
            known.put(term, result);
        }
        return result;
    }

    /**
     * Returns an input instance when the terms are identical or equal; in that case, the callback
     * is not written.
     */
    public static MergeableTerm mergeTypes(final MergeableTerm lhs, final MergeableTerm rhs, final boolean mostSpecific,
            final MergeCallback<MergeableTerm, MergeableTerm, MergeableTerm> mcb) {
        if (lhs == rhs) {
            return lhs;
        }
        final MergeableTerm result;
        if (lhs.equals(rhs)) {
            result = lhs;
        } else if ((lhs instanceof SingleTerm) && (rhs instanceof SingleTerm)) {
            result = mergeSingles((SingleTerm) lhs, (SingleTerm) rhs, mostSpecific, mcb);
        } else {
            // With mostSpecific, a BottomType on either side wins outright here, before any
            // widening.
            if (mostSpecific) {
                if (lhs instanceof BottomType) {
                    return lhs;
                } else if (rhs instanceof BottomType) {
                    return rhs;
                }
            }
            
            // A SingleTerm becomes a one-slot CompoundTerm; any other term must already be a
            // CompoundTerm, or the cast fails.
            CompoundTerm clhs = lhs instanceof SingleTerm ? new CompoundTerm((SingleTerm) lhs) : (CompoundTerm) lhs;
            CompoundTerm crhs = rhs instanceof SingleTerm ? new CompoundTerm((SingleTerm) rhs) : (CompoundTerm) rhs;
            result = mergeCompound(clhs, crhs, mostSpecific, mcb);
        }

        return result;
    }

    /**
     * Works like the merge step of merge sort over two ascending value lists. Equal values merge
     * their children, and otherwise the smaller value is copied over. For example, values [1, 5]
     * and [3, 5] give [1, 3, 5], with the children at 5 merged.
     */
    public static MergeableTerm mergeCompound(final CompoundTerm lhs, final CompoundTerm rhs, final boolean mostSpecific,
            final MergeCallback<MergeableTerm, MergeableTerm, MergeableTerm> mcb) {
        // The cache is read under both argument orders, but results are stored only under (lhs,
        // rhs).
        if (mcb != null) {
            MergeableTerm result = mcb.get(lhs, rhs);
            if (result != null) {
                return result;
            }

            result = mcb.get(rhs, lhs);
            if (result != null) {
                return result;
            }
        }

       // Sized for the case where no values coincide; trimmed below when some do.
       int[] values = new int[lhs.values.length + rhs.values.length];
        MergeableTerm[] types = new MergeableTerm[lhs.values.length + rhs.values.length];
        int li = 0, ri = 0, to = 0;
        // Stops when either list runs out; to counts the slots written.
        for (; (li < lhs.values.length) && (ri < rhs.values.length); ++to) {
            MergeableTerm lT = lhs.children[li];
            MergeableTerm rT = rhs.children[ri];
            int lV = lhs.values[li];
            int rV = rhs.values[ri];

            if (lV == rV) {
                // 两侧均为末尾空项，或子项相同时无需合并
                final boolean canonical = (lV == Integer.MAX_VALUE && lT == null && rT == null)
                        || ((lT != null) && (rT != null) && lT.equals(rT));

                // When the children need no merge, the left child is kept as the shared one.
                if (canonical) {
                    types[to] = lT;
                    values[to] = lV;
                } else {
                    types[to] = mergeTypes(lT, rT, mostSpecific, mcb);
                    values[to] = lV;
                }

                li++;
                ri++;
            } else if (lV < rV) {
                types[to] = lT;
                values[to] = lV;
                li++;
            } else {
                types[to] = rT;
                values[to] = rV;
                ri++;
            }
        }

        // At most one side still has slots left, and they are all larger than anything written so
        // far, so they are appended in order.
        if (li < lhs.values.length) {
            for (; li < lhs.values.length; ++li, ++to) {
                types[to] = lhs.children[li];
                values[to] = lhs.values[li];
            }
        } else {
            for (; ri < rhs.values.length; ++ri, ++to) {
                types[to] = rhs.children[ri];
                values[to] = rhs.values[ri];
            }
        }

        // Fewer slots than the worst case means some values coincided, so the arrays are shortened
        // to the count written.
        if (to < types.length) {
            // If everything collapsed into one slot, a SingleTerm is returned instead, as with [7]
            // merged with [7].
            if (to == 1) {
                MergeableTerm result = SingleTerm.create(types[0], values[0]);

                if (mcb != null) {
                    mcb.put(lhs, rhs, result);
                }

                return result;
            } else {
                types = Arrays.copyOf(types, to);
                values = Arrays.copyOf(values, to);
            }
        }
        
        // If the merge added nothing to one side, that existing instance is returned, so callers
        // can detect no change by identity.
        MergeableTerm result = new CompoundTerm(types, values);
        if (result.equals(lhs)) {
            result = lhs;
            if (mcb != null) {
                mcb.put(lhs, rhs, result);
            }
            return result;
        }
        if (result.equals(rhs)) {
            result = rhs;
            if (mcb != null) {
                mcb.put(lhs, rhs, result);
            }
            return result;
        }
        // Makes equal entries of types the same instance.
        canonicalizeAll(types);

        if (mcb != null) {
            mcb.put(lhs, rhs, result);
        }

        return result;
    }

    /**
     * Returns null when neither side is the BottomType instance, which tells mergeSingles to
     * continue. With mostSpecific, bottom absorbs the other term. Otherwise, the non-bottom term
     * gains an empty MAX_VALUE slot with a null child.
     */
    public static MergeableTerm mergeWithBottom(final SingleTerm sLhs, final SingleTerm sRhs, final boolean mostSpecific) {
        if (mostSpecific) {
            if (sLhs == BottomType.INSTANCE) {
                return BottomType.INSTANCE;
            } else if (sRhs == BottomType.INSTANCE) {
                return BottomType.INSTANCE;
            }
        } else {
            if (sLhs == BottomType.INSTANCE && sRhs == BottomType.INSTANCE) {
                return BottomType.INSTANCE;
            } else if (sLhs == BottomType.INSTANCE) {
                // For example, Single(c, 4) merged with bottom gives children [c, null] and values
                // [4, MAX_VALUE].
                final int[] values = {sRhs.value, Integer.MAX_VALUE};
                final MergeableTerm[] types = {sRhs.child, null};
                return new CompoundTerm(types, values);
            } else if (sRhs == BottomType.INSTANCE) {
                final int[] values = {sLhs.value, Integer.MAX_VALUE};
                final MergeableTerm[] types = {sLhs.child, null};
                return new CompoundTerm(types, values);
            }
        }

        return null;
    }

    /**
     * Checks the cache in both orders and then the bottom cases, then merges by value. An equal
     * value merges the children. Different values give a two-slot CompoundTerm in ascending value
     * order.
     */
    public static MergeableTerm mergeSingles(final SingleTerm sLhs, final SingleTerm sRhs, final boolean mostSpecific,
            final MergeCallback<MergeableTerm, MergeableTerm, MergeableTerm> mcb) {
        if (mcb != null) {
            MergeableTerm resultSingle = mcb.get(sLhs, sRhs);
            if (resultSingle != null) {
                return resultSingle;
            }

            resultSingle = mcb.get(sRhs, sLhs);
            if (resultSingle != null) {
                return resultSingle;
            }
        }

        // The bottom outcomes are cached as well.
        final MergeableTerm result = mergeWithBottom(sLhs, sRhs, mostSpecific);
        if (result != null) {
            if (mcb != null) {
                mcb.put(sLhs, sRhs, result);
            }
            return result;
        }

        // The same value means one slot, so only the children need merging.
        if (sLhs.value == sRhs.value) {
            final MergeableTerm subType = mergeTypes(sLhs.child, sRhs.child, mostSpecific, mcb);

            // If the merged child is one of the inputs' children, that input is returned unchanged
            // and nothing is cached.
            if (subType == sLhs.child) {
                return sLhs;
            } else if (subType == sRhs.child) {
                return sRhs;
            }

            final MergeableTerm resultNew = SingleTerm.create(subType, sLhs.value);

            if (mcb != null) {
                mcb.put(sLhs, sRhs, resultNew);
            }

            return resultNew;
        }

        // subset is sLhs.child when both children are equal or the two terms are one instance;
        // otherwise, including when sLhs.child is null, it is null.
        MergeableTerm subset = (sLhs != sRhs) && (sLhs.child != null)
                ? (sLhs.child.equals(sRhs.child) ? sLhs.child : null) : sLhs.child;

        if (subset != null) {
            // Tags are sorted ascending, and both slots point at the shared child, so values 9 and
            // 3 give tags [3, 9].
            final int tags[] = new int[2];
            tags[0] = sLhs.value;
            tags[1] = sRhs.value;
            if (tags[0] > tags[1]) {
                tags[0] = sRhs.value;
                tags[1] = sLhs.value;
            }

            final MergeableTerm types[] = new MergeableTerm[2];
            types[0] = subset;
            types[1] = subset;

            final CompoundTerm compoundTerm = new CompoundTerm(types, tags);

            if (mcb != null) {
                mcb.put(sLhs, sRhs, compoundTerm);
            }

            return compoundTerm;
        }

        // The children differ, so each slot keeps its own child.
        final int tags[] = new int[2];
        tags[0] = sLhs.value;
        tags[1] = sRhs.value;

        final MergeableTerm types[] = new MergeableTerm[2];
        types[0] = sLhs.child;
        types[1] = sRhs.child;

        // The swap keeps tag and child paired: (c1, 9) and (c2, 3) give tags [3, 9] with children
        // [c2, c1].
        if (tags[0] > tags[1]) {
            tags[0] = sRhs.value;
            tags[1] = sLhs.value;

            types[0] = sRhs.child;
            types[1] = sLhs.child;
        }

        final CompoundTerm compoundTerm = new CompoundTerm(types, tags);

        if (mcb != null) {
            mcb.put(sLhs, sRhs, compoundTerm);
        }

        return compoundTerm;
    }
}

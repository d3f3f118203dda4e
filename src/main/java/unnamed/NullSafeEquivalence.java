/*
 * Compares values with equals and treats null as equal only to null. hashOf gives 0 for null and
 * hashCode otherwise, which keeps it in step with isEquivalent when equals and hashCode agree.
 */
package unnamed;

public final class NullSafeEquivalence extends AbstractProvider<Object> implements Equivalence<Object> {
    public static final NullSafeEquivalence INSTANCE = new NullSafeEquivalence();

    @Override
    public boolean isEquivalent(Object source, Object target) {
        return source == null ? target == null : source.equals(target);
    }

    @Override
    public boolean equivalent(Object first, Object second) {
        return isEquivalent(first, second);
    }

    @Override
    public int hashOf(Object value) {
        return value == null ? 0 : value.hashCode();
    }
}

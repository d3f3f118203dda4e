/*
 * Holds one IntegerKeyframeAnimation and four AnimatableFloatValue tokens, named primary,
 * secondary, tertiary and neutral, in final fields. All five are set once in the constructor and
 * read through getters.
 */
package unnamed;

public class SchemeTokens {
    public final IntegerKeyframeAnimation base;
    public final AnimatableFloatValue primary;
    public final AnimatableFloatValue secondary;
    public final AnimatableFloatValue tertiary;
    public final AnimatableFloatValue neutral;

    /**
     * The arguments are stored as given, with no null checks.
     */
    public SchemeTokens(IntegerKeyframeAnimation base, AnimatableFloatValue primary, AnimatableFloatValue secondary, AnimatableFloatValue tertiary,
                        AnimatableFloatValue neutral) {
        this.base = base;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.neutral = neutral;
    }

    public IntegerKeyframeAnimation getBase() {
        return base;
    }

    public AnimatableFloatValue getSecondary() {
        return secondary;
    }

    public AnimatableFloatValue getTertiary() {
        return tertiary;
    }

    public AnimatableFloatValue getPrimary() {
        return primary;
    }

    public AnimatableFloatValue getNeutral() {
        return neutral;
    }
}

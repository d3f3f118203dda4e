/*
 * Accumulates condition objects in a list and combines them with a group operation when built.
 * Each where method creates one condition, remembers it as lastRule so that withValue can name it,
 * and appends it to the list. build combines the list with a DefaultVisitor, and a null combiner
 * yields the shared empty rule.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class RuleBuilder {
    public final List<NamedItem> rules = new ArrayList<>();
    public NamedItem lastRule;

    public void addRule(NamedItem rule) {
        // Drops null rules. Every where method except whereLikeAny appends through this method;
        // whereLikeAny adds directly to the list.
        if (rule == null) {
            return;
        }

        rules.add(rule);
    }

    public NamedItem build() {
        return buildWith(new DefaultVisitor());
    }

    public NamedItem buildWith(GroupOperation groupOperation) {
        if (groupOperation == null) {
            return EmptyRule.INSTANCE;
        }

        // The combiner receives the list itself, in the order the conditions were added.
        return groupOperation.combine(rules);
    }

    public RuleBuilder whereIn(@NonNull Collection<String> predicate, @NonNull String content) {
        lastRule = new StringContainCondition(predicate, content);
        addRule(lastRule);
        return this;
    }

    public boolean hasNoRules() {
        return rules.isEmpty();
    }

    public RuleBuilder whereInList(@NonNull List<String> predicate, @NonNull String content) {
        lastRule = new LikeContentCondition(predicate, content);
        addRule(lastRule);
        return this;
    }

    public RuleBuilder whereBetweenLongs(long left, long right, long value) {
        lastRule = new LongIntervalCondition(left, right, value);
        addRule(lastRule);
        return this;
    }

    public RuleBuilder whereBetween(int left, int right) {
        lastRule = new IntEqualCondition(left, right);
        addRule(lastRule);
        return this;
    }

    public RuleBuilder whereInLongs(List<Long> list, long targetValue) {
        lastRule = new InLongListRule(list, targetValue);
        addRule(lastRule);
        return this;
    }

    public RuleBuilder whereLike(@NonNull List<String> matchList, @NonNull String text) {
        lastRule = new KeywordFilter(matchList, text);
        addRule(lastRule);
        return this;
    }

    public RuleBuilder whereLikeAny(@NonNull List<String> matchList, @NonNull List<String> ruleList) {
        lastRule = new KeywordFilter(matchList, ruleList);
        rules.add(lastRule);
        return this;
    }

    public RuleBuilder whereNotLike(@NonNull List<String> matchList, @NonNull String text) {
        lastRule = new LikeContentCondition(matchList, text);
        // lastRule holds the plain condition while the list receives its negating wrapper, so
        // withValue names the inner condition rather than the stored one.
        addRule(new NegatingCondition((LikeContentCondition) lastRule));
        return this;
    }

    public RuleBuilder withValue(String name) {
        // Does nothing before the first where call or when the name is empty; calling it twice
        // overwrites the name on the same rule.
        if (lastRule != null && !TextUtils.isEmpty(name)) {
            lastRule.setName(name);
        }

        return this;
    }

    public RuleBuilder whereRange(@NonNull long expectedCount, @Nullable long minCount, @Nullable long maxCount) {
        lastRule = new LongRangeRule(expectedCount, minCount, maxCount);
        addRule(lastRule);
        return this;
    }
}

/*
 * java.util.function.Predicate whose test hands the held Kotlin function and the tested object to
 * TagManagerVM.testPredicate.
 */
package unnamed;

import com.beltezo.cloud.ui.basicdata.manager.TagManagerVM;
import kotlin.jvm.functions.Function1;

import java.util.function.Predicate;

public final class TagPredicate implements Predicate {

    public final Function1 tagManager;

    public TagPredicate(Function1 tagManager) {
        this.tagManager = tagManager;
    }

    @Override
    public final boolean test(Object t) {
        return TagManagerVM.testPredicate(tagManager, t);
    }
}

/*
 * Implements Predicate over ComponentName by forwarding each test unchanged to the static
 * IntentSanitizer.Builder.o helper.
 */
package unnamed;

import android.content.ComponentName;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class ComponentNamePredicate4 implements Predicate<ComponentName> {

    @Override
    public boolean test(ComponentName componentName) {
        return IntentSanitizer.Builder.o(componentName);
    }
}

/*
 * Tests ComponentName values for equality with the one given at construction, so it can be used
 * wherever an androidx Predicate of ComponentName is expected.
 */
package unnamed;

import android.content.ComponentName;

import androidx.core.util.Predicate;

public final class ComponentNamePredicate3 implements Predicate<ComponentName> {

    public final ComponentName componentName;

    public ComponentNamePredicate3(ComponentName componentName) {
        this.componentName = componentName;
    }

    @Override
    public final boolean test(ComponentName componentName) {
        return this.componentName.equals(componentName);
    }
}

package unnamed;

import java.lang.reflect.Type;

public class TypeCapture<T> implements TypeHolder<T> {
    @Override
    public Type getType() {
        // Resolves from the runtime class, so the subclass is inspected, not TypeCapture.
        return GenericTypes.resolveType(getClass());
    }
}

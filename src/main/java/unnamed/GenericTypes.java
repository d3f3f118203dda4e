package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Reads the type argument that an anonymous or named subclass of a generic holder
 * (TypeCapture, TypedBase) gives its superclass, e.g. List<Foo> from
 * `object : TypedBase<List<Foo>>() {}`.
 */
public final class GenericTypes {

    private GenericTypes() {
    }

    public static Type resolveType(Class<?> subclass) {
        Type superclass = subclass.getGenericSuperclass();
        // Walks up until a superclass is written with its type argument.
        while (!(superclass instanceof ParameterizedType)) {
            if (!(superclass instanceof Class) || superclass == Object.class) {
                throw new IllegalArgumentException("No type argument on " + subclass);
            }
            superclass = ((Class<?>) superclass).getGenericSuperclass();
        }
        return ((ParameterizedType) superclass).getActualTypeArguments()[0];
    }
}

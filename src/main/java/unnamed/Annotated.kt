package unnamed

import java.lang.annotation.Annotation

/**
 * Exposes the annotations of a declaration.
 */
public interface Annotated {
    /**
     * These are Java reflection annotations (java.lang.annotation.Annotation), not
     * kotlin.Annotation.
     */
    public val annotations: List<Annotation>
}

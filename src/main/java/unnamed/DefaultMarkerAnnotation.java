/*
 * Supplies one shared runtime instance of the MarkerAnnotation type and a helper that puts it into
 * an annotation array when no such annotation is there yet. equals, hashCode and toString follow
 * the java.lang.annotation.Annotation contract for an annotation with no members, so this instance
 * compares equal to any other MarkerAnnotation.
 */
package unnamed;

import java.lang.annotation.Annotation;

public final class DefaultMarkerAnnotation implements MarkerAnnotation {

    public static final MarkerAnnotation INSTANCE = new DefaultMarkerAnnotation();

    /**
     * Returns the input array itself when a MarkerAnnotation is already present. Otherwise it
     * returns a copy one element longer with the marker first, so [A, B] becomes [marker, A, B].
     */
    public static Annotation[] addIfAbsent(Annotation[] annotations) {
        if (AnnotationUtils.containsAnnotation(annotations, MarkerAnnotation.class)) {
            return annotations;
        }
        Annotation[] newAnnotations = new Annotation[annotations.length + 1];
        newAnnotations[0] = INSTANCE;
        System.arraycopy(annotations, 0, newAnnotations, 1, annotations.length);
        return newAnnotations;
    }

    @Override
    public Class<? extends Annotation> annotationType() {
        return MarkerAnnotation.class;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MarkerAnnotation;
    }

    @Override
    public int hashCode() {
        // Zero matches the Annotation contract for an annotation with no members, which keeps
        // hashing consistent with equals.
        return 0;
    }

    @Override
    public String toString() {
        return "@" + MarkerAnnotation.class.getName() + "()";
    }
}

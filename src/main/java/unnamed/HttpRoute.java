package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Declares the method and path of an annotated method, and whether it has a body.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface HttpRoute {
    /**
     * Required, since it has no default.
     */
    String method();

    /**
     * Empty unless given.
     */
    String path() default "";

    /**
     * False unless declared.
     */
    boolean hasBody() default false;
}

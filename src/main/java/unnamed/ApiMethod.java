/*
 * Marks methods with a runtime-visible annotation naming request and response converter classes;
 * each defaults to the base converter type itself.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface ApiMethod {
    Class<? extends RequestConverter> request() default RequestConverter.class;

    Class<? extends ResponseConverter> response() default ResponseConverter.class;
}

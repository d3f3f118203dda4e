/*
 * Documented, runtime-retained annotation for method parameters naming an encoding, which defaults
 * to "binary" when omitted.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER})
public @interface EncodingAnnotation {

   String encoding() default "binary";
}

/*
 * Runtime-visible method annotation whose value names an ApiErrorInfo subtype, so the binding can
 * be read by reflection.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface BindHandler {
    Class<? extends ApiErrorInfo> value();
}

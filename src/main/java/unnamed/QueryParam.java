/*
 * Runtime-retained parameter annotation that carries a query parameter name in value, plus an
 * encoded flag that defaults to false.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface QueryParam {

    String value();

    /**
     * queryParam是否编码
     */
    boolean encoded() default false;
}

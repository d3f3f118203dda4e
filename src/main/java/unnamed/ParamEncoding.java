/*
 * Runtime-retained annotation for method parameters that carries a value string and an encoding
 * name, which defaults to "binary".
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 参数编码方式注解
 *
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface ParamEncoding {
    String value() default "";

    /**
     * 编码方式，默认 binary
     */
    String encoding() default "binary";
}

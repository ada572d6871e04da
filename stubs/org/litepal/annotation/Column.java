// Stand-in for LitePal 1.x (org.litepal), not served by any registry: a small working replacement with only the
// members this app calls.
package org.litepal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Column options of a model field: {@code ignore} keeps the field out of the table, the others become column
 * constraints when the table is created.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    boolean ignore() default false;

    boolean unique() default false;

    boolean nullable() default true;

    String defaultValue() default "";
}

// Stand-in for AndroidEventBus (org.simple.eventbus), not served by any registry: a small working replacement
// with only the members this app calls.
package org.simple.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a one-parameter method as receiving events posted with {@link #tag()} whose type fits the parameter.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscriber {
    String tag() default "default_tag";

    ThreadMode mode() default ThreadMode.MAIN;
}

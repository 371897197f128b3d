/*
 * Runtime-visible method annotation listing handled event type ids, with Persist defaulting to
 * true.
 */
package com.lansavik.shua.ui.base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface EventHandler  {
    int[] EventTypes();
    boolean Persist() default true;

}
